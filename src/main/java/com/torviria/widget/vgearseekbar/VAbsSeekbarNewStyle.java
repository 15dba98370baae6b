/*
 * Draws a horizontal seekbar on top of VBaseSeekbar that steps between ticks: a progress drawable,
 * evenly spaced tick marks, a rounded clipping mask, a thumb that grows while pressed, and a small
 * label above the thumb showing the current tick's text. A touch goes from onTouchEvent through
 * handleMotionPosition and positionToValue. During a drag it goes straight into
 * setProgressInternalFull; otherwise it goes through the shared positionAnimator, whose listeners
 * finish in setProgressInternalFull. That method pushes the value ahead on drags, snaps slow moves
 * to tickPositions, buzzes near ticks, places the thumb and notifies SeekBarTickListener. Colors
 * are chosen on attach and on configuration changes.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VAbsSeekbarNewStyle extends VBaseSeekbar {
    /**
     * 手指位置与tick位置的吸附距离
     */
    private static final int SNAP_DISTANCE = VResUtils.dp2Px(5);
    /**
     * When true, a slow drag that lands within tolerance of a tick keeps its own value instead of
     * taking the tick's value. The field is static, so every instance shares the setting.
     */
    private static boolean sDisableFling = false;

    /**
     * Horizontal distance in pixels covered by the latest drag step; computeFlingProgress turns it
     * into progress units to push the value ahead of the finger.
     */
    private float dragDistance;
    /**
     * Label background chosen by setToastColor; applyThemeColors reuses it only while
     * toastColorSet is true.
     */
    @ColorInt
    private int toastColor;
    /**
     * tick之间的范围容忍度
     */
    private int tickTolerance;
    /**
     * tick对应的进度集合
     */
    private int[] tickPositions;
    /**
     * When true, the label's corner radius follows the system fillet level; otherwise
     * updateToastRadius passes level 1, which maps to 8 dp.
     */
    private boolean followRadius;
    /**
     * Distance in progress units within which checkTickHaptic treats the value as sitting on a
     * tick; it is recomputed on every check from SNAP_DISTANCE and the track width.
     */
    private int snapRange;
    /**
     * True while the in-window label's exit animation runs, so dismissToastAnimated does not
     * restart it; showToastAnimated clears it when a new entrance begins.
     */
    private boolean popupDismissing;
    /**
     * Press and release durations are read from resources in initResources; startShrinkAnimation
     * scales the release duration down by how far the bar has grown.
     */
    private int shrinkDuration;
    private int strengthenDuration;
    /**
     * 50 ms animation built by startJumpAnimation that carries a drag's value onto the tick it
     * snapped to; animatingTick is true while it runs.
     */
    private ValueAnimator stepAnimator;
    private int translateDuration;
    /**
     * Obtained on ACTION_DOWN and recycled on UP or CANCEL. ACTION_MOVE feeds it and computes
     * velocity in pixels per second, which decides between snapping to a tick and letting the
     * value run ahead.
     */
    private VelocityTracker velocityTracker;
    /**
     * Bar height in pixels while pressed. The thumb also grows to this size, so the pressed thumb
     * and bar share one height.
     */
    private int maxHeight;
    /**
     * Bar height at rest; currentBarHeight starts here and the shrink animation returns to it.
     */
    private int minHeight;
    /**
     * Caller-provided name placed before the default role text in the accessibility node,
     * separated by a comma.
     */
    private String broadcastComponentName;
    /**
     * updateMaskBitmap sets this to the average of minHeight and maxHeight. roundedHeight is the
     * average of this and maxHeight, three quarters of the way up: 4 and 12 give 8 and 10.
     */
    private int midHeight;
    private int roundedHeight;
    /**
     * drawMask replaces this bitmap every frame while the bar is enlarged; createMaskBitmap
     * recycles the previous one first.
     */
    private Bitmap maskBitmap;
    private Paint maskPaint;
    /**
     * Animates from 0 to 1 on press; its update listener interpolates bar and thumb heights toward
     * maxHeight.
     */
    private ValueAnimator strengthenAnimator;
    /**
     * Pressed, normal and disabled thumb colors stored by setThumbColorTriple, so applyThemeColors
     * can rebuild the thumb later.
     */
    @ColorInt
    private int thumbStartColor;
    @ColorInt
    private int thumbEndColor;
    private ValueAnimator shrinkAnimator;
    @ColorInt
    private int thumbTintColor;
    /**
     * One reusable animator for taps, keys, release settling and accessibility scrolls;
     * setupPositionAnimator swaps its values and listeners before each start.
     */
    private ValueAnimator positionAnimator;
    /**
     * Current bar height in pixels, animated between minHeight and maxHeight. layoutThumbAndBar
     * uses it for the drawable bounds and drawMask uses it for the mask height.
     */
    private int currentBarHeight;
    private Drawable customThumb;
    /**
     * Current thumb edge length in pixels. layoutThumb uses it for both width and height, so the
     * thumb bounds are square whatever the drawable's own width.
     */
    private int thumbHeight;
    /**
     * Drawable actually drawn: the caller's customThumb, the global-theme state drawable, or one
     * built from colors.
     */
    private Drawable thumb;
    /**
     * Heights captured when the shrink animation starts, so it interpolates from wherever the
     * press animation left off.
     */
    private int startBarHeight;
    private Drawable customProgressDrawable;
    private Drawable tickMark;
    private int startThumbHeight;
    /**
     * Horizontal offset applied when mapping thumb bounds into view coordinates for the background
     * hotspot and gesture exclusion, and when placing the RTL mask and label.
     */
    private int thumbOffset;
    private PathInterpolator strengthenInterpolator;
    @ColorInt
    private int progressStartColor;
    private PathInterpolator shrinkInterpolator;
    @ColorInt
    private int progressEndColor;
    private PathInterpolator translateInterpolator;
    @ColorInt
    private int progressThirdColor;
    private int orientation;
    private ValueAnimator.AnimatorUpdateListener positionUpdateListener;
    /**
     * Extra progress added to positionToValue results while the touch is inside the track; touches
     * outside the track ignore it.
     */
    float progressOffset;
    private Animator.AnimatorListener positionListener;
    private int thumbWidth;
    private SeekBarTickListener seekBarTickListener;
    private float touchDownX;
    private float touchDownY;
    /**
     * Progress value last passed to setLayerLevel.
     */
    private float lastLevel;
    /**
     * True between notifyStartTracking and notifyStopTracking. On ACTION_MOVE it separates an
     * established drag from a gesture that is still deciding whether it is horizontal.
     */
    private boolean touchHeld;
    /**
     * Set when a drag starts. The position animator's end or cancel listener then dismisses the
     * label and clears this flag, and ACTION_CANCEL clears it directly.
     */
    private boolean pendingDismiss;
    /**
     * True from ACTION_DOWN until UP or CANCEL. It switches handleMotionPosition and
     * computeFlingProgress into drag mode and stops the timed dismiss from hiding the label.
     */
    private boolean dragging;
    /**
     * Global-theme color resource for the label; it is used only when above 0 and only while the
     * global theme is applied.
     */
    private int toastColorRes;
    private TextView toastTextView;
    private boolean ignoreParentIntercept;
    /**
     * The tint color and highlight index both use -1 for none; tintTickMark sets them.
     */
    private int tickMarkTintColor;
    private int highlightTickIndex;
    private Drawable highlightTickDrawable;
    /**
     * Smallest key step; onKeyDown uses the larger of this and one tick interval.
     */
    private int keyStep;
    /**
     * Latest finger x, with -10000 meaning no touch. computeFlingProgress uses it to find where
     * the finger sits within a tick segment.
     */
    private float lastTouchX;
    private float previousX;
    /**
     * 手势已交给父容器处理
     */
    private boolean touchRejected;
    private float fractionOffset;
    /**
     * seekbar可点击范围的安全区域，供其它控件使用
     */
    private List<Rect> systemGestureExclusions;
    /**
     * Reused list holding the thumb's expanded bounds followed by systemGestureExclusions; it is
     * handed to the framework on every thumb layout.
     */
    private final List<Rect> gestureExclusionRects;
    private final Rect thumbBounds;
    /**
     * Mirroring for RTL happens only when both the layout is RTL and this flag is set; the
     * constructor turns it on.
     */
    private boolean rtlAware;
    /**
     * Number of ticks. Interval math divides by tickCount - 1, so the code that uses the interval
     * expects at least two ticks.
     */
    private int tickCount;
    /**
     * Index of the tick nearest the latest snapped value. snapProgressToTick updates it; the
     * listener, the label text and the accessibility state read it.
     */
    private int currentTickLevel;
    /**
     * Positions go stale after onMeasure or setTickCount. A level set by setCurrentTickLevel waits
     * here until the next draw applies it.
     */
    private boolean tickPositionsDirty;
    private boolean tickLevelDirty;
    /**
     * Thumb's pixel offset from the track start, set by layoutThumb; ACTION_DOWN compares the
     * press point against it.
     */
    private int thumbX;
    /**
     * Haptic state: the tick and progress of the last buzz (-1 for none), and whether the value
     * has moved away since, which allows the same tick to buzz again.
     */
    private int lastTickLevel;
    private int lastProgressX;
    private boolean tickChangedSinceLast;
    private boolean hapticEnabled;
    /**
     * Tick level last reported to the listener, so each level change is reported once.
     */
    private int lastNotifiedLevel;
    private float touchStartX;
    /**
     * True when the drag runs toward lower progress, which is leftward in LTR and rightward in
     * RTL. Fling extension and the tick-side test follow it.
     */
    private boolean reverseDrag;
    /**
     * 是否需要动画
     */
    private boolean animationEnabled;
    private boolean progressAnimEnabled;
    /**
     * Mask bitmaps get a corner radius of half their height when this is true, and square corners
     * otherwise.
     */
    private boolean roundedCorners;
    private boolean animatingProgress;
    /**
     * True until the first horizontal move past the slop. That move jumps the value to the finger;
     * later moves start tracking.
     */
    private boolean firstMove;
    /**
     * 滑块是否在做跳动动画
     */
    private boolean animatingTick;
    /**
     * Snap tolerance width in pixels. It starts at 30 dp, and computeTickPositions resets it to a
     * third of the tick spacing.
     */
    private int tickDensityPx;
    private ViewGroup customAnchor;
    private int toastLeftPadding;
    private int toastRightPadding;
    private boolean touchable;
    /**
     * When true, a position animation reports its final value and stop-tracking at its start
     * instead of its end, and a new animation cancels the one running.
     */
    private boolean immediateProgress;
    /**
     * Target of the latest position animation, with -1 for none; in immediate mode new taps start
     * from it.
     */
    private float animatingTargetValue;
    private boolean stickEnabled;
    /**
     * 代表seekbar是否需要高亮显示progress
     */
    private boolean highlightProgress;
    /**
     * When false on API 30 or higher, the accessibility state description is the current tick's
     * text.
     */
    private boolean talkbackFollowSystem;
    private boolean refreshColorOnAttach;
    /**
     * Record which source the caller chose for thumb and progress. Each setter clears the
     * competing flag, so applyThemeColors picks one source per part.
     */
    private boolean thumbCustomColorSet;
    private boolean thumbCustomDrawable;
    private boolean progressCustomDrawableSet;
    private boolean progressCustomColorSet;
    /**
     * 滑块是否处于按下放大状态
     */
    private boolean animatingThumb;
    private boolean followSystemColor;
    private boolean accessibilityScrolling;
    /**
     * 顶部toast的文字集合
     */
    private List<String> tickContentDescriptions;
    private StringBuilder talkbackBuilder;
    /**
     * initToastView uses exactly one host for the label: customAnchor, this activity content
     * frame, or the popup.
     */
    private FrameLayout contentFrame;
    private PopupWindow toastPopup;
    private View toastView;
    /**
     * Gates updateToast and the animated show and dismiss of the in-window label.
     */
    private boolean toastEnabled;
    private boolean toastReady;
    /**
     * Milliseconds the label stays after its latest update before the timed dismiss hides it.
     */
    private long toastDelay;
    /**
     * Gap in pixels between label and bar, set to 2 dp in initToastView.
     */
    private int toastOffset;
    private boolean toastColorSet;
    /**
     * Created on the constructing thread's looper; it runs the timed label dismiss.
     */
    private Handler handler;
    private ToastDismissRunnable dismissRunnable;
    private boolean globalThemeApplied;
    private Context themeContext;
    private Context baseContext;
    private AccessibilityManager accessibilityManager;
    /**
     * Three-state thumb built from global-theme drawables; when present, it overrides every
     * color-based thumb.
     */
    private StateListDrawable thumbStateDrawable;
    private int touchSlop;
    /**
     * Upper bound for the square gesture-exclusion area around the thumb; the view height also
     * limits it.
     */
    private int thumbExclusionSize;
    private Vibrator vibrator;
    private float romVersion;
    private boolean rom135Plus;
    private boolean belowRom135;
    /**
     * Global-theme track drawable; when present, every color-based track builder reuses it
     * instead.
     */
    private LayerDrawable progressLayerDrawable;

    /**
     * The two- and three-argument constructors fall back to the same default style resource.
     */
    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * Sets defaults, then builds the thumb, tick mark, progress drawable and label view. The thumb
     * must exist before initResources, which reads its intrinsic height. initResources must run
     * before the global-theme track is built, because it sets minHeight.
     */
    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ignoreParentIntercept = false;
        tickMarkTintColor = -1;
        highlightTickIndex = -1;
        highlightTickDrawable = null;
        keyStep = 1;
        // -10000 is the sentinel for "no touch" on all three x fields.
        lastTouchX = -10000f;
        previousX = -10000f;
        touchRejected = false;
        fractionOffset = 0f;
        systemGestureExclusions = Collections.emptyList();
        gestureExclusionRects = new ArrayList<>();
        thumbBounds = new Rect();
        rtlAware = false;
        tickCount = 0;
        currentTickLevel = 0;
        tickPositionsDirty = false;
        tickLevelDirty = false;
        thumbX = 0;
        lastTickLevel = -1;
        lastProgressX = -1;
        tickChangedSinceLast = false;
        hapticEnabled = true;
        lastNotifiedLevel = -1;
        touchStartX = -10000f;
        reverseDrag = false;
        animationEnabled = true;
        progressAnimEnabled = true;
        roundedCorners = true;
        animatingProgress = false;
        firstMove = true;
        animatingTick = false;
        // Initial snap width until computeTickPositions derives one from the real tick spacing.
        tickDensityPx = VResUtils.dp2Px(30);
        customAnchor = null;
        toastLeftPadding = 0;
        toastRightPadding = 0;
        touchable = true;
        immediateProgress = false;
        animatingTargetValue = -1f;
        stickEnabled = true;
        highlightProgress = true;
        talkbackFollowSystem = true;
        refreshColorOnAttach = true;
        thumbCustomColorSet = false;
        thumbCustomDrawable = false;
        progressCustomDrawableSet = false;
        progressCustomColorSet = false;
        animatingThumb = false;
        followSystemColor = false;
        accessibilityScrolling = false;
        tickContentDescriptions = new ArrayList<>();
        talkbackBuilder = new StringBuilder();
        contentFrame = null;
        toastPopup = null;
        toastView = null;
        toastEnabled = false;
        toastReady = false;
        toastDelay = 700L;
        toastOffset = 0;
        toastColorSet = false;
        handler = new Handler();
        dismissRunnable = new ToastDismissRunnable();
        VLogUtils.d("vseekbar_5.0.0.15_VAbsNew", "init");
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        themeContext = ResMapManager.byRomVer(context);//动态系统色适配
        baseContext = context;
        accessibilityManager = (AccessibilityManager) themeContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With a global theme applied, the thumb is built from the theme's normal, pressed and
        // selected drawables. The color-based thumb below is the fallback when no theme applies or
        // the factory returns null.
        if (globalThemeApplied) {
            int normalId = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressedId = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedId = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            thumbStateDrawable = SeekbarDrawableFactory//创建滑块的drawable
                    .createThumbFromDrawables(VResUtils.getDrawable(themeContext, normalId),
                            VResUtils.getDrawable(themeContext, pressedId),
                            VResUtils.getDrawable(themeContext, selectedId));
            if (thumbStateDrawable != null) {//设置滑块的drawable
                setThumbInternal(thumbStateDrawable);
            }
        }
        if (!globalThemeApplied || thumbStateDrawable == null) {
            setThumbInternal(
                    SeekbarDrawableFactory//根据颜色创建滑块的drawable
                            .createThumbDrawable(themeContext,
                                    themeContext.getResources()
                                            .getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5)));
        }
        rtlAware = true;
        // Square tick mark, using the gear width dimension for both sides.
        setTickMark
                (SeekbarDrawableFactory
                        .createTickMarkDrawable(//设置滑块的tick
                                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),//gear宽度
                                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),//gear高度
                                themeContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5),
                                false, 0.0f));
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbExclusionSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        initResources();

        vibrator = getContext().getSystemService(Vibrator.class);//震动

        romVersion = VRomVersionUtils.getMergedRomVersion(themeContext);//获取当前系统版本
        // Derived once from the merged version, so exactly one of the two flags is true.
        rom135Plus = (romVersion >= 13.5f);
        belowRom135 = (romVersion < 13.5f);

        // The global-theme track uses minHeight set by initResources above; the plain track below
        // is the fallback.
        if (globalThemeApplied) {//主题切换时调用
            int backgroundId = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressId = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondaryId = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            progressLayerDrawable = SeekbarDrawableFactory
                    .createLayerProgressDrawable(themeContext,
                            VResUtils.getDrawable(themeContext, backgroundId),
                            VResUtils.getDrawable(themeContext, progressId),
                            VResUtils.getDrawable(themeContext, secondaryId),
                            minHeight, true);
            if (progressLayerDrawable != null) {
                setProgressDrawableInternal(progressLayerDrawable);
            }
        }
        if (!globalThemeApplied || progressLayerDrawable == null) {
            // highlightProgress still holds its initial true here, so construction always passes
            // the accent and secondary colors.
            setProgressDrawableInternal(
                    SeekbarDrawableFactory//平时的progress
                            .createProgressDrawable(themeContext,
                                    themeContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),//底色
                                    highlightProgress ? themeContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5)
                                            : 0//progress的颜色
                                    , highlightProgress ? themeContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5)
                                            : 0));//次级颜色
        }
        // Creates the label view and picks its host; attachToast calls it again when an anchor is
        // set later.
        initToastView();
    }

    /**
     * Recycling returns the tracker to the pool. Nulling it lets ensureVelocityTracker obtain a
     * fresh one on the next press.
     */
    private void clearVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Does nothing before layout, while the track width or bar height is zero.
     */
    private void updateMaskBitmap() {
        int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (totalWidth <= 0 || currentBarHeight <= 0) {
            return;
        }
        midHeight = (minHeight + maxHeight) / 2;
        roundedHeight = (midHeight + maxHeight) / 2;
        if (roundedHeight > 0) {
            maskBitmap = createRoundedBitmap(totalWidth, roundedHeight);
        }

    }

    /**
     * In RTL the margin start is the negated x minus thumbOffset; in LTR, x is clamped to the
     * padding and edge limits first.
     */
    private void positionToastView(int[] location) {
        int xPos = location[0];
        int yPos = location[1];
        if (isLayoutRtl() && rtlAware) {
            xPos = -xPos - thumbOffset;
        } else {
            xPos = clampToastX(xPos);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        if (lp != null) {
            lp.setMarginStart(xPos);
            lp.topMargin = yPos;
            toastView.setLayoutParams(lp);
        }
    }

    /**
     * Installed from setTickCount. The delegate reads tickCount, the tick texts and progress live
     * whenever it is queried.
     */
    private void setupAccessibilityDelegate() {
        ViewCompat
                .setAccessibilityDelegate//设置无障碍代理
                        (this,
                                new AccessibilityDelegateCompat() {
                                    @Override
                                    public boolean dispatchPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
                                        return super.dispatchPopulateAccessibilityEvent(v, event);
                                    }

                                    @Override
                                    public void onInitializeAccessibilityEvent(View v, AccessibilityEvent event) {
                                        super.onInitializeAccessibilityEvent(v, event);
                                        // Every other event type clears the flag, so it is true
                                        // only right after the view gains accessibility focus.
                                        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {//获得无障碍焦点
                                            accessibilityScrolling = true;
                                        } else {
                                            accessibilityScrolling = false;
                                        }

                                    }

                                    @Override
                                    public void onInitializeAccessibilityNodeInfo(View v, final AccessibilityNodeInfoCompat info) {
                                        super.onInitializeAccessibilityNodeInfo(v, info);
                                        if (VAbsSeekbarNewStyle.this.isEnabled()) {//滑块没有失效
                                            // Reporting the platform SeekBar class lets
                                            // accessibility services treat this view as a slider.
                                            info.setClassName(SeekBar.class.getName());
                                            if (!talkbackFollowSystem && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11以上
                                                if (tickContentDescriptions != null
                                                        && tickContentDescriptions.size() > currentTickLevel) {
                                                    String stateDescription = tickContentDescriptions.get(currentTickLevel);
                                                    info.setStateDescription(stateDescription);//设置状态描述
                                                } else {
                                                    VLogUtils.w("vseekbar_5.0.0.15_VAbsNew", "mTickContentDes is null or mTickContentDes Array out of bounds");
                                                }
                                            }
                                            // The builder is reused across queries, so it is
                                            // emptied first. The result is either the default
                                            // label alone, or the custom name, a comma and the
                                            // default label.
                                            talkbackBuilder.setLength(0);//清空旧内容
                                            if (!TextUtils.isEmpty(broadcastComponentName)) {//用户自定义无障碍描述不为空时添加在前面
                                                talkbackBuilder.append(broadcastComponentName).append(",");
                                            }
                                            talkbackBuilder.append(VResUtils.getString(themeContext, R.string.torviria_seekbar_string_sliding_bar_rom_13_5));//默认描述
                                            info.setRoleDescription(talkbackBuilder.toString());
                                            int progress = VAbsSeekbarNewStyle.this.getProgress();
                                            // Backward and forward are offered only when progress
                                            // can move that way; the remove calls make sure
                                            // neither action remains at the limits.
                                            if (progress > getMinCompat()) {
                                                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);//支持向后滚动
                                            }
                                            if (progress < getMax()) {
                                                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);//支持向前滚动
                                            }
                                            if (progress >= getMax()) {
                                                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);//不支持向前滚动
                                            }
                                            if (progress <= getMinCompat()) {
                                                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);//不支持向后滚动
                                            }
                                        }
                                        // SET_PROGRESS is listed even when disabled;
                                        // performAccessibilityAction itself handles only the two
                                        // scroll actions.
                                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);//添加可设置seekbar的进度
                                    }

                                    @Override
                                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                                        // The superclass gets the first chance. Only scroll
                                        // actions it declines are handled here, and only when
                                        // enabled, not indeterminate, and not already at the limit
                                        // in that direction.
                                        if (super.performAccessibilityAction(host, action, args)) {
                                            return true;
                                        }
                                        if (!VAbsSeekbarNewStyle.this.isEnabled()) {
                                            return false;
                                        }
                                        if (VAbsSeekbarNewStyle.this.getProgress() <= getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                                            return false;
                                        }
                                        if (VAbsSeekbarNewStyle.this.getProgress() >= getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                                            return false;
                                        }
                                        if (!(action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD
                                                || action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD)) {//只处理向前滚动或向后滚动
                                            return false;
                                        }
                                        if (!isTouchInteractive()) {
                                            return false;
                                        }

                                        // One step is one tick interval, at least 1. Range 100
                                        // with 5 ticks gives round(100 / 4) = 25, so a forward
                                        // scroll from 50 targets 75.
                                        int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / (float) (tickCount - 1)));
                                        if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                                            increment = -increment;//往后滚动
                                        }
                                        int oldProgress = VAbsSeekbarNewStyle.this.getProgress();
                                        int newProgress = VAbsSeekbarNewStyle.this.getProgress() + increment;
                                        if (newProgress != oldProgress) {
                                            // Animates rather than jumping; the animator's end
                                            // listener commits and snaps the value.
                                            animateProgressTo(oldProgress, newProgress);//滑动到目标值
                                            onProgressSettled();
                                            return true;
                                        }
                                        return false;
                                    }

                                });
    }

    /**
     * 根据动态系统色刷新seekbar的各部分颜色
     */
    private void refreshSystemColor() {
        // Hands four callbacks and followSystemColor to VThemeIconUtils.setSystemColorOS4, which
        // picks the one to run; the default-color branch falls back to applyThemeColors.
        VThemeIconUtils.setSystemColorOS4
                (getContext(),
                        followSystemColor,
                        new VThemeIconUtils.ISystemColorRom14() {
                            @Override//14的动态系统色白天
                            public void setSystemColorByDayModeRom14(int[] colorGradient) {
                                setSeekbarSystemColorByDayModeRom14(colorGradient);
                            }

                            @Override
                            public void setSystemColorNightModeRom14(int[] colorGradient) {
                                setSeekbarSystemColorNightModeRom14(colorGradient);
                            }

                            @Override
                            public void setSystemColorRom13AndLess(float systemVersion) {
                                setSeekbarSystemColorRom13AndLess(systemVersion);
                            }

                            @Override
                            public void setViewDefaultColor() {
                                applyThemeColors();
                            }
                        });
    }

    /**
     * Moves the background's ripple hotspot to the touch point; does nothing without a background.
     */
    private void updateBackgroundHotspot(float posX, float posY) {
        Drawable bg = getBackground();
        if (bg != null) {
            bg.setHotspot(posX, posY);
        }
    }

    /**
     * Sets progress without snapping and moves the thumb horizontally. Integer.MIN_VALUE tells
     * layoutThumb to keep the current top and bottom. The position and jump animators call this
     * every frame.
     */
    private boolean syncProgressVisuals(int target, boolean animate) {
        setProgressCompat(target, animate);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * 把进度归化到tick上再设置
     *
     * @param progress 传入的progress值
     * @param animate  是否动画
     */
    private void setProgressSnapped(int progress, boolean animate) {
        // snapProgressToTick also updates currentTickLevel before setProgress applies the snapped
        // value.
        setProgress(snapProgressToTick(progress), animate);
    }

    /**
     * 应用主题颜色
     */
    private void applyThemeColors() {
        // Track priority: a global-theme layer drawable, then caller colors, then a caller
        // drawable, then the theme main color. A main color of 0 leaves the current drawable in
        // place.
        if (globalThemeApplied && progressLayerDrawable != null) {
            setProgressDrawableInternal(progressLayerDrawable);
        } else if (progressCustomColorSet) {
            setProgressDrawableInternal(SeekbarDrawableFactory.createProgressDrawable(themeContext, progressStartColor, progressEndColor, progressThirdColor));
        } else if (progressCustomDrawableSet && customProgressDrawable != null) {
            setProgressDrawableInternal(customProgressDrawable);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(themeContext);
            if (mainColor != 0) {
                setProgressDrawableInternal(SeekbarDrawableFactory.createProgressDrawable(themeContext, themeContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                                highlightProgress ? mainColor : 0,
                                highlightProgress ? themeContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0));
            }
        }
        // The thumb follows the same order, except that applyThumbStateColors handles the
        // global-theme case itself.
        if (thumbCustomColorSet) {
            applyThumbStateColors(thumbStartColor, thumbEndColor, thumbTintColor);
        } else if (thumbCustomDrawable && customThumb != null) {
            setThumbInternal(customThumb);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(themeContext);
            if (mainColor != 0) {
                applyThumbColors(mainColor);
            }
        }
        // The label always gets a color: the caller's, else the theme main color, else the
        // resource default.
        if (toastColorSet) {
            applyToastColor(toastColor, false);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(themeContext);
            if (mainColor == 0) {
                mainColor = themeContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0);
            }
            applyToastColor(mainColor, false);
        }
    }

    /**
     * 直接切换到按下放大的状态
     */
    private void resetBarHeight() {
        // Sets both heights straight to maxHeight and marks the thumb enlarged, skipping the press
        // animation on the first horizontal move.
        animatingThumb = true;
        thumbHeight = currentBarHeight = maxHeight;
        layoutThumbAndBar(getWidth(), getHeight());
    }

    /**
     * Unlike dispatchTouchEvent, this checks for a parent before asking it not to intercept.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 判断合适的位置去摆放滑块
     *
     * @param frameWidth
     * @param thumb
     * @param scale
     * @param offsetTop
     */
    private void layoutThumb(int frameWidth, Drawable thumb, float scale, int offsetTop) {
        // Horizontal position is round(scale × track width): scale 0.5 on a 600 px track gives
        // thumbX 300. Given a top, the thumb shifts by half the difference between intrinsic and
        // current height to stay centered; intrinsic 20 and current 30 moves it 5 px up.
        int drawableHeight = thumbHeight;
        int availableWidth = frameWidth - getPaddingLeft() - getPaddingRight();//总width
        int left;
        int top;
        int bottom;
        thumbX = (int) ((scale * availableWidth) + 0.5f);//通过进度寻找到滑块出现的位置
        // Integer.MIN_VALUE means keep the current vertical bounds; callers that only slide the
        // thumb along the track pass it.
        if (offsetTop == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = offsetTop + (thumb.getIntrinsicHeight() - thumbHeight) / 2;//滑块出现的位置
            bottom = top + drawableHeight;
        }

        // In RTL the offset is mirrored from the track end. Right is left plus thumbHeight, so
        // width equals height.
        left = (isLayoutRtl() && rtlAware) ? (availableWidth - thumbX) : thumbX;
        final int right = left + drawableHeight;

        // Sync the thumb with the progress background.
        final Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are in view coordinates. The padding-relative thumb bounds are
            // shifted by the left padding minus thumbOffset, and by the top padding.
            final int offsetX = getPaddingLeft() - thumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
        }

        thumb.setBounds(left, top, right, bottom);
        // Runs on every thumb move, so the gesture-exclusion rectangle follows the thumb.
        updateGestureExclusion();
    }

    /**
     * Builds the track with baseColor behind it. When highlighting, accentColor is the progress
     * color, and the accent run through applyColorAlpha with 0.46 is the secondary color. A
     * global-theme layer drawable takes precedence.
     */
    private void applyProgressColor(int baseColor, int accentColor) {
        if (globalThemeApplied && progressLayerDrawable != null) {
            setProgressDrawableInternal(progressLayerDrawable);
        } else {
            setProgressDrawableInternal(
                    SeekbarDrawableFactory.createProgressDrawable(
                            themeContext,
                            baseColor,
                            highlightProgress ? accentColor : 0,
                            highlightProgress ? SeekbarDrawableFactory.applyColorAlpha(accentColor, 0.46f) : 0));
        }
    }

    /**
     * Uses one color for pressed and normal, and passes -1 as the disabled color.
     */
    private void applyThumbColors(int color) {
        applyThumbStateColors(color, color, -1);
    }

    /**
     * Clips the view to a rounded rectangle. The provider reads the view's size on each query, so
     * the clip follows later size changes. A null view is ignored.
     */
    private void setViewRoundedOutline(View targetView, float radius) {
        if (targetView == null) {
            return;
        }
        targetView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        targetView.setClipToOutline(true);
    }

    /**
     * 刷新滑块三状态颜色
     *
     * @param pressedColor
     * @param normalColor
     * @param disabledColor
     */
    private void applyThumbStateColors(@ColorInt int pressedColor, @ColorInt int normalColor,
                                       @ColorInt int disabledColor) {
        // A global-theme state drawable, when present, wins over the passed colors.
        if (globalThemeApplied && thumbStateDrawable != null) {
            setThumbInternal(thumbStateDrawable);
        } else {
            setThumbInternal
                    (SeekbarDrawableFactory.//刷新滑块的drawable
                            createThumbColorDrawable(themeContext, pressedColor, normalColor, disabledColor));
        }
    }

    /**
     * 更新当前滑动位置以及ui的绘制位置等
     *
     * @param id
     */
    private void setLayerLevel(int id, float progress) {
        // Drawable levels run from 0 to 10000, so a fraction of 0.25 becomes level 2500. A
        // LayerDrawable is searched for the given layer id, falling back to the whole drawable;
        // with no drawable at all, only a redraw is requested.
        lastLevel = progress;
        Drawable drawable = getCurrentDrawableCompat();
        if (drawable instanceof LayerDrawable) {
            Drawable target = ((LayerDrawable) drawable).findDrawableByLayerId(id);
            if (target == null) {
                target = getCurrentDrawableCompat();
            }
            drawable = target;
        }
        float value = progressFraction(progress);
        if (drawable != null) {
            drawable.setLevel((int) (value * 10000f));
        } else {
            invalidate();
        }
        // For the progress layer this also moves the thumb to the same fraction.
        updateProgressLayer(id, value);
    }

    private void applyToastColor(@ColorInt int bgColor, boolean isDarkText) {
        if (toastTextView == null) {
            return;
        }
        // A fresh rectangle is built on each call. Its corners are 0 because the rounding comes
        // from the outline clip that updateToastRadius sets.
        GradientDrawable rectDrawable = new GradientDrawable();//矩形背景
        rectDrawable.setShape(GradientDrawable.RECTANGLE);
        rectDrawable.setCornerRadius(VResUtils.dp2Px(0));
        // A global-theme color resource overrides bgColor.
        if (globalThemeApplied && toastColorRes > 0) {
            rectDrawable.setColor(VResUtils.getColor(themeContext, toastColorRes));
            toastTextView.setBackground(rectDrawable);
        } else {
            rectDrawable.setColor(bgColor);
            toastTextView.setBackground(rectDrawable);
            // This only switches to black text; passing false does not restore an earlier color.
            if (isDarkText) {
                toastTextView.setTextColor(Color.parseColor("#000000"));
            }
        }
        updateToastRadius();
    }

    private void initResources() {
        // Caches orientation for onConfigurationChanged and loads bar heights, interpolators and
        // durations. It expects thumb to be set already, since thumbHeight is read from it.
        orientation = getResources().getConfiguration().orientation;
        maxHeight = themeContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        int minBarHeight = themeContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        currentBarHeight = minBarHeight;
        minHeight = minBarHeight;
        setMinWidth(minBarHeight);//最小是minHeight
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(),
                R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(),
                R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        // 弹性回弹的插值器
        translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(),
                R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        strengthenDuration = themeContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrinkDuration = themeContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translateDuration = themeContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        // Created once and reused; startStrengthenAnimation replaces its listeners on each press.
        strengthenAnimator = ValueAnimator.ofFloat(0, 1);//从0变到1
        thumbHeight = thumb.getIntrinsicHeight();
        strengthenAnimator.setInterpolator(strengthenInterpolator);
        strengthenAnimator.setDuration(strengthenDuration);//动画时长

        initPositionAnimator();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * Fills in the label text, computes its offset, and shows the label if it is not already
     * visible, then restarts the timed dismiss. A non-negative level chooses the text; otherwise
     * progress does. Without a text view, toastReady stays false and the label is hidden instead.
     */
    private void showToastAt(int x, int progress, int level) {
        int level0 = level >= 0 ? level : progress;
        setToastContent(level0);
        int[] toastPosition = new int[2];
        computeToastPosition(toastPosition, x);
        if (toastReady) {
            if (!isToastShowing() && isAttachedToWindow()) {
                if (hasToastAnchor()) {
                    showToastAnimated(toastScreenPosition(toastPosition));
                } else {
                    // The popup path is deferred with post, and the entrance animation starts on
                    // the popup's content view.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            VAbsSeekbarNewStyle.this.toastPopup.showAsDropDown(VAbsSeekbarNewStyle.this, toastPosition[0],
                                    toastPosition[1]);
                            if (VAbsSeekbarNewStyle.this.toastView != null) {
                                Animation animation = AnimationUtils.loadAnimation(VAbsSeekbarNewStyle.this.themeContext
                                        , R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                VAbsSeekbarNewStyle.this.toastView.startAnimation(animation);
                            }

                        }
                    });
                }
            }
            // Removing before re-posting keeps a single pending dismiss, so the label stays
            // toastDelay (700 ms by default) after its latest update.
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, toastDelay);
        } else {
            hideToast();
        }
    }

    /**
     * Hides without cancelling the pending timed dismiss; dismissToast does both.
     */
    private void hideToast() {
        if (hasToastAnchor()) {
            dismissToastAnimated();
        } else {
            PopupWindow popupWindow = this.toastPopup;
            if (popupWindow != null && popupWindow.isShowing()) {
                this.toastPopup.dismiss();
            }
        }
    }

    /**
     * Only the in-window hosts animate here; the popup shows itself in showToastAt.
     */
    private void showToastAnimated(int[] toastPosition) {
        if (!toastEnabled) {
            return;
        }

        if (hasToastAnchor()) {
            popupDismissing = false;
            Animation animation = AnimationUtils.loadAnimation(themeContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);//入场动画
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    toastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    positionToastView(toastPosition);//入场动画开始时摆放好toast的位置
                    toastView.setVisibility(View.VISIBLE);
                }
            });
            toastView.startAnimation(animation);
        }
    }

    /**
     * Begins a tracked drag once a move passes the slop. It marks the view pressed, redraws the
     * thumb area, records the start x used for later move deltas, notifies the listener and
     * applies the finger position. Because dragging is already true, handleMotionPosition takes
     * its drag branch.
     */
    private void onTouchPressStart(MotionEvent event) {
        setPressed(true);
        Drawable drawable = this.thumb;
        if (drawable != null) {
            invalidate(drawable.getBounds());//在指定区域重新绘制
        }
        touchHeld = true;
        pendingDismiss = true;
        touchStartX = event.getX();
        notifyStartTracking();
        handleMotionPosition(event, false, false);
        disallowParentIntercept();
    }

    /**
     * Runs only for in-window hosts whose label is visible and not already leaving; at the end the
     * label is INVISIBLE, so isToastShowing reads false.
     */
    private void dismissToastAnimated() {
        if (!toastEnabled) {
            return;
        }

        if (hasToastAnchor() && this.toastView.getVisibility() == View.VISIBLE && !popupDismissing) {
            popupDismissing = true;
            Animation dismissAnimation = AnimationUtils.loadAnimation(themeContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    popupDismissing = false;
                    toastView.setTranslationX(toastView.getTranslationX());
                    toastView.setTranslationY(toastView.getTranslationY());
                    toastView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            toastView.startAnimation(dismissAnimation);
        }
    }

    /**
     * 松手时的缩小动画
     */
    private void startShrinkAnimation() {
        // Duration scales with how far the bar has grown: shrinkDuration 300, minHeight 4,
        // maxHeight 12 and a bar at 8 give 150 ms. It divides by maxHeight - minHeight, so the two
        // dimensions must differ.
        if (!animationEnabled) {
            return;
        }

        animatingThumb = false;
        // Cancels the press animation so the two listeners do not fight over the heights.
        strengthenAnimator.cancel();
        startBarHeight = currentBarHeight;
        startThumbHeight = thumbHeight;
        shrinkAnimator = ValueAnimator.ofFloat(0, 1);
        shrinkAnimator.setInterpolator(shrinkInterpolator);
        shrinkAnimator.setDuration(shrinkDuration * (currentBarHeight - minHeight) / (maxHeight - minHeight));

        shrinkAnimator.start();
        // Added after start and effective from the next frame. Each frame interpolates the bar
        // back to minHeight and the thumb back to its intrinsic height, starting from the values
        // captured above.
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animAlpha = (float) animation.getAnimatedValue();
                currentBarHeight = (int) (startBarHeight + ((minHeight - startBarHeight) * animAlpha));
                thumbHeight = (int) (startThumbHeight + animAlpha * (thumb.getIntrinsicHeight() - startThumbHeight));
                layoutThumbAndBar(getWidth(), getHeight());
            }
        });
    }

    /**
     * Runs only while the bar is taller than at rest. A pill the size of the bar is drawn with
     * DST_IN, so everything already drawn inside the bitmap's rectangle keeps only the pixels
     * under the pill; this rounds the track and trims tick marks. The thumb is drawn afterward and
     * is not clipped.
     */
    private void drawMask(Canvas canvas) {
        int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight() + thumbOffset;
        if (minHeight > 0 && currentBarHeight > minHeight && totalWidth > 0) {
            maskBitmap = createMaskBitmap(totalWidth, currentBarHeight);
            // Defaults to vertical centering, replaced by the progress drawable's top when there
            // is one so the mask lines up with the bar.
            int y = (getHeight() - currentBarHeight - 1) / 2;
            if (getCurrentDrawableCompat() != null) {
                y = getCurrentDrawableCompat().getBounds().top;
            }

            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            maskPaint.reset();//重新清空画笔
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // In RTL the mask starts thumbOffset further left, matching the mirrored thumb
            // placement.
            if (isLayoutRtl() && rtlAware) {
                canvas.drawBitmap(maskBitmap, getPaddingLeft() - thumbOffset, y, maskPaint);
            } else {
                canvas.drawBitmap(maskBitmap, getPaddingLeft(), y, maskPaint);
            }
            // Clearing the xfermode keeps later draws with maskPaint normal.
            maskPaint.setXfermode(null);

        }
    }

    // 按下滑块的动画
    private void startStrengthenAnimation() {
        // Skipped when a global-theme state drawable supplies the thumb. Otherwise the bar grows
        // from minHeight and the thumb from its intrinsic height, both to maxHeight. Old update
        // listeners are removed first so repeated presses do not stack them.
        if (!animationEnabled) {
            return;
        }

        animatingThumb = true;
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
        if (!globalThemeApplied || thumbStateDrawable == null) {
            strengthenAnimator.setInterpolator(strengthenInterpolator);
            strengthenAnimator.setDuration(strengthenDuration);
            strengthenAnimator.removeAllUpdateListeners();
            strengthenAnimator.start();
            strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animAlpha = (float) animation.getAnimatedValue();
                    currentBarHeight = (int) (minHeight + ((maxHeight - minHeight) * animAlpha));
                    thumbHeight = (int) (thumb.getIntrinsicHeight() + animAlpha * (maxHeight - thumb.getIntrinsicHeight()));
                    layoutThumbAndBar(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * 把触摸的X坐标转换为seekbar的进度
     *
     * @param x
     * @return
     */
    private float positionToValue(float x) {
        // LTR example: padding 20 on a 640 px view leaves a 600 px track, and x = 320 gives scale
        // 0.5, so range 0–100 yields 50. Left of the track returns min; right of it keeps scale
        // 1.0 and returns max. Neither edge case adds fractionOffset or progressOffset.
        int frameWidth = getWidth();
        int availableWidth = frameWidth - getPaddingLeft() - getPaddingRight();

        float scale = 1.0f;
        float offsets = 0.0f;
        if (isLayoutRtl() && rtlAware) {
            // RTL: touches right of the width minus the left padding map to the minimum, touches
            // left of the left padding map to the maximum, and the middle is measured from the
            // right.
            if (x > frameWidth - getPaddingLeft()) {
                scale = 0.0f;
            } else if (!(x < getPaddingLeft())) {
                scale = (availableWidth - x + getPaddingLeft()) / (float) availableWidth + fractionOffset;
                offsets = progressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (!(x > frameWidth - getPaddingRight())) {
                scale = (x - getPaddingLeft()) / (float) availableWidth + fractionOffset;
                offsets = progressOffset;
            }
        }
        return offsets + (scale * (getMax() - getMinCompat()) + getMinCompat());//把滑块的位置归化到seekbar的进度
    }

    /**
     * 处理在触摸下或拖动过程中的进度变化
     *
     * @param event
     * @param fromTouch
     * @param fromDrag
     */
    private void handleMotionPosition(MotionEvent event, boolean fromTouch, boolean fromDrag) {
        // Three cases. A tap with progress animation on animates to the tick under the finger. Any
        // other call while not dragging animates the current value onto its nearest tick, or to
        // the finger when sticking is off. During a drag the raw finger value is applied directly,
        // and snapProgressToTick only refreshes currentTickLevel.
        float originX = Math.round(event.getX());
        float originY = Math.round(event.getY());

        float newValue = positionToValue(originX);
        updateBackgroundHotspot(originX, originY);

        if (fromTouch && progressAnimEnabled) {
            float current = getProgress();
            // In immediate mode a running animation's target is the start point instead of the
            // on-screen value, so rapid taps chain from where the last one was heading.
            float start = immediateProgress && animatingTargetValue != -1
                    && positionAnimator.isRunning() ? animatingTargetValue : current;
            float snapped = snapProgressToTick(Math.round(newValue));
            animateProgressTo(start, !stickEnabled ? Math.round(newValue) : snapped);
        } else if (!dragging) {
            float current = getProgress();
            float snapped = snapProgressToTick(Math.round(current));
            animateProgressTo(current, !stickEnabled ? Math.round(newValue) : snapped);
        } else {//拖动过程中
            snapProgressToTick(Math.round(newValue));//更新当前的tick
            setProgressInternal(Math.round(newValue), true, false, false, false);
        }
    }

    // 画刻度
    private void drawTickMarks(Canvas canvas) {
        // Applies any pending tick level first, then draws tickCount marks evenly spaced so the
        // first and last sit just inside the track ends. Fewer than three ticks draws nothing,
        // because tc ≤ 1 returns early.
        if (tickMark != null) {
            syncTickState();
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            int tc = tickCount - 1;
            if (tc <= 1) {
                return;
            }
            int w = tickMark.getIntrinsicWidth();
            int h = tickMark.getIntrinsicHeight();
            // A negative intrinsic size, meaning no fixed size, falls back to a half-extent of 1
            // px.
            int halfW = w >= 0 ? w / 2 : 1;
            int halfH = h >= 0 ? h / 2 : 1;
            int mcy = getHeight() / 2;
            tickMark.setBounds(-halfW, mcy - halfH, halfW, mcy + halfH);

            // Spacing example: a 600 px track, 8 px marks and 5 ticks give (600 − 8) / 4 = 148 px
            // between centers.
            float plus = (float) (getWidth() - getPaddingLeft() - getPaddingRight() - w) / tc;
            int i = 0;
            int restoreCount = canvas.save();
            canvas.translate(getPaddingLeft() + halfW, 0f);
            for (; i < tickCount; ++i) {
                // The highlighted index draws the tinted copy in place of the normal mark, using
                // the same bounds and the same step.
                if (highlightTickIndex != -1 && i == highlightTickIndex && highlightTickDrawable != null) {
                    highlightTickDrawable.setBounds(tickMark.getBounds());
                    highlightTickDrawable.draw(canvas);
                    if (i != tickCount - 1) {
                        canvas.translate(plus, 0f);
                    }
                } else if (i != tickCount - 1) {
                    tickMark.draw(canvas);
                    canvas.translate(plus, 0f);
                } else {
                    tickMark.draw(canvas);//最后一个tick不需要平移
                }
            }
            canvas.restoreToCount(restoreCount);
        }
    }

    /**
     * Centers the label on x and places it above the bar. For the popup, y also subtracts the
     * seekbar height, because showAsDropDown measures from the seekbar's bottom. With a 40 px
     * label, 2 px offset and 48 px seekbar, the popup gets −90 and in-window hosts get −42.
     */
    private void computeToastPosition(int[] toastPosition, int x) {
        // Measures on demand, since the label may never have been laid out yet.
        if (toastView.getMeasuredWidth() == 0 || toastView.getMeasuredHeight() == 0) {
            toastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        toastPosition[0] = x - toastView.getMeasuredWidth() / 2;
        toastPosition[1] = (hasToastAnchor() ? -toastOffset : -toastOffset - this.getHeight())
                - toastView.getMeasuredHeight();
    }

    /**
     * 更新弹窗，已显示就更新，否则弹出
     *
     * @param level
     * @param progress
     */
    private void updateToast(int level, int progress) {
        // Does nothing unless the label is enabled and tick texts exist; a negative progress means
        // the current one. x is progress / (max − min) across the track plus the left padding:
        // progress 50, range 100, a 600 px track and padding 20 give 320. In RTL it is negated and
        // offset by the right padding.
        if (!toastEnabled) {
            return;
        }
        if (tickContentDescriptions != null && tickContentDescriptions.size() != 0) {
            if (progress < 0) {
                progress = getProgress();
            }
            int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float fraction = (progress / ((float) (getMax() - getMinCompat())));
            int x = isLayoutRtl() && rtlAware ? (-(int) (fraction * totalWidth) - getPaddingRight())
                    : ((int) (fraction * totalWidth) + getPaddingLeft());

            // An already visible label is only moved and retimed; otherwise it is shown.
            if (isToastShowing()) {
                updateToastPopup(x, progress, level);
            } else {
                showToastAt(x, progress, level);
            }
        }
    }

    /**
     * 根据拖动方向、距离和速度计算目标进度
     *
     * @param fullWidth
     * @param progress
     * @return
     */
    private int computeFlingProgress(int fullWidth, int progress) {
        // Outside a drag the input is returned unchanged. During a drag, movement against the drag
        // direction holds the current value. Otherwise the result is the current value plus the
        // last step's distance in progress units times a factor; the input only decides direction.
        if (!dragging) {
            return progress;
        }
        int currentProgress = getProgress();
        if (reverseDrag) {
            if (progress > currentProgress) {
                return currentProgress;
            }
        } else if (progress < currentProgress) {
            return currentProgress;
        }
        // segment is the pixel width of one tick interval, so tickPositions must hold at least two
        // entries here.
        int segment = fullWidth / (tickPositions.length - 1);
        float scaledX = Math.max(((float) fullWidth / VDeviceUtils.getScreenWidth(themeContext)) * lastTouchX - getPaddingStart(), 0.0f);
        float segmentWidth = segment;
        // The factor is 1 for fast moves (|vx| ≥ 2000 px/s); otherwise it is 9 / (f + 10), where f
        // in [0, 1) is where the scaled finger sits within a segment. f = 0.5 gives 0.857, so a 30
        // px step on a 600 px track with range 100 is 5 units, which becomes 4.
        float factor = velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= 2000.0f ? 1.0f
                : 9.0f / ((scaledX % segmentWidth) / segmentWidth + 10.0f);
        int offset = (int) (offsetToProgress(dragDistance) * factor);
        return reverseDrag ? currentProgress - offset : currentProgress + offset;
    }

    /**
     * 滑到tick附近时马达震动
     *
     * @param progress
     */
    private void checkTickHaptic(int progress) {
        // Moving more than tickTolerance from the last buzz position re-arms the same tick, so
        // leaving it and coming back buzzes again.
        if (Math.abs(progress - lastProgressX) > tickTolerance && lastProgressX != -1) {
            tickChangedSinceLast = true;
        }
        int index = tickIndexForProgress(Math.round(progress));//手指滑到了哪个tick
        int trackWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        // SNAP_DISTANCE (5 dp) is converted to progress units. With range 100 and a 1000 px track,
        // 15 px gives 1. With a zero-width track it is 0, so nothing buzzes.
        snapRange = trackWidth != 0 ? (getMax() - getMinCompat()) * SNAP_DISTANCE / trackWidth : 0;
        // Buzzes when the value is within snapRange of the nearest tick, and that tick either
        // differs from the last one buzzed or the value has moved away since. The buzz tick and
        // position are then recorded.
        if (index != -1 && Math.abs(progress - tickPositions[index]) < snapRange
                && (lastTickLevel != index || tickChangedSinceLast)) {
            performLraVibrate();
            lastTickLevel = index;
            tickChangedSinceLast = false;
            lastProgressX = progress;
        }
    }

    /**
     * Rounds to the nearest tick. With range 100 and 5 ticks the interval is 25, so 37 gives 1.48
     * + 0.5 → 1 and 38 gives 2.02 → 2. Results are clamped to 0..tickCount − 1, and progress is
     * not shifted by min.
     */
    private int tickIndexForProgress(int progress) {
        float range = getMax() - getMinCompat();
        int index = (int) (progress / (range / (tickCount - 1)) + 0.5f);
        if (index >= tickCount - 1) {
            index = tickCount - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Moves an already visible label; popup.update with -1 width and height keeps the popup's
     * size. A hidden label is not shown here, though its text still updates.
     */
    private void updateToastPopup(int x, int progress, int level) {
        int level0 = level >= 0 ? level : progress;
        setToastContent(level0);
        int[] toastPosition = new int[2];
        computeToastPosition(toastPosition, x);
        if (toastReady) {
            if (isToastShowing()) {
                if (hasToastAnchor()) {
                    positionToastView(toastScreenPosition(toastPosition));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            VAbsSeekbarNewStyle.this.toastPopup.update(VAbsSeekbarNewStyle.this, toastPosition[0], toastPosition[1], -1, -1);
                        }
                    });
                }
                handler.removeCallbacks(dismissRunnable);
                handler.postDelayed(dismissRunnable, toastDelay);
            }
        } else {
            hideToast();
        }
    }

    /**
     * <p>Return the value in {@link #tickPositions} nearest to the progress
     *
     * @param progress progress
     * @return
     */
    private int snapProgressToTick(int progress) {
        // Ticks at 0, 25, 50, 75, 100 and an input of 38 map to index 2 and return 50. Positions
        // are rebuilt first when missing or marked stale.
        if (tickPositions == null || tickPositionsDirty) {
            computeTickPositions();
        }
        int position = tickIndexForProgress(progress);
        if (position != currentTickLevel) {
            currentTickLevel = position;
        }
        return tickPositions[position];
    }

    /**
     * 动画控制进度变化
     *
     * @param from
     * @param to
     */
    private void animateProgressTo(float from, float to) {
        // In immediate mode a running animation is cancelled first, which runs its cancel and end
        // listeners and commits its target. The label is pointed at the new target before the
        // animation starts.
        if (from == to) {
            return;
        }
        if (positionAnimator != null && positionAnimator.isRunning() && immediateProgress) {
            positionAnimator.cancel();
        }
        setupPositionAnimator(from, to);
        updateToast(Math.round(to), Math.round(from));
        if (positionAnimator != null) {
            positionAnimator.start();
        }
    }

    /**
     * Maps progress to 0..1 within min..max: min 0, max 200 and progress 50 give 0.25. An empty or
     * inverted range returns 0.
     */
    private float progressFraction(float progress) {
        int min = getMinCompat();
        int range = getMax() - min;
        float fraction = 0f;
        if (range > 0) {
            fraction = (progress - ((float) min)) / ((float) range);
        }
        return fraction;
    }

    /**
     * Without a thumb only the caller's rectangles are excluded. Otherwise the thumb bounds move
     * into view coordinates, grow to a square of at least min(view height, thumbExclusionSize),
     * and go ahead of the caller's rectangles. The same list and Rect are reused on each call.
     */
    private void updateGestureExclusion() {
        if (thumb == null) {
            super.setSystemGestureExclusionRects(systemGestureExclusions);
        } else {
            gestureExclusionRects.clear();
            thumb.copyBounds(thumbBounds);
            thumbBounds.offset(getPaddingStart() - thumbOffset, getPaddingTop());
            expandBounds(thumbBounds, Math.min(getHeight(), thumbExclusionSize));
            gestureExclusionRects.add(thumbBounds);
            gestureExclusionRects.addAll(systemGestureExclusions);
            super.setSystemGestureExclusionRects(gestureExclusionRects);
        }
    }

    /**
     * Fraction of the current progress within min..max, used to place the thumb.
     */
    private float getScale() {
        int p = getProgress();
        return progressFraction(p);
    }

    /**
     * 获取seekbar滑动的速度x
     *
     * @return
     */
    private float getXVelocity() {
        // Absolute horizontal speed in px/s from the last computeCurrentVelocity, or 0 when no
        // tracker is active.
        return velocityTracker != null ? Math.abs(velocityTracker.getXVelocity()) : 0f;
    }

    /**
     * Converts a seekbar-relative offset into the host container's coordinates using screen
     * positions, minus the custom anchor's start and top padding. A seekbar at (100, 500), a
     * container at (0, 80) and an offset of (−20, −42) give (80, 378).
     */
    private int[] toastScreenPosition(int[] contentPos) {
        int[] location = new int[2];
        if (customAnchor != null) {
            customAnchor.getLocationOnScreen(location);
        } else {
            contentFrame.getLocationOnScreen(location);
        }

        int containerLeft = location[0];
        int containerTop = location[1];
        int[] base = new int[2];
        getLocationOnScreen(base);
        int baseLeft = base[0];
        int baseTop = base[1];
        int[] absolute = new int[2];
        absolute[0] = contentPos[0] + baseLeft - containerLeft
                - (customAnchor == null ? 0 : customAnchor.getPaddingStart());
        absolute[1] = contentPos[1] + baseTop - containerTop
                - (customAnchor != null ? customAnchor.getPaddingTop() : 0);
        return absolute;
    }

    /**
     * 设置滑块和进度条的位置，两者竖直居中对齐
     *
     * @param w
     * @param h
     */
    private void layoutThumbAndBar(int w, int h) {
        // Centers the taller of thumb and bar in the content height, then centers the shorter one
        // inside it. Content height 48, thumb 24 and bar 4 give a thumb top of 12 and a bar top of
        // 22. The progress drawable spans the track width from 0; the thumb is then placed at the
        // current progress.
        int y = h - getPaddingTop() - getPaddingBottom();
        Drawable currentDrawable = getCurrentDrawableCompat();

        int thumbDrawableHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int controlTop;
        int progressHeight = currentBarHeight;
        int progressTop;
        if (thumbDrawableHeight > progressHeight) {
            controlTop = (y - thumbDrawableHeight) / 2;
            progressTop = controlTop + (thumbDrawableHeight - progressHeight) / 2;
        } else {
            progressTop = (y - progressHeight) / 2;
            controlTop = progressTop + (progressHeight - thumbDrawableHeight) / 2;
        }
        if (currentDrawable != null) {
            currentDrawable.setBounds(0, progressTop, w - getPaddingEnd() - getPaddingStart(), progressTop + progressHeight);
        }
        if (thumb != null) {
            layoutThumb(w, thumb, getScale(), controlTop);
        }
    }

    /**
     * Stores the target and swaps in fresh listeners, removing the previous pair so only one set
     * reacts to this run.
     */
    private void setupPositionAnimator(float from, final float to) {
        animatingTargetValue = to;
        positionAnimator.setFloatValues(from, to);
        if (positionUpdateListener != null) {
            positionAnimator.removeUpdateListener(positionUpdateListener);
        }
        if (positionListener != null) {
            positionAnimator.removeListener(positionListener);
        }
        this.positionUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float target = (float) valueAnimator.getAnimatedValue();
                // With accessibility on, frames only move the drawable level and thumb, leaving
                // stored progress alone until the end listener commits it; otherwise every frame
                // writes progress.
                if (VAbsSeekbarNewStyle.this.accessibilityManager.isEnabled()) {
                    VAbsSeekbarNewStyle.this.setLayerLevel(android.R.id.progress, target);
                } else {
                    VAbsSeekbarNewStyle.this.syncProgressVisuals(Math.round(target), false);
                }
                updateToast(Math.round(to), Math.round(target));
            }
        };
        positionAnimator.addUpdateListener(this.positionUpdateListener);
        this.positionListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel commits the target with snapping, and with a listener callback outside
                // immediate mode, then always reports stop tracking.
                setProgressInternalFull(Math.round(to), true, false, true, true, !immediateProgress);
                notifyStopTracking();
                if (pendingDismiss) {
                    dismissToast();
                }
                pendingDismiss = false;
                animatingProgress = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End commits the same way, but reports stop tracking only outside immediate mode,
                // because immediate mode already reported it at start.
                setProgressInternalFull(Math.round(to), true, false, true, true, !immediateProgress);
                if (!immediateProgress) {
                    notifyStopTracking();
                }
                if (pendingDismiss) {
                    dismissToast();
                }
                pendingDismiss = false;
                animatingProgress = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // In immediate mode the final value and stop-tracking are reported as soon as the
                // animation begins.
                animatingProgress = true;
                if (immediateProgress) {
                    notifyProgressChanged(to, true);
                    notifyStopTracking();
                }
            }
        };
        positionAnimator.addListener(this.positionListener);
    }

    /**
     * Keeps the label at least toastLeftPadding from the left. On the right it stays inside the
     * anchor width minus toastRightPadding, or inside the screen width when there is no anchor. A
     * 1080 px screen, a 200 px label and x = 950 give 880.
     */
    private int clampToastX(int x) {
        // Left edge limit
        if (x < toastLeftPadding) {
            return toastLeftPadding;
        }
        // Right edge limit (screen or anchor width)
        if (customAnchor != null) {
            int endEdge = x + toastView.getMeasuredWidth();
            int anchorWidth = customAnchor.getMeasuredWidth();
            int rightLimit = anchorWidth - toastRightPadding;
            if (endEdge > rightLimit) {
                return anchorWidth - toastView.getMeasuredWidth() - toastRightPadding;
            }
        } else {
            int endEdge = x + toastView.getMeasuredWidth();
            int screenWidth = VDeviceUtils.getScreenWidth(themeContext);
            if (endEdge > screenWidth) {
                return VDeviceUtils.getScreenWidth(themeContext) - toastView.getMeasuredWidth();
            }
        }
        return x;
    }

    /**
     * 支持线性马达时触发震动
     */
    private void performLraVibrate() {
        // Returns quietly unless haptics are enabled here, the checked system property reads "1",
        // a Vibrator exists, and the system haptic-feedback setting is not 0 (a missing setting
        // counts as on). The vibration is a reflective call with fixed arguments on the Vibrator's
        // class; any failure, including a missing method, is only logged.
        if (!hapticEnabled) {
            return;
        }
        String supportLra = SeekbarDrawableFactory.getSystemProperty("persist.vivo.support.lra", "0");
        boolean isLraSupported = "1".equals(supportLra);
        if (vibrator == null || !isLraSupported) {
            return;
        }

        int hapticFeedbackEnabled = Settings.System.getInt(getContext()
                .getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

        if (hapticFeedbackEnabled == 0) {
            return;
        }
        Class<? extends Vibrator> vibratorClass = vibrator.getClass();
        Method vibratorProMethod;
        try {
            vibratorProMethod = vibratorClass
                    .getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (vibratorProMethod != null) {
                vibratorProMethod.invoke(vibrator, 113, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.d("vseekbar_5.0.0.15_VAbsNew", "trigger vibrate error");
        }
    }

    /**
     * Each tick's progress is i × (range / (tickCount − 1)) in integer math: range 100 with 3
     * ticks gives 0, 50, 100, and with 7 ticks the step is 16, giving 0 … 96. The pixel-based
     * float value is replaced whenever it differs. tickDensityPx becomes a third of the tick
     * spacing. Needs a thumb and at least two ticks.
     */
    private void computeTickPositions() {
        int count = tickCount - 1;
        thumbWidth = thumb.getIntrinsicWidth();
        float tickInterval = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        tickDensityPx = (int) (1.0f * tickInterval / 3.0f);
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int totalRange = getMax() - getMinCompat();
        tickPositions = new int[tickCount];
        tickPositions[0] = getMinCompat();
        int every = totalRange / count;
        for (int i = 0; i < tickCount; ++i) {
            tickPositions[i] = (int) (i * tickInterval * (totalRange / (float) trackWidth));
            if (tickPositions[i] != i * every) {
                tickPositions[i] = every * i;
            }
        }
        tickPositionsDirty = false;
    }

    /**
     * Prepares, but does not start, a 50 ms move from the pushed-ahead value to the snapped tick;
     * the caller starts it. Each frame writes progress and moves the label. The end commits the
     * tick value and may buzz; a cancel commits without buzzing.
     */
    private void startJumpAnimation(int startX, final int targetX) {
        stepAnimator = ValueAnimator.ofFloat(startX, targetX);
        stepAnimator.setInterpolator(translateInterpolator);
        stepAnimator.setDuration(50);
        stepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (float) animation.getAnimatedValue();
                syncProgressVisuals(Math.round(position), false);
                updateToast(Math.round(targetX), Math.round(position));
            }
        });
        stepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animatingTick = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingTick = false;
                syncProgressVisuals(Math.round(targetX), false);
                checkTickHaptic(Math.round(targetX));

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatingTick = false;
                syncProgressVisuals(Math.round(targetX), false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (stepAnimator.isRunning()) {
            stepAnimator.cancel();
        }
    }

    /**
     * Can run more than once. The label view is inflated once and detached from any earlier host,
     * then added to customAnchor, else to the activity's content FrameLayout, else wrapped in a
     * PopupWindow. Both in-window hosts start it INVISIBLE, so isToastShowing reads false until it
     * is shown.
     */
    private void initToastView() {
        followRadius = VThemeIconUtils.getFollowSystemFillet();

        if (toastView == null) {
            toastView = LayoutInflater.from(themeContext)
                    .inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        contentFrame = null;
        toastPopup = null;

        if (customAnchor != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            customAnchor.addView(toastView, layoutParams);
            toastView.setVisibility(INVISIBLE);
        } else if (getContext() instanceof Activity
                && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            contentFrame = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentFrame.addView(toastView, layoutParams);
            toastView.setVisibility(INVISIBLE);
        } else {
            toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }

        // 2 dp converted to pixels.
        toastOffset = (int) (themeContext.getResources().getDisplayMetrics().density * 2);
        toastColorRes = VGlobalThemeUtils.
                getGlobalIdentifier(themeContext,
                        R.color.torviria_vseekbar_toast_color_rom14_0,
                        globalThemeApplied,
                        "torviria_vseekbar_toast_color_rom14_0",
                        "color", "vivo");

        // The text view is bound once, so the text weight and the global-theme background tint
        // apply on the first call only.
        if (toastTextView == null) {
            toastTextView = toastView.findViewById(R.id.torviria_toast_textview);

            if (VRomVersionUtils.getMergedRomVersion(themeContext) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(toastTextView);
            }

            if (globalThemeApplied && toastColorRes > 0) {
                if (toastTextView != null && (toastTextView.getBackground() != null)) {
                    toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(themeContext, toastColorRes), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
    }

    /**
     * Values and listeners are set per run in setupPositionAnimator; the interpolator and duration
     * stay fixed.
     */
    private void initPositionAnimator() {
        positionAnimator = ValueAnimator.ofFloat();
        positionAnimator.setInterpolator(translateInterpolator);
        positionAnimator.setDuration((long) translateDuration);
    }

    /**
     * For the popup, its own showing state counts; for in-window hosts, the visibility of the
     * label view.
     */
    private boolean isToastShowing() {
        return (this.toastPopup != null && this.toastPopup.isShowing())
                || ((contentFrame != null || customAnchor != null)
                && toastView.getVisibility() == View.VISIBLE);
    }

    private boolean hasToastAnchor() {
        return this.contentFrame != null || this.customAnchor != null;
    }

    /**
     * Recycles the previous mask before allocating, since drawMask calls this every frame while
     * the bar is enlarged. The radius is half the height when roundedCorners is on, giving a pill.
     */
    private Bitmap createMaskBitmap(int width, int height) {
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = Bitmap.createBitmap(themeContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        maskPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(0, 0, width, height, roundedCorners ? (height / 2) : 0,
                roundedCorners ? (height / 2) : 0, maskPaint);
        return maskBitmap;
    }

    /**
     * Same shape rules as createMaskBitmap, drawn into a new bitmap sized by updateMaskBitmap.
     */
    private Bitmap createRoundedBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(themeContext.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        maskPaint.setColor(Color.RED);
        canvas.drawRoundRect(0, 0, width, height, roundedCorners ? (height / 2) : 0,
                roundedCorners ? (height / 2) : 0, maskPaint);

        return bitmap;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Goes straight to the superclass, so internal palette changes do not mark a caller drawable
     * the way the public override does.
     */
    private void setProgressDrawableInternal(Drawable d) {
        super.setProgressDrawable(d);
    }

    /**
     * rom14白天模式动态系统色
     *
     * @param colorGradient
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] colorGradient) {
        // Reads fixed palette entries by index. One entry colors the thumb, progress accent and
        // label; another colors the track unless blur is supported, in which case the resource
        // background is kept; another colors the tick marks.
        applyThumbColors
                (colorGradient[2]);
        int progressColor = VBlurUtils.isSystemSupportBlur() ? themeContext.getResources().
                getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5) : colorGradient[11];
        applyProgressColor(progressColor, colorGradient[2]);
        applyToastColor(colorGradient[2], false);
        setTickMark
                (tickMark = SeekbarDrawableFactory
                        .createTickMarkDrawable(//设置滑块的tick
                                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),//gear宽度
                                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),//gear高度
                                colorGradient[9], false, 0.0f));
    }

    /**
     * rom14黑色模式动态系统色
     *
     * @param colorGradient
     */
    private void setSeekbarSystemColorNightModeRom14(int[] colorGradient) {
        // Night counterpart reading different palette entries; the label text turns black when
        // VThemeIconUtils judges the palette black.
        applyThumbColors
                (colorGradient[1]);
        int progressColor = VBlurUtils.isSystemSupportBlur() ? themeContext.getResources().
                getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5) : colorGradient[7];
        applyProgressColor(progressColor, colorGradient[1]);
        applyToastColor(colorGradient[1], VThemeIconUtils.isBlackSystemColor(colorGradient));
        setTickMark
                (tickMark = SeekbarDrawableFactory
                        .createTickMarkDrawable(//设置滑块的tick
                                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),//gear宽度
                                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),//gear高度
                                colorGradient[9], false, 0.0f));
    }

    /**
     * rom13及以下的动态系统色
     *
     * @param systemVersion 系统版本号
     */
    private void setSeekbarSystemColorRom13AndLess(float systemVersion) {
        // -1 means no system primary color, and the current colors stay. Otherwise that color
        // drives the thumb, progress accent and label over the resource track background.
        int mainColor = VThemeIconUtils.getSystemPrimaryColor();
        if (mainColor == -1) {
            return;
        }
        this.applyThumbColors(mainColor);
        int progressColor = themeContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5);
        this.applyProgressColor(progressColor, mainColor);
        this.applyToastColor(mainColor, false);
    }

    /**
     * 设置滑块
     */
    private void setThumbInternal(Drawable newThumb) {
        // Moves the drawable callback from the old thumb to the new one, requests layout only when
        // the intrinsic size changed, and copies the current drawable state onto a replacement so
        // the pressed or disabled look carries over.
        boolean replaced = false;
        if (thumb != null && newThumb != thumb) {
            replaced = true;
            thumb.setCallback(null);
        }

        if (newThumb != null) {
            newThumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                newThumb.setLayoutDirection(getLayoutDirection());
            }

            if (replaced && (newThumb.getIntrinsicWidth() != thumb.getIntrinsicWidth()
                    || newThumb.getIntrinsicHeight() != thumb.getIntrinsicHeight())) {
                requestLayout();
            }
            thumb = newThumb;
            invalidate();
            if (replaced && newThumb.isStateful()) {
                newThumb.setState(getDrawableState());
            }
        }
    }

    /**
     * 设置弹窗的内容，每个tick对应一个文字
     */
    private void setToastContent(int value) {
        // Picks the text for the tick nearest value, keeping the previous text when no entry
        // exists. toastReady only says whether a text view exists; the show and update paths hide
        // the label when it is false.
        toastReady = false;
        if (toastTextView != null) {
            int tick = tickIndexForProgress(value);
            if (tickContentDescriptions != null && tickContentDescriptions.size() > tick) {
                String desc = tickContentDescriptions.get(tick);
                toastTextView.setText(desc);
            }
            toastReady = true;
        }
    }

    /**
     * 根据系统的圆角等级设置弹窗的圆角
     *
     * @param filletLevel int
     */
    private void setToastRadius(int filletLevel) {
        // Fillet level 0 maps to 3 dp, 2 to 11 dp, 3 to 15 dp, and anything else, including 1, to
        // 8 dp.
        if (toastTextView == null || toastView == null) {
            return;
        }
        switch (filletLevel) {
            case 0:
                setViewRoundedOutline(this.toastView, VResUtils.dp2Px(3));
                break;
            case 2:
                setViewRoundedOutline(this.toastView, VResUtils.dp2Px(11));
                break;
            case 3:
                setViewRoundedOutline(this.toastView, VResUtils.dp2Px(15));
                break;
            default:
                setViewRoundedOutline(this.toastView, VResUtils.dp2Px(8));
        }
    }

    /**
     * Here progress is already a 0..1 fraction, and only the progress layer moves the thumb.
     */
    private void updateProgressLayer(int id, float progress) {
        if (id == android.R.id.progress && thumb != null) {
            layoutThumb(getWidth(), thumb, progress, Integer.MIN_VALUE);
            invalidate();
        }
    }

    /**
     * Applies a level from setCurrentTickLevel at the next draw, once positions match the laid-out
     * width, by setting progress to that tick's value with snapping and a listener callback.
     */
    private void syncTickState() {
        if (tickLevelDirty || tickPositionsDirty) {
            if (tickPositions == null || tickPositionsDirty) {
                computeTickPositions();
            }
            int target = tickPositions[currentTickLevel];
            setProgressInternal(target, true, false, true, false);
            tickLevelDirty = false;
        }
    }

    /**
     * Converts pixels to progress units: 30 px on a 600 px track with range 100 gives 5.
     */
    private float offsetToProgress(float offset) {
        return (offset / (getWidth() - getPaddingLeft() - getPaddingRight()) + fractionOffset) * (getMax() - getMinCompat());
    }

    /**
     * @param customAnchor     弹窗的view
     * @param findViewByParent true表示使用该view的根视图作为容器, false表示使用该view的父容器
     */
    public void attachToast(ViewGroup customAnchor, boolean findViewByParent) {
        // Chooses the label host: the root view when findViewByParent is true, otherwise the given
        // view's parent, falling back to the view itself. initToastView then moves the label
        // there.
        if (findViewByParent) {
            View root = customAnchor.getRootView();
            if (root instanceof ViewGroup) {
                this.customAnchor = (ViewGroup) root;
            }
        } else {
            if (customAnchor.getParent() instanceof ViewGroup) {
                this.customAnchor = (ViewGroup) customAnchor.getParent();
            }
        }
        if (this.customAnchor == null) {
            this.customAnchor = customAnchor;
        }
        initToastView();
    }

    /**
     * 设置seekbar的进度，并绘制界面
     *
     * @param progress      seekbar的进度
     * @param fromUser      是否是用户操作
     * @param animate       是否动画设置进度
     * @param snapToTick    是否归化到tick上
     * @param fromAnimation 是否来自进度动画
     * @return 设置结果
     */
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean snapToTick, boolean fromAnimation) {
        // Always asks for a listener callback.
        return this.setProgressInternalFull(progress, fromUser, animate, snapToTick, fromAnimation, true);
    }

    /**
     * 设置进度最终方法
     *
     * @param progress       seekbar的进度
     * @param fromUser       是否是用户操作
     * @param animate        是否动画设置进度
     * @param snapToTick     是否归化到tick上
     * @param fromAnimation  是否来自进度动画
     * @param notifyListener 是否回调进度变化
     * @return 设置结果
     */
    public boolean setProgressInternalFull(int progress, boolean fromUser, boolean animate, boolean snapToTick, boolean fromAnimation, boolean notifyListener) {
        // Snap tolerance in progress units is range × tickDensityPx / track width, so range 100,
        // 50 px and 600 px give 8. Before layout it falls back to 1% of the range.
        int controlWidth = this.getWidth() - this.getPaddingEnd() - this.getPaddingStart();
        if (controlWidth > 0) {
            this.tickTolerance = ((this.getMax() - this.getMinCompat()) * this.tickDensityPx) / controlWidth;
        } else {
            this.tickTolerance = (this.getMax() - this.getMinCompat()) / 100;
        }
        // During a drag this may push the value ahead of the finger; otherwise it returns
        // progress.
        int flingProgress = this.computeFlingProgress(controlWidth, progress);

        boolean matched = false;
        boolean snapped = false;
        boolean stopped = false;
        // Finds the first tick within tolerance. matched means the value is on the approaching
        // side of it: at or below for forward drags, at or above for reverse ones. With sticking
        // on, a slow move (≤ 2000 px/s) takes the tick's value unless sDisableFling is set, and
        // the scan stops.
        for (int tickPosition : this.tickPositions) {
            if (Math.abs(flingProgress - tickPosition) >= this.tickTolerance) {
                continue;
            }
            if (this.reverseDrag ? flingProgress >= tickPosition : flingProgress <= tickPosition) {
                matched = true;
            }
            if (!matched || !this.stickEnabled) {
                continue;
            }
            // 速度较慢时吸附到tick上
            if (this.getXVelocity() <= 2000.0f) {
                snapped = true;
                if (!sDisableFling) {
                    progress = tickPosition;
                }
            }
            stopped = true;
            break;
        }
        // When the scan ran out without stopping, matched alone counts as snapped; this covers
        // sticking being off.
        if (!stopped) {
            snapped = matched;
        }

        // When snapped or not dragging, the pushed-ahead value is dropped and progress (the tick
        // or the input) wins. A slow drag that snapped gets there through the 50 ms jump
        // animation.
        if (snapped || !this.dragging) {
            if (this.stickEnabled && snapped && this.dragging && flingProgress != progress
                    && !this.animatingTick && this.getXVelocity() <= 2000.0f) {
                this.startJumpAnimation(flingProgress, progress);
                this.stepAnimator.start();
            }
            flingProgress = progress;
        }

        this.previousX = this.lastTouchX;
        if (snapToTick && this.stickEnabled) {
            this.setProgressSnapped(flingProgress, animate);
        } else {
            setProgressCompat(flingProgress, animate);
        }

        // Skipped while the jump animation runs; its end performs the check instead.
        if (!this.animatingTick && this.stickEnabled) {
            this.checkTickHaptic(flingProgress);
        }

        this.layoutThumb(this.getWidth(), this.getThumb(), this.getScale(), Integer.MIN_VALUE);
        this.invalidate();
        if (notifyListener) {
            this.notifyProgressChanged(flingProgress, fromUser);
        }

        return true;
    }

    /**
     * 设置滑块两状态的色值
     *
     * @param startColor ...
     * @param endColor   ...
     */
    public void setThumbColorPair(@ColorInt int startColor, @ColorInt int endColor) {
        setThumbColorTriple(startColor, endColor, -1);
    }

    /**
     * 刷新滑块三状态颜色
     *
     * @param pressedColor
     * @param normalColor
     * @param disabledColor
     */
    public void setThumbColorTriple(@ColorInt int pressedColor, @ColorInt int normalColor, @ColorInt int disabledColor) {
        // Stores the colors and switches the thumb source to colors. While an active system
        // palette is being followed, they are kept but not applied; otherwise the thumb is rebuilt
        // and laid out again.
        thumbCustomDrawable = false;
        thumbCustomColorSet = true;
        thumbStartColor = pressedColor;
        thumbEndColor = normalColor;
        thumbTintColor = disabledColor;
        boolean hasSystemColorMode = VThemeIconUtils.isSystemColorModeEnable();
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && hasSystemColorMode && systemPrimaryColor != -1) {
            return;
        }
        applyThumbStateColors(pressedColor, normalColor, disabledColor);

        layoutThumbAndBar(getWidth(), getHeight());
    }

    /**
     * Accessibility scrolling also requires this.
     */
    boolean isTouchInteractive() {
        return !isIndeterminate() && isEnabled();
    }

    /**
     * Builds a tinted copy of the current tick mark. With highlightIndex -1 the copy replaces
     * every mark; otherwise only that index draws tinted. A color of -1 is ignored.
     */
    public void tintTickMark(int tickColor, int highlightIndex) {
        if (tickColor == -1) {
            return;
        }
        tickMarkTintColor = tickColor;
        highlightTickIndex = highlightIndex;
        if (tickMark != null) {
            highlightTickDrawable = VViewUtils.tintDrawableColor(tickMark.getConstantState().newDrawable().mutate(), ColorStateList.valueOf(tickMarkTintColor),
                    PorterDuff.Mode.SRC_IN);
        }
        if (highlightTickIndex == -1 && tickMarkTintColor != -1) {
            tickMark = highlightTickDrawable;
        }

    }

    /**
     * Without following the system, level 1 is used, which setToastRadius maps to 8 dp.
     */
    protected void updateToastRadius() {
        if (!followRadius) {
            setToastRadius(1);
        } else {
            setToastRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    /**
     * Cancels the pending timed dismiss, then hides the label the way its host needs.
     */
    public void dismissToast() {
        if (handler != null && dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        if (hasToastAnchor()) {
            dismissToastAnimated();
        } else {
            PopupWindow popupWindow = this.toastPopup;
            if (popupWindow != null && popupWindow.isShowing()) {
                this.toastPopup.dismiss();
            }
        }
    }

    /**
     * Shifts left by half the thumb size so the thumb's center lands on thumbX: thumbX 300 and
     * size 24 draw from 288 to 312 past the left padding.
     */
    void drawThumb(Canvas canvas) {
        if (thumb != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft() - thumbHeight / 2, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    protected void drawForeground(Canvas canvas) {
        drawTickMarks(canvas);
    }

    /**
     * Tick marks go down before the mask, so the mask trims them along with the track.
     */
    void drawTickLayerCanvas(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawForeground(canvas);
        drawMask(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * Unless ignoreParentIntercept is set, the parent is asked not to intercept from ACTION_DOWN
     * until ACTION_UP; onTouchEvent can still hand a vertical gesture back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!ignoreParentIntercept) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keeps the thumb's ripple centered on the touch point.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Both extra drawables follow the view's pressed and enabled states, redrawing only when their
     * state actually changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable d = thumb;
        if (d != null && d.isStateful() && d.setState(getDrawableState())) {
            invalidateDrawable(d);
        }

        Drawable tick = tickMark;
        if (tick != null && tick.isStateful() && tick.setState(getDrawableState())) {
            invalidateDrawable(tick);
        }
    }

    public int getCurrentTickLevel() {
        return currentTickLevel;
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    /**
     * 返回刻度的drawable
     *
     * @return tickMark
     */
    public Drawable getTickMark() {
        return tickMark;
    }

    /**
     * Grows each dimension to at least reqWidth around its center, putting the odd pixel on the
     * top or left. Height 20 to 48 moves the top up 14 and the bottom down 14; 21 to 48 moves them
     * 14 and 13. Larger sides are left alone.
     */
    public void expandBounds(Rect bounds, int reqWidth) {
        int dy = 0;
        int height = reqWidth - bounds.height();
        if (height > 0) {
            dy = (height + 1) / 2;
            bounds.top -= dy;
            bounds.bottom += height / 2;
        }
        int width = reqWidth - bounds.width();
        if (width > 0) {
            dy = (width + 1) / 2;
            bounds.left -= dy;
            bounds.right += width / 2;
        }
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Skips any running state transition on the thumb and tick marks too.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable d = thumb;
        if (d != null) {
            d.jumpToCurrentState();
        }
        Drawable tick = tickMark;
        if (tick != null) {
            tick.jumpToCurrentState();
        }
    }

    /**
     * The caller can turn this off with setAllowRefreshColorWhenAttach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshColorOnAttach) {
            refreshSystemColor();
        }
    }

    /**
     * Re-applies colors and lays out bar and thumb again on any configuration change; orientation
     * is only recorded.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
        }
        refreshSystemColor();
        layoutThumbAndBar(getWidth(), getHeight());
    }

    /**
     * Cancels the timed dismiss and hides the label before detaching: at once for a custom anchor,
     * with the exit animation for the content frame, or by dismissing the popup.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(dismissRunnable);
        if (customAnchor != null) {
            popupDismissing = false;
            toastView.setTranslationX(toastView.getTranslationX());
            toastView.setTranslationY(toastView.getTranslationY());
            toastView.setVisibility(View.INVISIBLE);
        } else if (hasToastAnchor()) {
            dismissToastAnimated();
        } else {
            PopupWindow popup = toastPopup;
            if (popup != null && popup.isShowing()) {
                toastPopup.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * The superclass draws the progress drawable, then come the tick marks and mask, then the
     * thumb on top, unmasked.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawTickLayerCanvas(canvas);
        drawThumb(canvas);
    }

    /**
     * D-pad left and minus step back, while right, equals and plus step forward, by max(keyStep,
     * one tick interval); RTL reverses. Range 100, 5 ticks and progress 50 with left give 25.
     * Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int step = Math.max(keyStep, Math.round((getMax() - getMinCompat()) / (float) (tickCount - 1)));
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    step = -step;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }

            if (isLayoutRtl()) {
                step = -step;
            }
            int target = snapProgressToTick(getProgress() + step);
            if (setProgressInternal(target, true, true, true, false)) {
                onProgressSettled();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Width comes from the progress drawable's intrinsic width within the min and max widths;
     * height is at least the thumb's. Both add padding. Tick positions are marked stale because
     * the width may change.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        Drawable tm = thumb;
        int tmH = tm == null ? 0 : tm.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(tmH, Math
                    .max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }

        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
        tickPositionsDirty = true;
    }

    /**
     * Both steps depend on the new width, so they run on every size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutThumbAndBar(w, h);
        updateMaskBitmap();
    }

    /**
     * A disabled or untouchable view declines the whole gesture by returning false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !touchable) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            // Starts drag state and the velocity tracker. A press within thumbHeight px of thumbX
            // grows the thumb and shows the label at once.
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                firstMove = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                ensureVelocityTracker();
                int width = getWidth() - getPaddingLeft() - getPaddingRight();

                touchDownX = event.getX();
                touchDownY = event.getY();
                lastTouchX = event.getX();
                // 按在滑块上时直接放大
                if (isLayoutRtl() && rtlAware) {
                    // The RTL hit test measures the thumb from the right padding, at width −
                    // thumbX.
                    if (Math.abs((touchDownX - getPaddingRight()) - width + thumbX) <= thumbHeight) {
                        startStrengthenAnimation();
                        updateToast(-1, -1);
                    }
                } else if (Math.abs((touchDownX - getPaddingLeft()) - thumbX) <= thumbHeight) {
                    startStrengthenAnimation();
                    updateToast(-1, -1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                if (touchHeld) {//处于拖动中的移动
                    // Direction is re-evaluated only after more than 1 px of movement and needs
                    // position and velocity to agree; dragDistance is measured from the previous
                    // move, not from the press.
                    if (touchStartX != -10000) {
                        if (Math.abs(event.getX() - touchStartX) > 1.0f) {
                            if (isLayoutRtl() && rtlAware) {
                                reverseDrag = event.getX() - touchStartX > 0 && velocityTracker.getXVelocity() > 0;
                            } else {
                                reverseDrag = event.getX() - touchStartX < 0 && velocityTracker.getXVelocity() < 0;
                            }
                        }
                        dragDistance = Math.abs((event.getX() - touchStartX));
                    }
                    touchStartX = event.getX();
                    this.lastTouchX = event.getX();
                    handleMotionPosition(event, false, true);
                    updateToast(-1, -1);
                } else {//开始滑动

                    float x = event.getX();
                    float y = event.getY();

                    // Before a drag is established, moving vertically past the slop or above the
                    // view hands the gesture to the parent, unless a press on the thumb already
                    // enlarged it. Later events then return false through touchRejected.
                    if ((Math.abs(y - touchDownY) > touchSlop || y < 0) && !animatingThumb) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchRejected = true;
                        return false;
                    }

                    // The first horizontal move past the slop jumps the value to the finger,
                    // reported with fromUser false, and snaps the bar to pressed size; the next
                    // move starts tracking through onTouchPressStart.
                    if (!touchRejected && Math.abs(x - touchDownX) > touchSlop) {
                        if (firstMove) {
                            firstMove = false;
                            setProgressInternal(Math.round(positionToValue(x)), false, false, false, false);
                            updateToast(-1, -1);
                            if (animationEnabled) {
                                resetBarHeight();
                            }

                        } else {
                            if (!animatingThumb) {
                                startStrengthenAnimation();
                            }
                            if (isLayoutRtl() && rtlAware) {
                                reverseDrag = x > touchDownX && velocityTracker.getXVelocity() > 0;
                            } else {
                                reverseDrag = x < touchDownX && velocityTracker.getXVelocity() < 0;
                            }
                            dragDistance = Math.abs((event.getX() - touchDownX));
                            updateToast(-1, -1);
                            onTouchPressStart(event);
                        }
                    }
                }
                break;
            // Resets the touch sentinels. For a held drag it reports stop tracking unless a
            // position animation will; the bar then shrinks and the label gets a last update.
            case MotionEvent.ACTION_CANCEL: {
                touchStartX = -10000;
                lastTouchX = -10000;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchRejected) {
                    touchRejected = false;
                    return false;
                }
                if (touchHeld) {
                    touchHeld = false;
                    pendingDismiss = false;
                    if (!animatingProgress) {
                        notifyStopTracking();
                    }
                    setPressed(false);
                }
                startShrinkAnimation();
                updateToast(-1, -1);
                invalidate();
                clearVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchStartX = -10000;
                lastTouchX = -10000;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchRejected) {
                    touchRejected = false;
                    return false;
                }
                // A released drag settles onto the nearest tick through handleMotionPosition's
                // non-drag branch, since dragging is already false.
                if (touchHeld) {
                    if (stickEnabled) {
                        handleMotionPosition(event, false, false);
                    }
                    touchHeld = false;
                    if (!animatingProgress) {
                        notifyStopTracking();
                    }
                    setPressed(false);
                } else {//点击
                    // A tap is bracketed by start and stop tracking. A press off the thumb
                    // animates to the tapped tick. A press on the enlarged thumb settles the
                    // current value onto its tick, and stop is reported here unless an animation
                    // is running.
                    touchHeld = true;
                    notifyStartTracking();
                    handleMotionPosition(event, !animatingThumb, false);
                    touchHeld = false;
                    if (animatingThumb && !animatingProgress) {
                        notifyStopTracking();
                    }
                }
                startShrinkAnimation();
                updateToast(-1, -1);
                invalidate();
                clearVelocityTracker();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Hiding the view, or losing window focus below, removes the label.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    /**
     * 设置在view attach到窗口时，是否刷新seekbar颜色
     *
     * @param refresh
     */
    public void setAllowRefreshColorWhenAttach(boolean refresh) {
        refreshColorOnAttach = refresh;
    }

    /**
     * 给当前seekbar添加无障碍描述
     *
     * @param description
     */
    public void setBroadcastComponentName(String description) {
        broadcastComponentName = description;
    }

    /**
     * 通过外部控制seekbar所在的tick
     *
     * @param level
     */
    public void setCurrentTickLevel(int level) {
        // Clamps to 0..tickCount − 1 and defers the change to the next draw. Marking the level as
        // the last buzzed one, and clearing the re-arm state, stops the programmatic move from
        // vibrating. Ignored with fewer than two ticks.
        if (tickCount > 1) {
            if (level >= tickCount - 1) {
                level = tickCount - 1;
            } else if (level < 0) {
                level = 0;
            }
            if (currentTickLevel != level || lastTickLevel == -1) {
                currentTickLevel = level;
                lastTickLevel = level;
                tickChangedSinceLast = false;
                lastProgressX = -1;
                tickLevelDirty = true;
                invalidate();
            }
        }
    }

    public void setCustomAnchor(ViewGroup anchor) {
        attachToast(anchor, false);
    }

    public void setCustomLogicListener(CustomLogicListener listener) {
    }

    /**
     * 设置是否高亮显示
     *
     * @param enabled
     */
    public void setEnableHighlightProgress(boolean enabled) {
        highlightProgress = enabled;
    }

    /**
     * 设置进度时是否归化到tick上
     *
     * @param stick
     */
    public void setEnableStick(boolean stick) {
        stickEnabled = stick;
    }

    /**
     * 设置控件是否可用
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling dims the view to 30% alpha. Enabling restores full alpha only when coming from
        // disabled, so an alpha the caller set on an enabled view is kept.
        if (!enabled) {
            setAlpha(0.3f);
        } else if (!isEnabled()) {
            setAlpha(1.0f);
        }
        super.setEnabled(enabled);
    }

    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        updateToastRadius();
    }

    /**
     * 是否跟随动态系统色
     *
     * @param followSystemColor
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Unchanged values skip the color refresh.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        refreshSystemColor();
    }

    /**
     * follow talkback
     *
     * @param follow
     */
    public void setFollowSystemTalkback(boolean follow) {
        talkbackFollowSystem = follow;
    }

    /**
     * 注册滑动的回调监听
     *
     * @param listener
     */
    public void setOnSeekBarChangeListener(SeekBarTickListener listener) {
        seekBarTickListener = listener;
    }

    public void setProgressChangeImmediately(boolean changeImmediately) {
        immediateProgress = changeImmediately;
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // Marks the drawable as the caller's, so applyThemeColors restores it after palette
        // updates.
        progressCustomColorSet = false;
        progressCustomDrawableSet = true;
        customProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    public void setSeekBarTalkCallback(TalkbackCallback callback) {
    }

    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        // Keeps the caller's rectangles so they are merged with the thumb rectangle on every thumb
        // move.
        systemGestureExclusions = rects;
        updateGestureExclusion();
    }

    /**
     * 设置滑块的图片
     *
     * @param drawable
     */
    public void setThumb(Drawable drawable) {
        // Marks the drawable as the caller's and sizes the thumb from its intrinsic height, 0 for
        // null.
        thumbCustomColorSet = false;
        thumbCustomDrawable = true;
        customThumb = drawable;
        thumbHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        setThumbInternal(drawable);
    }

    /**
     * 设置滑块的偏移量
     *
     * @param value
     */
    public void setThumbOffset(int value) {
        // Only redraws; positions derived from the offset update at the next thumb layout.
        thumbOffset = value;
        invalidate();
    }

    public void setTickContentDes(List<String> value) {
        //  描述集合，其 size 必须大于或者等于 setTickCount()
        if (value.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        tickContentDescriptions = value;
    }

    /**
     * 设置滑块的段数
     *
     * @param count
     */
    public void setTickCount(int count) {
        // Recomputes positions now. onMeasure marks them stale again, so they are rebuilt for the
        // laid-out width. Needs a thumb and at least two ticks, and reinstalls the accessibility
        // delegate.
        tickCount = count;
        tickPositionsDirty = true;
        computeTickPositions();
        setupAccessibilityDelegate();
    }

    /**
     * 设置滑块的刻度
     *
     * @param tick
     */
    public void setTickMark(Drawable tick) {
        // Moves the drawable callback to the new mark and syncs its layout direction and state.
        if (tickMark != null) {
            tickMark.setCallback(null);
        }
        tickMark = tick;
        if (tick != null) {
            tick.setCallback(this);
            tick.setLayoutDirection(getLayoutDirection());
            if (tick.isStateful()) {
                tick.setState(getDrawableState());
            }
        }
        invalidate();
    }

    public void setTickMarkColor(int color) {
        tintTickMark(color, -1);
    }

    /**
     * 设置弹窗的背景颜色
     *
     * @param color int
     */
    public void setToastColor(@ColorInt int color) {
        // Same rule as setThumbColorTriple: the color is always stored, but applied only when no
        // active system palette is being followed.
        toastColorSet = true;
        toastColor = color;
        boolean hasSystemColorMode = VThemeIconUtils.isSystemColorModeEnable();
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && hasSystemColorMode && systemPrimaryColor != -1) {
            return;
        }
        applyToastColor(color, false);
    }

    /**
     * 设置弹窗距离左边的最小距离
     *
     * @param padding
     */
    public void setToastLeftPadding(int padding) {
        toastLeftPadding = padding;
    }

    public void setToastListener(VGearSeekbarCompat.ToastListener listener) {
    }

    /**
     * 设置弹窗距离右边的最小距离
     *
     * @param padding
     */
    public void setToastRightPadding(int padding) {
        toastRightPadding = padding;
    }

    /**
     * 设置弹窗文字颜色
     *
     * @param color
     */
    public void setToastTextColor(@ColorInt int color) {
        // -1 is treated as no color and ignored.
        if (toastTextView != null && (color != -1)) {
            toastTextView.setTextColor(color);
        }
    }

    /**
     * 设置seekbar是否可触摸
     *
     * @param touchable
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    void onProgressSettled() {

    }

    void notifyProgressChanged(float newProgress, boolean fromUser) {
        SeekBarTickListener listener = seekBarTickListener;
        // Fires at most once per tick level, so values within the same tick are not reported; a
        // snap must already have updated currentTickLevel for a change to show.
        if (listener != null && lastNotifiedLevel != currentTickLevel) {
            lastNotifiedLevel = currentTickLevel;
            listener.onProgressChanged(this, (int) newProgress, fromUser);
        }
    }

    void notifyStartTracking() {
        // The flag flips here, so every start and stop path keeps touchHeld in step with the
        // listener calls.
        touchHeld = true;
        SeekBarTickListener listener = seekBarTickListener;
        if (listener != null) {
            listener.onStartTracking(this);
        }
    }

    void notifyStopTracking() {
        touchHeld = false;
        SeekBarTickListener listener = seekBarTickListener;
        if (listener != null) {
            listener.onStopTracking(this);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets invalidations from the thumb and tick mark redraw this view.
        return who == thumb || who == tickMark || super.verifyDrawable(who);
    }

    /**
     * 延时隐藏弹窗，拖动中不隐藏
     */
    private class ToastDismissRunnable
            implements Runnable {
        @Override
        public void run() {
            // Hides the label when the delay expires, except during a drag. Updates keep
            // re-posting the dismiss, so the label stays until the finger lifts and the delay
            // passes.
            if (VAbsSeekbarNewStyle.this.hasToastAnchor()) {
                if (!VAbsSeekbarNewStyle.this.dragging) {
                    VAbsSeekbarNewStyle.this.dismissToastAnimated();
                }
            } else if (VAbsSeekbarNewStyle.this.toastPopup != null && VAbsSeekbarNewStyle.this.toastPopup.isShowing()
                    && !VAbsSeekbarNewStyle.this.dragging) {
                VAbsSeekbarNewStyle.this.toastPopup.dismiss();
            }

        }
    }

    /**
     * seekbar进度跟踪的监听器
     */
    public interface SeekBarTickListener {
        void onStartTracking(VAbsSeekbarNewStyle seekBar);

        /**
         * Called at most once per tick-level change, with the progress value passed at that
         * moment.
         */
        void onProgressChanged(VAbsSeekbarNewStyle seekBar, int progress, boolean fromUser);

        void onStopTracking(VAbsSeekbarNewStyle seekBar);
    }
}
