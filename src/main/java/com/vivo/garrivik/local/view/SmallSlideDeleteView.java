/*
 * Frame layout that lets the user swipe a reminder floating window to the left to dismiss it. A
 * touch listener on the inner slide area follows leftward drags and turns the drag length into
 * slideProgress, a fraction of slideDistance. It then shifts the root layout from setRootLayout
 * left by that amount. On release, a drag past dismissThreshold whose last step was not rightward
 * runs dismissAnimator to 1. That hides the root layout, clears the lottie flags and starts the
 * remind service and notification. Any other release runs resetAnimator back to 0, which may
 * resume or cancel the small lottie and notify the listener. setRootLayout builds both animators,
 * and setSmallLottieAnimationView must be called before either animation ends.
 */
package com.vivo.garrivik.local.view;

import app.childmode.KeepUtils;
import app.remind.RemindManager;
import app.tracking.HealthRemindManager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.notification.NotificationUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;

public class SmallSlideDeleteView extends FrameLayout {
    private static final String TAG = "FCL.PadSmallRemindSlideDeleteView";
    /**
     * While true, releases are ignored and no animation runs. removeDeleteView sets it and
     * enableDeleteView clears it.
     */
    private boolean deleteViewRemoved;
    private FrameLayout rootLayout;
    private LottieAnimationView smallLottieView;
    private Context context;
    private View portraitSlideView;
    /**
     * Fraction of slideDistance the root layout is shifted left, 0 to 1. It is written by drags
     * and by both animators' update listeners.
     */
    private float slideProgress = 0.0f;
    /**
     * Fraction of slideDistance past which a release dismisses. It is chosen on each ACTION_DOWN
     * by window size.
     */
    private float dismissThreshold = 0.0f;
    private float touchDownX = 0.0f;
    private float lastTouchX = 0.0f;
    /**
     * Down and up timestamps give the gesture duration used for release speed.
     */
    private long touchDownTime = -1L;
    private long touchUpTime = -1L;

    /**
     * True when the latest move step went left or did not move, and false when it went right.
     */
    private boolean movingToLeft = false;
    /**
     * True from an accepted ACTION_DOWN until an animator ends or is missing, and read through
     * getIsHandScrollEvent.
     */
    private boolean handScrolling = false;
    private boolean lottieChangedSmall = false;
    private boolean smallLottieAnimationEnd = false;
    private boolean pausedSmallLottie = false;
    private boolean returnedBigLottie = false;

    /**
     * Pixel width of the current window size, recomputed on each ACTION_DOWN.
     */
    private int slideDistance;
    private FrameLayout slideDeleteLayout;
    private ValueAnimator dismissAnimator = null;
    private ValueAnimator resetAnimator = null;

    private SlideDeleteListener listener;

