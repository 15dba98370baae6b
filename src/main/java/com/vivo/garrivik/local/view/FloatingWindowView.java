/*
 * Shows a reminder card that can be swiped away. The card shows either fixed text or, when the
 * text is exactly "05:00", a five-minute countdown that updates every second. The constructor
 * inflates the layout, chooses the mode and starts the countdown. Attaching and detaching the
 * window then start and stop the countdown, the layout listener and the corner-level listener.
 * Rounded corners, elevation and background blur are rebuilt through applyFillet whenever the
 * corner level, orientation or night-mode setting changes. When swiping is enabled, the view takes
 * every touch itself. On release it either slides back or slides off and reports the remaining
 * countdown to its listener.
 */
package com.vivo.garrivik.local.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VResUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DynamicIconUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.ThreadUtils;

import java.lang.reflect.Method;

import blur.BlurEffect;
import blur.BlurOptions;
import blur.BlurStateCallback;

import vivo.app.themeicon.SystemFilletListener;

public class FloatingWindowView extends LinearLayout {
    private static final String TAG = "FCL.FloatingWindowView";

    private TextView mBigText;
    private TextView mCountdownText;
    private TextView mCategoryText;
    private RelativeLayout mFrame;

    /**
     * Countdown deadline in epoch milliseconds. It stays -1 in plain-text mode, so onAnimationEnd
     * reports an empty string in that mode.
     */
    private long mEndTime = -1;
    protected SystemFilletListener mFilletListener = null;
    /**
     * Width captured on ACTION_DOWN. Both animators translate by this width times mCurrentValue,
     * so the value is 0 before the first touch and after release().
     */
    private int mScreenWidth;
    private ValueAnimator mDismissAnimator = null;
    private ValueAnimator mResetAnimator = null;
    /**
     * Drag progress as a fraction of the width: 0 at rest, 1 fully slid out. ACTION_MOVE and both
     * animators write it, and ACTION_UP reads it to choose between dismissing and resetting.
     */
    private float mCurrentValue = 0f;
    private float mDownRawX = 0f;

    private long mDownTime = -1;
    private long mUpTime = -1;
    private boolean mMoveToRight = false;
    /**
     * When false, touches pass through to the children and the card cannot be swiped. The
     * constructor sets it, and dispatchTransparentWindowException turns it on.
     */
    private boolean mCanScroll = false;
    private Context mContext;
    private FloatingWindowViewListener mListener;
    private boolean mDarkMode;
    /**
     * Corner radius in pixels, used by applyFillet for both the outline and the blur. It starts at
     * the level-two dimension and changes only through updateFilletByGear.
     */
    private float mFilletRadius;
    private String mRemindCategory = "";
    public interface FloatingWindowViewListener {
        /**
         * Called with the remaining countdown text when the card is swiped off, or with an empty
         * string in plain-text mode.
         */
        void onClose(String remindTag);
    }