    public SmallSlideDeleteView(@NonNull Context context) {
        super(context);
        this.context = context;

        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself, so slideDeleteLayout refers to this view.
        slideDeleteLayout = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.remind__small_slide_delete_view, this);
        portraitSlideView = slideDeleteLayout.findViewById(R.id.porait_slide_view);
        initScrollEvent();
    }

    /**
     * 从 20% 偏移处回弹到原位
     */
    private void startResetAnimator() {
        // The layout jumps to 20% offset first. The animation then lasts 0.2 * 400 = 80 ms. Before
        // setRootLayout, resetAnimator is null and nothing animates.
        GarriVikLog.verbose(TAG, "startResetAnimator");
        if (rootLayout != null) {
            rootLayout.setTranslationX(-slideDistance * 0.2f);
            rootLayout.setTranslationY(0);
        }
        if (resetAnimator != null) {
            resetAnimator.setFloatValues(0.2f, 0);
            resetAnimator.setDuration((int) (0.2f * 400));
            resetAnimator.start();
        }
    }

    /**
     * 更新下拉区域大小
     *
     */
    private void updateSmallLayoutSize() {
        // Sizes the touch area to the window's current form: 179 x 95 dp after the small animation
        // has ended, otherwise 400 x 274 dp.
        if (smallLottieAnimationEnd) {
            FrameLayout.LayoutParams portraitParams = (FrameLayout.LayoutParams) portraitSlideView.getLayoutParams();
            portraitParams.width = CommonUtils.dpToPx(context, 179f);
            portraitParams.height = CommonUtils.dpToPx(context, 95f);
            portraitSlideView.setLayoutParams(portraitParams);
        } else {
            FrameLayout.LayoutParams portraitParams = (FrameLayout.LayoutParams) portraitSlideView.getLayoutParams();
            portraitParams.width = CommonUtils.dpToPx(context, 400f);
            portraitParams.height = CommonUtils.dpToPx(context, 274f);
            portraitSlideView.setLayoutParams(portraitParams);
        }
    }

    public void enableDeleteView() {
        GarriVikLog.verbose(TAG, "enableDeleteView");
        // The child-mode check only logs; the flag is cleared in either case.
        if (KeepUtils.isChildMode(context)) {
            GarriVikLog.verbose(TAG, "is child return");
        }
        deleteViewRemoved = false;
    }

    public void initAnimators() {
        GarriVikLog.verbose(TAG, "initAnimators ");
        // Durations scale at 400 ms for a full width. From progress 0 the dismiss takes 400 ms and
        // the reset 0 ms. The touch handler overwrites both range and duration before each start.
        dismissAnimator = ValueAnimator.ofFloat(slideProgress, 1);
        dismissAnimator.setDuration((int) ((1 - slideProgress) * 400));
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rootLayout != null) {
                    // Keeping slideProgress in step with the animation lets a later reset start
                    // from the visible offset.
                    slideProgress = (float) animation.getAnimatedValue();
                    rootLayout.setTranslationX(-slideDistance * slideProgress);
                    rootLayout.setTranslationY(0);
                }
            }
        });

        dismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                GarriVikLog.verbose(TAG, "mDismissAnimator onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GarriVikLog.verbose(TAG, "mDismissAnimator onAnimationEnd");
                // Clears progress and every lottie flag and drops the listener, so the next
                // reminder starts fresh. The listener must be set again.
                slideProgress = 0;
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.GONE);
                }
                handScrolling = false;
                // Requires setSmallLottieAnimationView to have been called before the dismiss
                // ends.
                smallLottieView.cancelAnimation();
                lottieChangedSmall = false;
                smallLottieAnimationEnd = false;
                pausedSmallLottie = false;
                returnedBigLottie = false;
                listener = null;
                // The type is read before the service starts. It is sent as a notification only
                // where the island is supported, and reset to -1 when the origin notification is
                // not open.
                int currentType = RemindManager.getInstance().getCurrentRemindType();

                HealthRemindManager.getInstance().startRemindService();
                if (NotificationUtil.isOriginIslandSupported()) {
                    KeepUtils.sendRemindNotification(context, currentType);
                }
                if (!NotificationUtil.isOriginNotificationOpen()) {
                    RemindManager.getInstance().setCurrentRemindType(-1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        resetAnimator = ValueAnimator.ofFloat(slideProgress, 0);
        resetAnimator.setDuration((int) (slideProgress * 400));
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rootLayout != null) {
                    slideProgress = (float) animation.getAnimatedValue();
                    rootLayout.setTranslationX(-slideDistance * slideProgress);
                    rootLayout.setTranslationY(0);
                }
            }
        });

        resetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                GarriVikLog.verbose(TAG, "mResetAnimator onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GarriVikLog.verbose(TAG, "mResetAnimator onAnimationEnd");
                // If the small lottie was paused, it is cancelled when the big lottie has
                // returned, and resumed otherwise.
                handScrolling = false;
                if (pausedSmallLottie) {
                    if (returnedBigLottie) {
                        smallLottieView.cancelAnimation();
                    } else {
                        smallLottieView.resumeAnimation();
                    }
                }
                if (returnedBigLottie && (listener != null)) {
                    // Cleared before the callback so one reset confirms only once.
                    returnedBigLottie = false;
                    listener.onSlideDeleteConfirmed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    public void initScrollEvent() {
        GarriVikLog.verbose(TAG, "initSmallViewScrollEvent");
        // Returning true from this listener consumes the gesture, so later move and up events
        // reach it.
        portraitSlideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        GarriVikLog.verbose(TAG, "ACTION_DOWN mIsLottieViewChangeSmall = " + lottieChangedSmall);
                        GarriVikLog.verbose(TAG, "ACTION_DOWN mIsSmallLottieAnimationEnd = " + smallLottieAnimationEnd);
                        handScrolling = true;
                        // The small form dismisses past 0.581 of its width and the middle form
                        // past 0.537.
                        if (smallLottieAnimationEnd) {
                            // 小型
                            slideDistance = context.getResources().getDimensionPixelSize(R.dimen.pad_floating_window_small_width);
                            dismissThreshold = 0.581f;
                        } else {
                            // 中型
                            slideDistance = context.getResources().getDimensionPixelSize(R.dimen.pad_floating_window_middle_width);
                            dismissThreshold = 0.537f;
                        }
                        touchDownX = event.getRawX();
                        lastTouchX = touchDownX;
                        touchDownTime = System.currentTimeMillis();

                        // Compares raw screen X with the window width. Returning false on DOWN
                        // passes the touch on, and the rest of the gesture no longer reaches this
                        // listener.
                        if (touchDownX >= slideDistance) {
                            //响应区域外的点击继续传递
                            handScrolling = false;
                            return false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A point right of the down point leaves progress and translation at their
                        // last values.
                        if (event.getRawX() > touchDownX) {
                            // 向右滑动不处理
                            return false;
                        }
                        // Equal X counts as leftward, so a finger held still before release can
                        // still dismiss.
                        if (event.getRawX() <= lastTouchX) {
                            movingToLeft = true;
                        } else {
                            movingToLeft = false;
                        }
                        lastTouchX = event.getRawX();
                        // Example: slideDistance 600, down at 500, now at 200 gives progress 0.5
                        // and translationX -300.
                        slideProgress = Math.abs(touchDownX - event.getRawX()) / slideDistance;
                        if (rootLayout != null) {
                            rootLayout.setTranslationX(-slideDistance * slideProgress);
                            rootLayout.setTranslationY(0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        GarriVikLog.verbose(TAG, "ACTION_UP mCurrentValue = " + slideProgress);
                        GarriVikLog.verbose(TAG, "ACTION_UP mMoveToLift = " + movingToLeft);
                        GarriVikLog.verbose(TAG, "ACTION_UP mDismissValue = " + dismissThreshold);
                        GarriVikLog.verbose(TAG, "ACTION_UP mRemoveDeleteView = " + deleteViewRemoved);
                        // After removeDeleteView, a release leaves the layout where the drag left
                        // it.
                        if (deleteViewRemoved) {
                            return false;
                        }
                        // Both conditions are needed. A far drag that last moved right springs
                        // back.
                        if (slideProgress >= dismissThreshold && movingToLeft) {
                            touchUpTime = System.currentTimeMillis();
                            // Average speed over the whole gesture in px per second. Example:
                            // width 600, progress 0.6 and 300 ms give 360 * 1000 / 300 = 1200
                            // px/s. That leaves 240 px and 200 ms, kept under the 400 ms cap. A
                            // zero duration makes speed infinite and outDuration 0.
                            final long duration = touchUpTime - touchDownTime;
                            final float speed = slideDistance * slideProgress * 1000 / duration;
                            GarriVikLog.verbose(TAG, "ACTION_UP  speed = " + speed);
                            final float outDistance = slideDistance * (1 - slideProgress);
                            final float outDuration = Math.abs(outDistance * 1000 / speed);
                            if (dismissAnimator != null) {
                                dismissAnimator.setFloatValues(slideProgress, 1);
                                dismissAnimator.setDuration(Math.min((int) outDuration, 400));
                                // Slow releases get an ease-in curve; fast releases use the
                                // default curve.
                                if (speed <= context.getResources().getDimensionPixelSize(R.dimen.pad_floating_window_move_speed)) {
                                    dismissAnimator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 1.0f, 1f));
                                } else {
                                    dismissAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                }
                                dismissAnimator.start();
                            } else {
                                handScrolling = false;
                            }
                        } else {
                            // Duration scales with the offset. Progress 0.3 springs back in 120
                            // ms.
                            if (resetAnimator != null) {
                                resetAnimator.setFloatValues(slideProgress, 0);
                                resetAnimator.setDuration((int) (slideProgress * 400));
                                resetAnimator.start();
                            } else {
                                handScrolling = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void removeDeleteView() {
        GarriVikLog.verbose(TAG, "removeDeleteView");
        // As in enableDeleteView, child mode only logs.
        if (KeepUtils.isChildMode(context)) {
            GarriVikLog.verbose(TAG, "is child return");
        }
        // Acts only while attached. Flags change at once, and the animators are cancelled on the
        // main thread. Cancelling a running Android animator still calls onAnimationEnd, so the
        // end handlers above still run.
        if (slideDeleteLayout != null && slideDeleteLayout.isAttachedToWindow()) {
            GarriVikLog.verbose(TAG, "removeDeleteView slideDeleteLayoutView isAttachedToWindow");
            deleteViewRemoved = true;
            slideProgress = 0;
            handScrolling = false;
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    GarriVikLog.verbose(TAG, "removeDeleteView slideDeleteLayoutView runInMainThread before");
                    if (dismissAnimator != null) {
                        dismissAnimator.cancel();
                    }
                    if (resetAnimator != null) {
                        resetAnimator.cancel();
                    }
                    GarriVikLog.verbose(TAG, "removeDeleteView slideDeleteLayoutView runInMainThread after");
                }
            });
        }
    }

    /**
     * Ignores the bundle, runs the 20% spring-back and always returns true.
     */
    public boolean dispatchTransparentWindowException(@NonNull Bundle lifecycleEventArgs) {
        GarriVikLog.verbose(TAG, "dispatchTransparentWindowException");
        startResetAnimator();
        return true;
    }

    public boolean getIsHandScrollEvent() {
        return handScrolling;
    }

    public void setHadPauseSmallLottieAnimation(boolean animation) {
        pausedSmallLottie = animation;
    }

    public void setHadReturnBigLottieAnimation(boolean animation) {
        returnedBigLottie = animation;
    }


    public void setIsLottieViewChangeSmall(boolean changeSmall) {
        if (lottieChangedSmall != changeSmall) {
            lottieChangedSmall = changeSmall;
        }
    }

    /**
     * Also resizes the touch area to the new form.
     */
    public void setIsSmallLottieAnimationEnd(boolean end) {
        smallLottieAnimationEnd = end;
        updateSmallLayoutSize();
    }

    public void setPadSmallRemindSlideDeleteViewListener(SlideDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Each call rebuilds both animators around the new root and current slideProgress.
     */
    public void setRootLayout(FrameLayout rootView) {
        GarriVikLog.verbose(TAG, "setRootLayout ");
        rootLayout = rootView;
        initAnimators();
    }


    public void setSmallLottieAnimationView(LottieAnimationView lottieView) {
        smallLottieView = lottieView;
    }

    /**
     * Notified when a spring-back ends after the big lottie has returned.
     */
    public interface SlideDeleteListener {

        void onSlideDeleteConfirmed();

    }
}