    /**
     * Re-applies the reflective shadow after every layout pass. It is added in onAttachedToWindow
     * only when CommonUtils.isRom16OrAbove() holds, and removed on detach.
     */
    private final OnLayoutChangeListener mLayoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            applyShadow(view);
        }
    };

    public FloatingWindowView(Context context, String reminderText, String remindCategory, int imageResourceId, boolean canscroll) {
        super(context);
        // initView must run first, because it assigns the text views and mContext that the rest of
        // this constructor reads.
        initView(context, reminderText, remindCategory, imageResourceId);
        mCanScroll = canscroll;
        // Watches the night-mode system setting. The observer runs on the main looper and
        // recolours the text and re-applies the fillet.
        context.getContentResolver().registerContentObserver(Settings.System.
                getUriFor("vivo_nightmode_used"), true, mNightModeObserver);
        // -2 is the default when the setting is absent, so a missing setting counts as light mode.
        mDarkMode = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2) == 1;
        if (mDarkMode) {
            updateTextColor(true);
        }
        GarriVikLog.verbose(TAG, "canscroll = "+canscroll);
        // Only this exact text selects countdown mode; "5:00" or "05:00 " falls into the
        // plain-text branch.
        if ("05:00".equals(reminderText)) {
            // 5 * 60 * 1000 = 300000 ms, so the deadline is five minutes after construction.
            mEndTime = System.currentTimeMillis() + 5 * 60 * 1000;
            // Handler(Callback) binds to the looper of the constructing thread. Each tick
            // reformats the time left and schedules the next tick one second later. The chain
            // therefore runs until onDetachedFromWindow removes the messages, and after the
            // deadline it keeps showing "00:00".
            mCountdownHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    long now = System.currentTimeMillis();
                    String text = formatCountdown(mEndTime - now);
                    if (mCountdownText != null) {
                        mCountdownText.setText(buildCountdownText(text));
                    }
                    mCountdownHandler.sendEmptyMessageDelayed(0, 1000);
                    return false;
                }
            });

            if (mBigText != null) {
                mBigText.setVisibility(GONE);
            }
            if (mCategoryText != null) {
                mCategoryText.setVisibility(GONE);
            }
            if (mCountdownText != null) {
                mCountdownText.setVisibility(VISIBLE);
                // Shown until the first tick; the category is appended only from that tick on,
                // through buildCountdownText.
                mCountdownText.setText("05:00");
            }
            mCountdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Plain-text mode shows only the big text. The category text stays hidden in both
            // modes even though initView fills it.
            if (mBigText != null) mBigText.setVisibility(VISIBLE);
            if (mCategoryText != null) mCategoryText.setVisibility(GONE);
            if (mCountdownText != null) mCountdownText.setVisibility(GONE);
        }

    }

    void initView(Context context, String reminderText, String remindCategory, int imageResourceId) {
        GarriVikLog.verbose(TAG, "reminderText : "+reminderText+" remindCategory = "+remindCategory+" imageResoureId = "+imageResourceId);
        // Inflates with attachToRoot true, so the returned view is this layout itself and it is
        // the one that receives the content description.
        View inflate = LayoutInflater.from(
                context).inflate(R.layout.floating_window_layout, this, true);
        inflate.setContentDescription(reminderText);
        mBigText = findViewById(R.id.remind_big_text);
        mCountdownText = findViewById(R.id.daojishi);
        mCategoryText = findViewById(R.id.remind_category);
        mFrame = findViewById(R.id.frame);

        mContext = context;
        mFilletRadius = mContext.getResources().getDimension(R.dimen.float_fillet_level_two);
        // During construction the view has no layout params yet, so this call only logs and
        // returns. The width first takes effect from onConfigurationChanged.
        updateWidth(mContext.getResources().getConfiguration());

        // 设置 mainText
        if (!TextUtils.isEmpty(reminderText)) {
            mBigText.setText(reminderText);
        }
        mRemindCategory = remindCategory;
        // An empty category leaves the layout's default text and makes buildCountdownText return
        // the bare time.
        if (!TextUtils.isEmpty(remindCategory)) {
            mCategoryText.setText(remindCategory);
        }

        ImageView remindPic = findViewById(R.id.remind_pic);
        // Resource ids are positive, so 0 or a negative id keeps the layout's default image.
        if(imageResourceId > 0) {
            remindPic.setImageDrawable(DynamicIconUtils.getFontSymbolDrawable(context , imageResourceId , 24 , false , false));
        }

        // The animators are built while mCurrentValue is 0, giving durations of 400 and 0 ms.
        // ACTION_UP overwrites both the values and the duration before each start.
        createAnimators();
        // With system corner levels, the radius follows the current level and the listener is kept
        // for registration on attach. Otherwise mFilletListener stays null and the level-two
        // radius is applied once.
        if (SystemFilletColorManager.meetCondition()) {
            setDifferentGear(SystemFilletColorManager.getFilletLevel());
            mFilletListener = new SystemFilletListener() {
                @Override
                public void onSystemFilletChanged(int level, int type) {
                    // 档位变换
                    setDifferentGear(level);
                }
            };

        } else {
            applyFillet(this, mFilletRadius);
        }
    }

    /**
     * On phones, landscape narrows the card to a fixed dimension and portrait stretches it to the
     * parent width. On pad ROMs the width is left alone.
     */
    private void updateWidth(Configuration configuration) {
        if (!CommonUtils.isPadRom()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                GarriVikLog.verbose(TAG, "updateParameter layoutParams == null");
                return;
            }
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.floating_window_width);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            setLayoutParams(layoutParams);
        }
    }


    /**
     * Clips the target to a rounded outline of the given radius and raises it by 60 dp with a
     * black spot shadow. It then posts a blur request with the same radius, which runs on a later
     * main-loop turn. If the blur reports failure, an opaque background is set instead, chosen by
     * mDarkMode at the time of the callback.
     */
    private void applyFillet(final View target, final float radius) {
        target.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //使用G2设置圆角矩形
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30 the outline uses the library's G2 corner shape. Older levels get
                    // a plain round rect with the same radius.
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, view.getWidth(), view.getHeight(), radius, view);
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            }
        });
        target.setClipToOutline(true);
        target.setElevation(CommonUtils.dpToPx(mContext, 60));
        target.setOutlineSpotShadowColor(Color.parseColor("#000000"));

        post(new Runnable() {
            @Override
            public void run() {

                BlurEffect blurEffect = new BlurEffect(radius);
                BlurOptions blurOptions = new BlurOptions();
                blurOptions.setBlurEffect(blurEffect);
                if (CommonUtils.isOsVersionAtLeast15()) {
                    blurOptions.setMode(0);
                }
                VBlurUtils.setBlurEffect(target,
                        9, blurOptions, true,
                        true, false, false,
                        new BlurStateCallback() {
                            @Override
                            public void onBlurResult(boolean b) {
                                GarriVikLog.verbose(TAG, "isBlurSuccess == " + b);
                                if (!b) {
                                    if (mDarkMode) {
                                        target.setBackgroundResource(R.drawable.floating_window_bg_night);
                                    } else {
                                        target.setBackgroundResource(R.drawable.floating_window_bg);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Lets SystemFilletColorManager apply its own treatment for this level, then maps the level to
     * mFilletRadius and rebuilds the outline and blur with it.
     */
    private void setDifferentGear(int gear) {
        SystemFilletColorManager.applyFilletByIndex(FloatingWindowView.this, gear,
                getResources().getDimension(R.dimen.float_fillet_level_one),
                getResources().getDimension(R.dimen.float_fillet_level_two),
                getResources().getDimension(R.dimen.float_fillet_level_three),
                getResources().getDimension(R.dimen.float_fillet_level_four));

        updateFilletByGear(gear);
        applyFillet(FloatingWindowView.this, mFilletRadius);
    }

    /**
     * Appends the category after the time and sets the category in 20 dip text. For example,
     * "04:59" with category "Rest" becomes "04:59 Rest", with the size span covering characters 6
     * up to 10. indexOf uses the first match in the whole string.
     */
    private CharSequence buildCountdownText(String text) {
        if (TextUtils.isEmpty(mRemindCategory)) {
            return text;
        }
        String full = text + " " + mRemindCategory;
        SpannableString span = new SpannableString(full);
        int start = full.indexOf(mRemindCategory);
        if (start >= 0) {
            span.setSpan(new AbsoluteSizeSpan(20, true), start, start + mRemindCategory.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Converts the remaining milliseconds into minutes and seconds, dropping partial seconds. For
     * example, 125000 ms gives 125 s, which is 2 min 5 s, shown as "02:05"; 59999 ms gives
     * "00:59". Zero or negative input gives "00:00". The minutes always get exactly one leading
     * zero.
     */
    private String formatCountdown(long ms) {
        if (ms <= 0) {
            return "00:00";
        }
        long totalSeconds = ms / 1000;
        long minutes = totalSeconds / 60;
        String min = "" + minutes;
        long seconds = totalSeconds % 60;
        String sec = "";
        if (seconds >= 10) {
            sec = "" + seconds;
        } else if (seconds >= 0) {
            sec = "0" + seconds;
        }
        return "0" + min + ":" + sec;
    }

    /**
     * Indices 0 to 3 select levels one to four. Any other index keeps the current radius.
     */
    private void updateFilletByGear(int index) {
        switch (index) {
            case 0:
                mFilletRadius = getResources().getDimension(R.dimen.float_fillet_level_one);
                break;
            case 2:
                mFilletRadius = getResources().getDimension(R.dimen.float_fillet_level_three);
                break;
            case 1:
                mFilletRadius = getResources().getDimension(R.dimen.float_fillet_level_two);
                break;
            case 3:
                mFilletRadius = getResources().getDimension(R.dimen.float_fillet_level_four);
                break;
            default:
                break;
        }
    }

    /**
     * Both animators drive the same state. On each frame they store mCurrentValue and translate by
     * width times that fraction: rightward when mMoveToRight is set, leftward otherwise, with no
     * vertical shift.
     */
    private void createAnimators() {
        mDismissAnimator = ValueAnimator.ofFloat(mCurrentValue, 1f);
        mDismissAnimator.setDuration((int) (400 * (1 - mCurrentValue)));
        mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentValue = (float) valueAnimator.getAnimatedValue();
                int translationDirection = mMoveToRight ? 1 : -1;
                setTranslationX(mScreenWidth * mCurrentValue * translationDirection);
                setTranslationY(0);
            }
        });
        mDismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                GarriVikLog.verbose(TAG, "mDismissAnimator onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                GarriVikLog.verbose(TAG, "mDismissAnimator onAnimationEnd");
                // The card is hidden first, so it disappears even when no listener is set.
                setVisibility(GONE);
                if (mListener != null) {
                    String countdownText = "";
                    if (mEndTime != -1) {
                        // Uses the time the finger lifted, not the end of the animation, so the
                        // reported remaining time is the value at release.
                        countdownText = formatCountdown(mEndTime - mUpTime);
                    }
                    // release() resets mUpTime to -1, so the text above must be computed before
                    // this call.
                    release();
                    mListener.onClose(countdownText);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        mResetAnimator = ValueAnimator.ofFloat(mCurrentValue, 0f);
        mResetAnimator.setDuration((int) (400 * mCurrentValue));
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mCurrentValue = (float) valueAnimator.getAnimatedValue();
                int translationDirection = mMoveToRight ? 1 : -1;
                setTranslationX(mScreenWidth * mCurrentValue * translationDirection);
                setTranslationY(0);
            }
        });
        mResetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                GarriVikLog.verbose(TAG, "mResetAnimator onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                GarriVikLog.verbose(TAG, "mResetAnimator onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * Clears all gesture state so the next swipe starts from rest. It hands the cancelling of both
     * animators to ThreadUtils.postToMain.
     */
    public void release() {
        GarriVikLog.verbose(TAG, "release");

        mScreenWidth = 0;
        mCurrentValue = 0f;
        mDownRawX = 0f;
        mDownTime = -1;
        mUpTime = -1;
        mMoveToRight = false;
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                mDismissAnimator.cancel();
                mResetAnimator.cancel();
            }
        });

    }

    /**
     * Turns on swiping for the rest of this view's life. The bundle is not read, and the method
     * always returns true.
     */
    public boolean dispatchTransparentWindowException(@NonNull Bundle bundle) {
        GarriVikLog.verbose(TAG, "dispatchTransparentWindowException");
        mCanScroll = true;
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GarriVikLog.verbose(TAG, "onAttachedToWindow");
        // Drops any pending tick and sends one immediately, so the text is current on attach and
        // only one tick chain runs.
        if (mCountdownHandler != null) {
            mCountdownHandler.removeMessages(0);
            mCountdownHandler.sendEmptyMessage(0);
        }
        if (CommonUtils.isRom16OrAbove()) {
            addOnLayoutChangeListener(mLayoutChangeListener);
        }

        // mFilletListener is non-null only when this condition held in initView.
        if (SystemFilletColorManager.meetCondition()) {
            SystemFilletColorManager.registerListener(mFilletListener);
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GarriVikLog.verbose(TAG, "config ration change newConfig = " + newConfig);
        updateWidth(newConfig);
        // Rotation can change the width on phones, so the outline and blur are rebuilt for the new
        // size.
        applyFillet(this, mFilletRadius);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GarriVikLog.verbose(TAG, "onDetachedFromWindow");
        if (CommonUtils.isRom16OrAbove()) {
            removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        getContext().getContentResolver().unregisterContentObserver(mNightModeObserver);
        if (mCountdownHandler != null) {
            // Passing null removes every pending tick, which stops the countdown chain while
            // detached.
            mCountdownHandler.removeCallbacksAndMessages(null);
        }
        if (SystemFilletColorManager.meetCondition()) {
            SystemFilletColorManager.unregisterListener(mFilletListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while swiping is enabled routes the whole gesture to
        // onTouchEvent. A tap is then passed on as a click on mFrame.
        if (mCanScroll) {
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanScroll) {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(1.0f);
                    mDownRawX = event.getRawX();
                    mDownTime = System.currentTimeMillis();
                    // The view width also serves as the slide distance for both animators.
                    mScreenWidth = getWidth();
                    GarriVikLog.verbose(TAG, "ACTION_DOWN mScreenWidth = " + mScreenWidth);
                    // Returning false on ACTION_DOWN makes the framework stop sending the rest of
                    // this gesture to the view.
                    if (mDownRawX >= mScreenWidth) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured in screen coordinates from the down point. For a 1000
                    // px card, a drag of -300 px sets mMoveToRight to false and mCurrentValue to
                    // 0.3, and the card moves 300 px left.
                    float moveOffset = event.getRawX() - mDownRawX;
                    mMoveToRight = moveOffset > 0;
                    mCurrentValue = Math.abs(moveOffset) / mScreenWidth;
                    setTranslationX(moveOffset);
                    setTranslationY(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    GarriVikLog.verbose(TAG, "ACTION_UP mCurrentValue = " + mCurrentValue);
                    GarriVikLog.verbose(TAG, "ACTION_UP mMoveToRight = " + mMoveToRight);
                    // No movement means a tap, which is forwarded as a click on the frame instead
                    // of animating.
                    if (mCurrentValue == 0f && mFrame != null) {
                        mFrame.callOnClick();
                        return true;
                    }

                    if (mCurrentValue > 0.5f) {
                        GarriVikLog.verbose(TAG, "ACTION_UP dismiss view");
                        mUpTime = System.currentTimeMillis();
                        long moveTime = mUpTime - mDownTime;
                        // Speed in px/s of the drag so far. With width 1000, fraction 0.6 and 300
                        // ms held, speed is 600 * 1000 / 300 = 2000. The remaining 400 px then
                        // take 400 * 1000 / 2000 = 200 ms, capped at 400 ms.
                        float speed = mScreenWidth * mCurrentValue * 1000 / moveTime;
                        GarriVikLog.verbose(TAG, "ACTION_UP  speed = " + speed);
                        float time = Math.abs((mScreenWidth * (1 - mCurrentValue) * 1000) / speed);
                        if (mDismissAnimator != null) {
                            mDismissAnimator.setFloatValues(mCurrentValue, 1f);
                            mDismissAnimator.setDuration(Math.min((int) time, 400));
                            // Throws at or below the speed dimension get an accelerating curve, so
                            // the card speeds up as it leaves.
                            if (speed <= mContext.getResources().getDimensionPixelSize(R.dimen.pad_floating_window_move_speed)) {
                                mDismissAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 1f, 1f));
                            }
                            mDismissAnimator.start();
                        }
                    } else {
                        GarriVikLog.verbose(TAG, "ACTION_UP reset view");
                        if (mResetAnimator != null) {
                            mResetAnimator.setFloatValues(mCurrentValue, 0f);
                            // Return time scales with distance: a card at 0.3 of the width takes
                            // 120 ms.
                            mResetAnimator.setDuration((int) (400 * mCurrentValue));
                            mResetAnimator.start();
                        }

                    }
                    break;
                default:
                    // Other actions, such as extra pointers, are consumed with no effect.
                    return true;
            }
            return true;
        }
        return false;

    }

    public void setFloatingWindowViewListener(FloatingWindowViewListener listener) {
        mListener = listener;
    }


    private Handler mCountdownHandler;

    /**
     * The main-looper handler makes onChange, and the view updates it performs, run on the main
     * thread.
     */
    private final ContentObserver mNightModeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            GarriVikLog.verbose(TAG, "onChange " + uri);
            String uriStr = uri.toString();
            if (uriStr == null) {
                return;
            }
            if (uriStr.contains("vivo_nightmode_used")) {
                final int nightModeInt = Settings.System.getInt(
                        getContext().getContentResolver(), "vivo_nightmode_used", -2);
                boolean darkMode = nightModeInt == 1;
                GarriVikLog.verbose(TAG, "darkmode = " + darkMode);
                // mDarkMode is set before updateTextColor because the blur fallback that call
                // triggers picks its background from mDarkMode.
                mDarkMode = darkMode;
                updateTextColor(darkMode);
            }
        }
    };

    /**
     * Re-running applyFillet refreshes the blur and, if the blur fails, the fallback background
     * for the new mode. The big and category texts turn white in dark mode and black otherwise.
     */
    private void updateTextColor(boolean darkmode) {
        applyFillet(FloatingWindowView.this, mFilletRadius);

        if (darkmode) {
            mBigText.setTextColor(getResources().getColor(R.color.white));
            mCategoryText.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBigText.setTextColor(getResources().getColor(R.color.black));
            mCategoryText.setTextColor(getResources().getColor(R.color.black));
        }


    }

    /**
     * Sets black spot and ambient shadows, then looks up the light-source geometry and alpha
     * setters by reflection. It places the light at the given dp coordinates with alphas 0.06 and
     * 0.15. If any step throws, for example because a setter is absent on this platform, only the
     * 60 dp elevation and black spot shadow are kept.
     */
    private void applyShadow(View view) {
        try {
            view.setOutlineSpotShadowColor(Color.parseColor("#000000"));
            view.setOutlineAmbientShadowColor(Color.parseColor("#000000"));
            Method geometryMethod = View.class.getMethod("setLightSourceGeometry", float.class, float.class,float.class, float.class);
            Method alphaMethod = View.class.getMethod("setLightSourceAlpha", float.class, float.class);

            view.setElevation(CommonUtils.dpToPx(mContext, 60));
            //在此设置彩色光源的位置
            geometryMethod.setAccessible(true);
            geometryMethod.invoke(view, 0.0f,0.0f,VResUtils.dp2Px(2800),VResUtils.dp2Px(883));
            // 设置彩色光源的透明度 0-1
            alphaMethod.setAccessible(true);
            alphaMethod.invoke(view, 0.06f, 0.15f);

            view.invalidate();
        } catch (Exception e) {
            view.setElevation(CommonUtils.dpToPx(mContext, 60));
            view.setOutlineSpotShadowColor(Color.parseColor("#000000"));
        }

    }

}
