/*
 * Horizontal seek bar view that draws its own thumb, track mask and tick marks over a base seek
 * bar. While the thumb is touched it animates the track and thumb larger, and on release it
 * animates them back. Touch, key and accessibility input all end in setProgressWithCallback, which
 * stores the value, moves the thumb through layoutThumb and reports to the SeekbarChangeListener;
 * taps on the track can animate through translateAnimator and snap to tick values. A value bubble
 * (the toast) follows the thumb; it is hosted in an anchor ViewGroup, the activity's content
 * FrameLayout or a PopupWindow, and ToastDismissTask hides it after a delay. When calculateMode is
 * 2, public values are mapped between a real range starting at realMin and the internal range
 * starting at getMinCompat.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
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

/**
 * Uses the inherited calculateMode, realMin, getMinCompat, getRealMin and compat size and drawable
 * getters; calculateMode 2 routes public values through mapToRealValue and mapToCompatValue.
 */
public abstract class VigourSeekbar extends VBaseSeekbar {
    private static final String TAG = "vseekbar_5.0.0.15_Vigour";
    /**
     * When false, dispatchTouchEvent asks the parent not to intercept from ACTION_DOWN until
     * ACTION_UP.
     */
    private boolean allowDispatchTouch = false;
    /**
     * Progress change per arrow or plus/minus key press, in internal units; the sign flips for
     * decreasing keys and again in RTL.
     */
    private int keyStep = 1;
    /**
     * Selected-state thumb color; setThumbColors passes -1 for it.
     */
    int thumbSelectedColor;
    /**
     * Added to touch-derived values only when the touch lies inside the track span.
     */
    float fractionBase;
    /**
     * Finger x during an active drag; -10000 marks that no drag position is known, so
     * updateThumbPosition places the toast from progress instead.
     */
    private float dragX = -10000.0f;
    /**
     * Finger x from the previous snapToTick call, used only to tell the drag direction.
     */
    private float lastDragX = -10000.0f;
    /**
     * Added to the touch fraction inside the track; it stays 0 in this class.
     */
    private float fractionOffset = 0.0f;
    /**
     * Exclusion rects supplied by the caller, merged with the thumb's rect before they reach the
     * platform.
     */
    private List<Rect> gestureExclusionRects = Collections.emptyList();
    /**
     * Reused on every thumb layout so gesture exclusion does not allocate per frame.
     */
    private final List<Rect> combinedExclusionRects = new ArrayList<>();
    private final Rect thumbBounds = new Rect();
    /**
     * Set to true in the constructor; in RTL layouts it mirrors the track so progress grows from
     * the right.
     */
    private boolean mirrorEnabled = false;
    /**
     * Track height while the thumb is enlarged, and the height the thumb grows to; -1 until
     * initAnimation or setMaxHeight supplies a positive value.
     */
    private int maxTrackHeight = -1;
    /**
     * Resting track height; also passed as the height to the generated progress drawables.
     */
    private int minTrackHeight = -1;
    /**
     * Thumb's left edge in pixels from the padded start (content width times progress fraction);
     * ACTION_DOWN compares the touch x with it to detect a press on the thumb.
     */
    private int thumbPositionPx = 0;
    /**
     * When false, a tap on the track jumps straight to its target instead of running
     * translateAnimator.
     */
    private boolean animateProgress = true;
    /**
     * Chooses rounded ends (radius half the height) or square corners in the mask bitmaps.
     */
    private boolean roundedCorners = true;
    private boolean tickDirty = false;
    /**
     * Gate checked by updateProgressFromTouch and performHapticTick before a haptic tick.
     */
    private boolean hapticEnabled = true;
    /**
     * When false, snapToTick returns values unchanged.
     */
    private boolean snapEnabled = true;
    /**
     * The enlarge animation runs only while this is true.
     */
    private boolean vigourStyle = true;
    /**
     * Toast host set through setAnchorView; it takes precedence over the activity content
     * container and the popup window.
     */
    private ViewGroup anchorGroup = null;
    private int toastLeftPadding = 0;
    private int toastRightPadding = 0;
    /**
     * When false on API 30 or above, accessibility reads the raw internal progress as the state
     * description.
     */
    private boolean followSystemTalkback = true;
    private boolean enableBackgroundCorner = true;
    private boolean useDisableAlpha = true;
    /**
     * Turns on minSlidingValue as the lower bound for touch, toast and accessibility values.
     */
    private boolean needMinSlidingValue = false;
    /**
     * When true, accessibility scroll actions also send start and stop tracking callbacks around
     * the change.
     */
    private boolean useAllCallbackForAccessibility = false;
    private boolean touchable = true;
    /**
     * Chooses whether an animated tap commits its final value and callbacks when the animation
     * starts or when it ends.
     */
    private boolean progressChangeImmediately = false;
    private boolean allowRefreshColorWhenAttach = true;
    /**
     * These two record that the caller supplied a thumb or progress drawable, so
     * setSeekbarViewDefaultColor restores those instead of theme colors.
     */
    private boolean thumbFromUser = false;
    private boolean progressDrawableFromUser = false;
    /**
     * True from the moment enlargement is requested until the shrink is requested; it decides how
     * ACTION_UP and vertical moves are handled.
     */
    private boolean thumbEnlarged = false;
    /**
     * While true, updateProgressFromTouch ignores touch input entirely.
     */
    private boolean dragLocked = false;
    private boolean followSystemColor = false;
    /**
     * These two are set when the caller picks explicit thumb or progress colors, and cleared when
     * a drawable is set instead.
     */
    private boolean customThumbColor = false;
    private boolean customProgressColor = false;
    /**
     * Result flag of the last snapToTick call; updateProgressFromTouch reads it to trigger a
     * haptic tick.
     */
    private boolean snapped = false;
    /**
     * Set while the accessibility event being initialised is an accessibility-focus event.
     */
    private boolean talkbackScrolling = false;
    /**
     * Buffer reused each time the role description is built.
     */
    private StringBuilder roleDescriptionBuilder = new StringBuilder();
    /**
     * After initToastView exactly one host is active: contentContainer, anchorGroup or toastPopup.
     */
    private FrameLayout contentContainer = null;
    private PopupWindow toastPopup = null;
    private View toastView = null;
    /**
     * Checked before any toast is shown, moved or animated away.
     */
    private boolean popupEnabled = false;
    /**
     * True only after setToastContent could set text; the show paths dismiss the toast otherwise.
     */
    private boolean toastContentSet = false;
    /**
     * Milliseconds the toast stays after its last update before ToastDismissTask runs.
     */
    private long toastDismissDelay = 700;
    /**
     * Vertical gap between the bar and the toast, set to 2 dp in initToastView.
     */
    private int popupOffsetY = 0;
    private boolean toastColorCustomized = false;
    /**
     * A single handler and task instance lets removeCallbacks cancel any pending dismissal before
     * it is rescheduled.
     */
    private Handler handler = new Handler();
    private ToastDismissTask dismissTask = new ToastDismissTask();
    /**
     * When true, the toast's corner radius follows the system fillet level instead of the fixed
     * style.
     */
    private boolean followSystemFillet;
    /**
     * Stops a second dismiss animation from starting while one runs; every show resets it.
     */
    private boolean popupAnimating;
    /**
     * Set once in the constructor; when a global theme drawable exists, the color setters reapply
     * that drawable instead.
     */
    private boolean globalThemeApplied;
    /**
     * Resource context chosen by ResMapManager; the widget's resources are loaded through it.
     */
    private Context romContext;
    private Context context;
    private Drawable thumbDrawable;
    private Drawable tickMarkDrawable;
    /**
     * Horizontal thumb shift used by gesture exclusion, the RTL mask and RTL toast placement.
     */
    private int thumbOffset;
    private StateListDrawable globalThumbDrawable;
    private Drawable defaultThumbDrawable;
    private Drawable defaultProgressDrawable;
    private Drawable customThumb;
    /**
     * Animation durations in milliseconds, loaded in initAnimation.
     */
    private int strengthenDuration;
    private int shrinkDuration;
    private int translateDuration;
    /**
     * Derived in updateMaskSize: trackCenterY is the mean of the two track heights and
     * gradientHeight is the mean of the max height and that value.
     */
    private int trackCenterY;
    private int gradientHeight;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    /**
     * strengthenAnimator is reused; shrinkAnimator and translateAnimator are replaced with fresh
     * instances on each run.
     */
    private ValueAnimator strengthenAnimator;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator translateAnimator;
    /**
     * Current animated heights, plus the starting heights captured when a shrink begins.
     */
    private int trackHeight;
    private int thumbHeight;
    private int trackHeightFrom;
    private int thumbHeightFrom;
    private PathInterpolator strengthenInterpolator;
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;
    private int orientation;
    /**
     * Tick values in internal units; they drive tick drawing and snapping.
     */
    private int[] tickProgresses;
    /**
     * Fetched only when non-empty ticks are set, so haptic ticks require ticks.
     */
    private Vibrator vibrator;
    private float touchDownX;
    private float touchDownY;
    /**
     * dragging means a horizontal drag has started; touchHeld means a finger is down, which stops
     * ToastDismissTask from hiding the toast.
     */
    private boolean dragging;
    private boolean touchHeld;
    /**
     * Set when a vertical move handed the gesture to the parent; the rest of that gesture is
     * refused.
     */
    private boolean scrollIntercepted = false;
    /**
     * Snap radius in progress units, recomputed on every snapToTick call.
     */
    private int snapThreshold;
    private int touchSlop;
    /**
     * Lowest value that touch and accessibility may set while needMinSlidingValue is on.
     */
    private int minSlidingValue;
    private Drawable userProgressDrawable;
    private String broadcastComponentName;
    private LayerDrawable globalProgressDrawable;
    private SeekbarChangeListener changeListener;
    @ColorInt
    private int progressPrimaryColor;
    @ColorInt
    private int progressSecondaryColor;
    @ColorInt
    private int progressBackgroundColor;
    @ColorInt
    private int thumbNormalColor;
    @ColorInt
    private int thumbPressedColor;
    /**
     * Upper bound on the size the thumb's gesture exclusion rect is expanded to.
     */
    private int thumbExclusionMaxSize;
    private TextView toastTextView;
    /**
     * Toast color resource id under a global theme, and the caller's color from setToastColor.
     */
    private int toastColorId;
    private int toastColor;

    /**
     * Progress values passed here are already mapped to the real range when calculateMode is 2.
     */
    public static interface SeekbarChangeListener {
        void onStartTrackingTouch(VigourSeekbar seekBar);

        void onProgressChanged(VigourSeekbar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VigourSeekbar seekBar);
    }

    /**
     * Runs after toastDismissDelay. With a custom anchor it animates the toast out; otherwise it
     * dismisses the popup. In both cases it does nothing while a finger is still down, so the
     * toast stays until the next dismissal.
     */
    private class ToastDismissTask implements Runnable {
        private ToastDismissTask() {
        }

        @Override
        public void run() {
            if (VigourSeekbar.this.hasCustomAnchor()) {
                if (!VigourSeekbar.this.touchHeld) {
                    VigourSeekbar.this.animateToastDismiss();
                    return;
                }
                return;
            }
            if (VigourSeekbar.this.toastPopup != null && VigourSeekbar.this.toastPopup.isShowing() && !VigourSeekbar.this.touchHeld) {
                VigourSeekbar.this.toastPopup.dismiss();
            }
        }
    }

    /**
     * Begins a drag once horizontal movement passes touch slop: marks the view pressed, redraws
     * the thumb area, fires onStartTrackingTouch, applies the first position without animation and
     * keeps the parent from intercepting the rest of the gesture.
     */
    private void startTouchDrag(MotionEvent touchEvent) {
        setPressed(true);
        Drawable thumb = this.thumbDrawable;
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        dragging = true;
        notifyTrackingStart();
        updateProgressFromTouch(touchEvent, false);
        requestParentNoIntercept();
    }

    /**
     * Animates the track back to minTrackHeight and the thumb back to its intrinsic height from
     * their current sizes. The duration scales with the remaining distance: shrinkDuration 300,
     * heights 8..24 and current height 16 give 300*8/16 = 150 ms. Under a global theme thumb, only
     * the flag is cleared.
     */
    private void animateShrinkTrack() {
        thumbEnlarged = false;
        if (this.globalThemeApplied && this.globalThumbDrawable != null) {
            return;
        }
        // Stops a running enlarge so the two animators do not both write the heights.
        this.strengthenAnimator.cancel();
        // The listener interpolates from these captured heights, so a shrink that starts
        // mid-enlarge continues smoothly.
        this.trackHeightFrom = this.trackHeight;
        this.thumbHeightFrom = this.thumbHeight;
        this.shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.shrinkAnimator.setDuration((this.shrinkDuration * (this.trackHeight - this.minTrackHeight)) / (this.maxTrackHeight - this.minTrackHeight));
        this.shrinkAnimator.setInterpolator(this.shrinkInterpolator);
        this.shrinkAnimator.start();
        this.shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                // Each frame recomputes track and thumb bounds through layoutTrackAndThumb instead
                // of requesting a layout.
                VigourSeekbar.this.trackHeight = (int) (VigourSeekbar.this.trackHeightFrom + ((VigourSeekbar.this.minTrackHeight - VigourSeekbar.this.trackHeightFrom) * value));
                VigourSeekbar.this.thumbHeight = (int) (VigourSeekbar.this.thumbHeightFrom + (value * (VigourSeekbar.this.thumbDrawable.getIntrinsicHeight() - VigourSeekbar.this.thumbHeightFrom)));
                VigourSeekbar.this.layoutTrackAndThumb(VigourSeekbar.this.getWidth(), VigourSeekbar.this.getHeight());
            }
        });
    }

    /**
     * Animates the track from minTrackHeight to maxTrackHeight and the thumb from its intrinsic
     * height to maxTrackHeight. It always starts from the resting sizes, runs only when
     * vigourStyle is on, and is skipped under a global theme thumb.
     */
    private void animateStrengthenTrack() {
        thumbEnlarged = true;
        if (this.globalThemeApplied && this.globalThumbDrawable != null) {
            return;
        }
        if (this.vigourStyle) {
            this.shrinkAnimator.cancel();
            this.strengthenAnimator.setInterpolator(this.strengthenInterpolator);
            this.strengthenAnimator.setDuration(this.strengthenDuration);
            // The animator is reused across presses, so earlier frame listeners are removed before
            // a new one is added.
            this.strengthenAnimator.removeAllUpdateListeners();
            this.strengthenAnimator.start();
            this.strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    VigourSeekbar.this.trackHeight = (int) (VigourSeekbar.this.minTrackHeight + ((VigourSeekbar.this.maxTrackHeight - VigourSeekbar.this.minTrackHeight) * value));
                    VigourSeekbar.this.thumbHeight = (int) (VigourSeekbar.this.thumbDrawable.getIntrinsicHeight() + (value * (VigourSeekbar.this.maxTrackHeight - VigourSeekbar.this.thumbDrawable.getIntrinsicHeight())));
                    VigourSeekbar.this.layoutTrackAndThumb(VigourSeekbar.this.getWidth(), VigourSeekbar.this.getHeight());
                }
            });
        }
    }

    /**
     * Converts a touch x into a progress value and applies it. With animate false (drags, taps on
     * an enlarged thumb) the value is set at once, using the drag snapping rule. With animate true
     * (taps on the track) it either jumps or runs translateAnimator, using the wider click
     * snapping rule. Example: width 300, paddings 20, range 0..100 and x 150 give fraction 130/260
     * = 0.5 and target 50.
     */
    private void updateProgressFromTouch(MotionEvent touchEvent, boolean animate) {
        if (this.dragLocked) {
            return;
        }
        float x = touchEvent.getX();
        float y = touchEvent.getY();
        int width = getWidth();
        int contentWidth = (width - getPaddingLeft()) - getPaddingRight();
        float fraction = 1.0f;
        float base = 0.0f;
        // Mirrored RTL measures from the right; touches right of the track give 0, and touches
        // left of it keep fraction 1 and give the maximum.
        if (isLayoutRtl() && this.mirrorEnabled) {
            if (x > width - getPaddingLeft()) {
                fraction = 0.0f;
            } else if (x >= getPaddingLeft()) {
                fraction = ((contentWidth + getPaddingLeft()) - x) / contentWidth + this.fractionOffset;
                base = this.fractionBase;
            }
        } else if (x < getPaddingLeft()) {
            fraction = 0.0f;
        } else if (x <= width - getPaddingRight()) {
            fraction = ((x - getPaddingLeft()) / contentWidth) + this.fractionOffset;
            base = this.fractionBase;
        }
        float progressRange = getMax() - getMinCompat();
        float targetValue = base + (getMinCompat() + (progressRange * fraction));
        if (this.needMinSlidingValue) {
            // Touch targets are raised to minSlidingValue while that bound is on.
            targetValue = Math.max(this.minSlidingValue, targetValue);
        }
        // Keeps the background ripple hotspot under the finger.
        setHotspotPosition(x, y);
        if (!animate) {
            if (this.tickProgresses != null && this.tickProgresses.length > 0) {
                targetValue = snapToTick(targetValue, false);
            }
            // Vibrates only when snapping lands on a value different from the current progress, so
            // resting on a tick buzzes once.
            if (this.snapped && targetValue != getProgressInternal() && this.hapticEnabled && this.vibrator != null) {
                performHapticTick();
            }
            // The value is rounded before it is stored; the listener hears about it only if it
            // changed.
            setProgressWithCallback(Math.round(targetValue), true, false, false);
            return;
        }
        // Without animation the tap commits immediately and closes the tracking callbacks opened
        // in onTouchEvent.
        if (!this.animateProgress) {
            int roundedValue = Math.round(targetValue);
            if (this.tickProgresses != null && this.tickProgresses.length > 0) {
                roundedValue = Math.round(snapToTick(targetValue, true));
            }
            setProgressWithCallback(roundedValue, true, false, false);
            notifyTrackingStop();
            return;
        }
        // Click snapping uses a 10 dp radius instead of 2 dp, so taps land on nearby ticks more
        // easily.
        final float finalTarget = (this.tickProgresses == null || this.tickProgresses.length <= 0) ? targetValue : snapToTick(targetValue, true);
        float currentProgress = getProgressInternal();
        // Cancelling a running earlier animation fires its cancel listener, which commits that
        // earlier target before the new animation begins.
        this.translateAnimator.cancel();
        this.translateAnimator = ValueAnimator.ofFloat(currentProgress, finalTarget);
        this.translateAnimator.setInterpolator(this.translateInterpolator);
        this.translateAnimator.setDuration(this.translateDuration);
        // Intermediate frames move progress and thumb without listener callbacks; only the
        // lifecycle listener below reports values.
        this.translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                VigourSeekbar.this.setProgressAndUpdateThumb(Math.round(value), false);
                VigourSeekbar.this.updateThumbPosition(Math.round(finalTarget), Math.round(value));
            }
        });
        this.translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The commit is forced with notify true, so the listener hears the final value
                // even if it equals the current one; progressChangeImmediately picks start over
                // end.
                if (VigourSeekbar.this.progressChangeImmediately) {
                    VigourSeekbar.this.setProgressWithCallback(Math.round(finalTarget), true, false, true);
                    VigourSeekbar.this.notifyTrackingStop();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!VigourSeekbar.this.progressChangeImmediately) {
                    VigourSeekbar.this.setProgressWithCallback(Math.round(finalTarget), true, false, true);
                    VigourSeekbar.this.notifyTrackingStop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation still commits its target, so progress is not left partway.
                VigourSeekbar.this.setProgressWithCallback(Math.round(finalTarget), true, false, true);
                VigourSeekbar.this.notifyTrackingStop();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Shows the toast at the starting progress with the final target's value as its text.
        updateThumbPosition(Math.round(finalTarget), Math.round(currentProgress));
        if (this.translateAnimator != null) {
            this.translateAnimator.start();
        }
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Fills positions with the toast's top-left relative to the bar: x centers the toast on xPos,
     * and y puts its bottom popupOffsetY above the bar's top. showAsDropDown measures from the
     * bar's bottom, hence the extra minus getHeight() in popup mode. Example: xPos 100, toast 60 x
     * 30, offset 6, bar 48 high gives (70, -84) in popup mode.
     */
    private void computeToastPosition(int[] positions, int xPos) {
        if (this.toastView.getMeasuredWidth() == 0 || this.toastView.getMeasuredHeight() == 0) {
            // An unmeasured toast is measured with unspecified (0) specs so its natural size can
            // be used.
            this.toastView.measure(0, 0);
        }
        int leftX = (int) (xPos - (this.toastView.getMeasuredWidth() / 2));
        positions[0] = leftX;
        positions[1] = hasCustomAnchor() ? -this.popupOffsetY : (-this.popupOffsetY) - getHeight();
        positions[1] = positions[1] - this.toastView.getMeasuredHeight();
    }

    /**
     * Rebuilds the progress drawable from a background and a primary color, deriving the secondary
     * color with SeekbarHelper.blendColor at 0.46; a global theme drawable is reapplied instead
     * when present.
     */
    private void applyProgressDrawableByColors(int bgColor, int primaryColor) {
        if (this.globalThemeApplied && this.globalProgressDrawable != null) {
            setProgressDrawableInternal(this.globalProgressDrawable);
            return;
        }
        int secondaryColor = SeekbarHelper.blendColor(primaryColor, 0.46f);
        this.defaultProgressDrawable = SeekbarHelper.createProgressDrawable(this.romContext, bgColor, primaryColor, secondaryColor, this.minTrackHeight, this.enableBackgroundCorner, this.useDisableAlpha);
        setProgressDrawableInternal(this.defaultProgressDrawable);
    }

    /**
     * Places and shows the toast. A negative progressValue means current progress, and a negative
     * toastValue means the text shows that progress. During a drag the toast follows the finger
     * clamped to the track; otherwise it follows the progress fraction. Example: track 260 px,
     * left padding 20 and progress 25 of 0..100 give x = 65 + 20 = 85.
     */
    private void updateThumbPosition(int toastValue, int progressValue) {
        if (!this.popupEnabled) {
            return;
        }
        int prog = progressValue >= 0 ? progressValue : getProgressInternal();
        if (this.needMinSlidingValue) {
            prog = Math.max(prog, this.minSlidingValue);
        }
        int viewWidth = getWidth();
        int trackWidth = (viewWidth - getPaddingLeft()) - getPaddingRight();
        float progressRange = getMax() - getMinCompat();
        float progressFraction = (prog - getMinCompat()) / progressRange;
        int xPos;
        // x of minSlidingValue on the track, so the toast stops at the lowest allowed value.
        float minFraction = (this.minSlidingValue - getMinCompat()) / progressRange;
        float minX = (trackWidth * minFraction) + getPaddingLeft();
        if (this.dragging && this.dragX != -10000.0f) {
            if (this.needMinSlidingValue) {
                // Clamps the finger x into the track span, or to the minimum sliding value's x
                // while that bound is on.
                if (this.dragX <= minX) {
                    this.dragX = minX;
                } else if (this.dragX <= getPaddingLeft()) {
                    this.dragX = getPaddingLeft();
                }
            } else if (this.dragX <= getPaddingLeft()) {
                this.dragX = getPaddingLeft();
            }
            if (this.dragX >= viewWidth - getPaddingRight()) {
                this.dragX = viewWidth - getPaddingRight();
            }
            // Mirrored RTL positions are negative offsets from the right edge; updateToastPosition
            // negates them again.
            if (isLayoutRtl() && this.mirrorEnabled) {
                xPos = (-viewWidth) + ((int) this.dragX);
            } else {
                xPos = (int) this.dragX;
            }
        } else if (isLayoutRtl() && this.mirrorEnabled) {
            xPos = (-((int) (progressFraction * trackWidth))) - getPaddingRight();
        } else {
            xPos = ((int) (progressFraction * trackWidth)) + getPaddingLeft();
        }
        // The first call shows the toast; later calls only move it.
        if (!isToastShowing()) {
            showToastPopup(xPos, prog, toastValue);
        } else {
            showToastAt(xPos, prog, toastValue);
        }
    }

    /**
     * Uses one color for the normal and pressed states, and -1 for selected.
     */
    private void setUniformThumbColor(@ColorInt int color) {
        applyThumbColors(color, color, -1);
    }

    /**
     * Moves an already visible toast and restarts its dismiss timer; for a hidden toast it only
     * updates the text.
     */
    private void showToastAt(int xPos, int progress, int toastValue) {
        int displayValue = toastValue >= 0 ? toastValue : progress;
        setToastContent(displayValue);
        final int[] positions = new int[2];
        computeToastPosition(positions, xPos);
        if (!this.toastContentSet) {
            dismissToast();
            return;
        }
        if (isToastShowing()) {
            if (hasCustomAnchor()) {
                updateToastPosition(computeToastOffset(positions));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        VigourSeekbar.this.toastPopup.update(VigourSeekbar.this, positions[0], positions[1], -1, -1);
                    }
                });
            }
            // Each update pushes the dismissal toastDismissDelay ms further out, so the toast
            // stays while values keep changing.
            this.handler.removeCallbacks(this.dismissTask);
            this.handler.postDelayed(this.dismissTask, this.toastDismissDelay);
        }
    }

    /**
     * Builds a state thumb from three colors via SeekbarHelper.createThumbDrawable; when a global
     * theme thumb exists, the colors are ignored and that thumb is reapplied.
     */
    private void applyThumbColors(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int selectedColor) {
        if (this.globalThemeApplied && this.globalThumbDrawable != null) {
            setThumbInternal(this.globalThumbDrawable);
            return;
        }
        this.defaultThumbDrawable = SeekbarHelper.createThumbDrawable(this.romContext, normalColor, pressedColor, selectedColor);
        setThumbInternal(this.defaultThumbDrawable);
    }

    // Adds the thumb's touch area to the caller's exclusion rects so that system gestures don't steal drags.
    private void updateGestureExclusionRects() {
        Drawable thumb = this.thumbDrawable;
        if (thumb == null) {
            super.setSystemGestureExclusionRects(this.gestureExclusionRects);
            return;
        }
        this.combinedExclusionRects.clear();
        thumb.copyBounds(this.thumbBounds);
        // Moves the thumb's content-relative bounds into view coordinates using padding and
        // thumbOffset.
        this.thumbBounds.offset(getPaddingStart() - this.thumbOffset, getPaddingTop());
        // Grows the rect to at least the smaller of the view height and the max exclusion size in
        // both directions, so a small thumb still gets a usable zone.
        expandRect(this.thumbBounds, Math.min(getHeight(), this.thumbExclusionMaxSize));
        this.combinedExclusionRects.add(this.thumbBounds);
        this.combinedExclusionRects.addAll(this.gestureExclusionRects);
        // Calls super so the merged list reaches the platform without re-entering this class's
        // override.
        super.setSystemGestureExclusionRects(this.combinedExclusionRects);
    }

    /**
     * Gives the toast text a flat rectangle background (shape 0, radius 0); rounding comes from
     * the outline set by applyToastRadius. Under a global theme with a toast color id that color
     * wins; otherwise bgColor is used and the text turns black when isBlackTheme.
     */
    private void applyToastBackground(int bgColor, boolean isBlackTheme) {
        if (this.toastTextView == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(0);
        bg.setCornerRadius(VResUtils.dp2Px(0));
        if (this.globalThemeApplied && this.toastColorId > 0) {
            bg.setColor(VResUtils.getColor(this.romContext, this.toastColorId));
            this.toastTextView.setBackground(bg);
        } else {
            bg.setColor(bgColor);
            this.toastTextView.setBackground(bg);
            if (isBlackTheme) {
                this.toastTextView.setTextColor(Color.parseColor("#000000"));
            }
        }
        applyToastRadius();
    }

    /**
     * Centers the taller of thumb and track vertically in the padded height, then centers the
     * other one inside it. Example: padded height 60, thumb 24 and track 8 give thumbTop 18 and
     * trackTop 18 + 8 = 26. Track bounds start at 0 and span the padded width, so they are
     * relative to the padding.
     */
    private void layoutTrackAndThumb(int w, int h) {
        int thumbTop;
        int trackTop;
        int paddedHeight = (h - getPaddingTop()) - getPaddingBottom();
        Drawable track = getCurrentDrawableCompat();
        int thumbIntrinsicHeight = this.thumbDrawable == null ? 0 : this.thumbDrawable.getIntrinsicHeight();
        int currentTrackHeight = this.trackHeight;
        if (thumbIntrinsicHeight > currentTrackHeight) {
            thumbTop = (paddedHeight - thumbIntrinsicHeight) / 2;
            trackTop = ((thumbIntrinsicHeight - currentTrackHeight) / 2) + thumbTop;
        } else {
            trackTop = (paddedHeight - currentTrackHeight) / 2;
            thumbTop = ((currentTrackHeight - thumbIntrinsicHeight) / 2) + trackTop;
        }
        if (track != null) {
            track.setBounds(0, trackTop, (w - getPaddingRight()) - getPaddingLeft(), trackTop + currentTrackHeight);
        }
        if (this.thumbDrawable != null) {
            // The thumb's horizontal position comes from the current progress fraction.
            layoutThumb(w, this.thumbDrawable, getScale(), thumbTop);
        }
    }

    /**
     * Plays a haptic tick through a vibrator method looked up by reflection. It runs only when
     * haptics are on, a vibrator exists, a system property reads "1" and the system haptic
     * feedback setting is not 0, with a missing setting counted as on. Reflection failures are
     * logged and ignored.
     */
    private void performHapticTick() {
        if (!this.hapticEnabled) {
            return;
        }
        boolean isLraSupport = "1".equals(SeekbarHelper.getSystemProperty("persist.vivo.support.lra", "0"));
        if (this.vibrator == null || !isLraSupport) {
            return;
        }
        if (Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
            return;
        }
        Class<?> clazz = this.vibrator.getClass();
        try {
            Method method = clazz.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
            if (method != null) {
                method.invoke(this.vibrator, 113, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    /**
     * Hides the toast the way its host needs: a dismiss animation for view-hosted toasts,
     * dismiss() for the popup.
     */
    private void dismissToast() {
        if (hasCustomAnchor()) {
            animateToastDismiss();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    /**
     * Plays the dismiss animation and makes the view INVISIBLE (4) when it ends. It does nothing
     * unless the toast is enabled, view-hosted, VISIBLE (0) and not already animating out.
     */
    private void animateToastDismiss() {
        if (!this.popupEnabled || !hasCustomAnchor() || this.toastView.getVisibility() != 0 || this.popupAnimating) {
            return;
        }
        this.popupAnimating = true;
        Animation dismissAnim = AnimationUtils.loadAnimation(this.romContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VigourSeekbar.this.popupAnimating = false;
                VigourSeekbar.this.toastView.setTranslationX(VigourSeekbar.this.toastView.getTranslationX());
                VigourSeekbar.this.toastView.setTranslationY(VigourSeekbar.this.toastView.getTranslationY());
                VigourSeekbar.this.toastView.setVisibility(4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.toastView.startAnimation(dismissAnim);
    }

    /**
     * Only while the track is taller than its resting height, draws a white rounded rect of the
     * current track size with DST_IN. Pixels already drawn (progress and tick marks) then survive
     * only inside it, which rounds the enlarged track's ends. It runs before drawThumb, so the
     * thumb is not clipped.
     */
    private void drawTrackMask(Canvas canvas) {
        int paddedWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        // The mask is widened by thumbOffset; in mirrored RTL it also starts thumbOffset further
        // left.
        int maskWidth = paddedWidth + this.thumbOffset;
        if (this.minTrackHeight <= 0 || this.trackHeight <= this.minTrackHeight || maskWidth <= 0) {
            return;
        }
        this.maskBitmap = createProgressMask(maskWidth, this.trackHeight);
        // The fallback top centers the track; the progress drawable's actual top is used when one
        // exists.
        int defaultTop = ((getHeight() - this.trackHeight) - 1) / 2;
        int actualTop = defaultTop;
        if (getCurrentDrawableCompat() != null) {
            actualTop = getCurrentDrawableCompat().getBounds().top;
        }
        // Flags 3 turn on antialiasing and bitmap filtering for the mask draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        this.maskPaint.reset();
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (isLayoutRtl() && this.mirrorEnabled) {
            canvas.drawBitmap(this.maskBitmap, getPaddingLeft() - this.thumbOffset, actualTop, this.maskPaint);
        } else {
            canvas.drawBitmap(this.maskBitmap, getPaddingLeft(), actualTop, this.maskPaint);
        }
        // The transfer mode is cleared because maskPaint is shared with the bitmap builders.
        this.maskPaint.setXfermode(null);
    }

    /**
     * Draws tickMarkDrawable at each tick value by translating the canvas from tick to tick. stepX
     * is pixels per progress unit: 260 px over 0..100 gives 2.6, so ticks 0, 50 and 100 sit 130 px
     * apart. The start is moved in by half a tick width, and a last tick at getMax is moved back a
     * full width, keeping both end marks inside the track.
     */
    private void drawTickMarks(Canvas canvas) {
        if (this.tickProgresses == null) {
            return;
        }
        if (this.tickMarkDrawable != null) {
            if (this.tickDirty) {
                this.tickDirty = false;
            }
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            int tickCount = this.tickProgresses.length;
            if (tickCount <= 0) {
                return;
            }
            int tickWidth = this.tickMarkDrawable.getIntrinsicWidth();
            int tickHeight = this.tickMarkDrawable.getIntrinsicHeight();
            // An intrinsic size of -1 means no size, so a half size of 1 px is used instead.
            int halfTickWidth = tickWidth >= 0 ? tickWidth / 2 : 1;
            int halfTickHeight = tickHeight >= 0 ? tickHeight / 2 : 1;
            // Bounds are centered on the origin so each translate lands on the tick's center.
            this.tickMarkDrawable.setBounds(-halfTickWidth, -halfTickHeight, halfTickWidth, halfTickHeight);
            int contentWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
            float stepX = (float) contentWidth / (getMax() - getMinCompat());
            int restoreCount = canvas.save();
            // Mirrored RTL starts from the right end and steps leftward.
            if (isLayoutRtl() && this.mirrorEnabled) {
                canvas.translate((contentWidth + getPaddingLeft()) - halfTickWidth, getHeight() / 2.0f);
                canvas.translate((-stepX) * (this.tickProgresses[0] - getMinCompat()), 0.0f);
                for (int i = 0; i < tickCount; i++) {
                    if (i == tickCount - 1) {
                        if (this.tickProgresses[i] == getMax()) {
                            canvas.translate(tickWidth, 0.0f);
                        }
                        this.tickMarkDrawable.draw(canvas);
                    } else {
                        this.tickMarkDrawable.draw(canvas);
                        canvas.translate((-((float) (this.tickProgresses[i + 1] - this.tickProgresses[i]))) * stepX, 0.0f);
                    }
                }
            } else {
                canvas.translate(getPaddingLeft() + halfTickWidth, getHeight() / 2.0f);
                canvas.translate((this.tickProgresses[0] - getMinCompat()) * stepX, 0.0f);
                for (int i = 0; i < tickCount; i++) {
                    if (i == tickCount - 1) {
                        if (this.tickProgresses[i] == getMax()) {
                            canvas.translate(-tickWidth, 0.0f);
                        }
                        this.tickMarkDrawable.draw(canvas);
                    } else {
                        this.tickMarkDrawable.draw(canvas);
                        canvas.translate(((float) (this.tickProgresses[i + 1] - this.tickProgresses[i])) * stepX, 0.0f);
                    }
                }
            }
            canvas.restoreToCount(restoreCount);
        }
    }

    /**
     * Pulls value onto a tick within snapThreshold progress units and records in snapped whether
     * it did. The threshold converts 10 dp (clicks) or 2 dp (drags) to progress units: range 100
     * over 500 px with dp2Px(10) = 30 gives 100*30/500 = 6. Without ticks or with snapping off,
     * value is returned unchanged.
     */
    private float snapToTick(float value, boolean isClicking) {
        this.snapped = false;
        if (this.tickProgresses == null) {
            return value;
        }
        if (!this.snapEnabled) {
            return value;
        }
        int contentWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        if (contentWidth > 0) {
            this.snapThreshold = ((getMax() - getMinCompat()) * VResUtils.dp2Px(isClicking ? 10 : 2)) / contentWidth;
        } else {
            // Before layout gives a width, the threshold falls back to 1% of the range.
            this.snapThreshold = (getMax() - getMinCompat()) / 100;
        }
        if (isClicking) {
            // For clicks any tick within the radius applies; a later tick in the array overrides
            // an earlier one.
            for (int pos : this.tickProgresses) {
                if (Math.abs(value - pos) < this.snapThreshold) {
                    value = pos;
                    this.snapped = true;
                }
            }
        } else {
            // For drags the direction comes from the finger x against the previous call; moving
            // left sets isUpper.
            float lastPos = this.dragX;
            boolean isUpper = lastPos < this.lastDragX;
            this.lastDragX = lastPos;
            for (int pos2 : this.tickProgresses) {
                if (Math.abs(value - pos2) < this.snapThreshold) {
                    if (isLayoutRtl() && this.mirrorEnabled) {
                        if (isUpper) {
                            if (value < pos2) {
                                this.snapped = true;
                            }
                        } else if (value > pos2) {
                            this.snapped = true;
                        }
                    } else if (isUpper) {
                        if (value > pos2) {
                            this.snapped = true;
                        }
                    } else if (value < pos2) {
                        this.snapped = true;
                    }
                    if (this.snapped) {
                        value = pos2;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Converts a position relative to this bar into margins inside the host by comparing screen
     * locations, minus anchorGroup's start and top padding. Example: bar at screen (40, 500), host
     * at (0, 80) and position (70, -36) give (110, 384).
     */
    private int[] computeToastOffset(int[] originalPos) {
        int[] anchorLoc = new int[2];
        if (this.anchorGroup != null) {
            this.anchorGroup.getLocationOnScreen(anchorLoc);
        } else {
            this.contentContainer.getLocationOnScreen(anchorLoc);
        }
        int anchorX = anchorLoc[0];
        int anchorY = anchorLoc[1];
        int[] seekbarLoc = new int[2];
        getLocationOnScreen(seekbarLoc);
        int seekbarX = seekbarLoc[0];
        int seekbarY = seekbarLoc[1];
        int[] result = new int[2];
        result[0] = (seekbarX + originalPos[0]) - anchorX;
        result[1] = (seekbarY + originalPos[1]) - anchorY;
        if (this.anchorGroup != null) {
            result[0] = result[0] - this.anchorGroup.getPaddingStart();
            result[1] = result[1] - this.anchorGroup.getPaddingTop();
        }
        return result;
    }

    /**
     * Toast text: the value as a whole-number percentage of getMax, so 37 of 200 gives 18. In
     * calculateMode 2 it is value/getMax scaled by (getMax - getRealMin), truncated.
     */
    private String formatProgressText(int value) {
        String displayText = ((value * 100) / getMax()) + "";
        if (this.calculateMode == 2) {
            displayText = ((int) (((float) value / getMax()) * (getMax() - getRealMin()))) + "";
        }
        return displayText;
    }

    /**
     * Keeps the toast's left x at 0 or more and its right edge within anchorGroup's measured
     * width, or within the screen width minus toastRightPadding when there is no anchor group.
     */
    private int clampToastX(int xPos) {
        if (xPos < 0) {
            return 0;
        }
        if (this.anchorGroup != null) {
            if (this.toastView.getMeasuredWidth() + xPos <= this.anchorGroup.getMeasuredWidth()) {
                return xPos;
            }
            return this.anchorGroup.getMeasuredWidth() - this.toastView.getMeasuredWidth();
        }
        if (this.toastView.getMeasuredWidth() + xPos + this.toastRightPadding <= VDeviceUtils.getScreenWidth(this.romContext)) {
            return xPos;
        }
        return (VDeviceUtils.getScreenWidth(this.romContext) - this.toastView.getMeasuredWidth()) - this.toastRightPadding;
    }

    /**
     * Sets up toast hosting. The view is inflated once and detached from any old parent. It is
     * then added invisible to anchorGroup, or to the activity's content FrameLayout, or else
     * wrapped in a PopupWindow. Text view weight, minimum width and global tint are set up only on
     * the first call.
     */
    private void initToastView() {
        this.followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        if (this.toastView == null) {
            this.toastView = LayoutInflater.from(this.romContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (this.toastView != null && this.toastView.getParent() != null) {
            ((ViewGroup) this.toastView.getParent()).removeView(this.toastView);
        }
        this.contentContainer = null;
        this.toastPopup = null;
        if (this.anchorGroup != null) {
            // -2 is WRAP_CONTENT for both dimensions.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
            this.anchorGroup.addView(this.toastView, layoutParams);
            this.toastView.setVisibility(4);
        } else if ((getContext() instanceof Activity) && (((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout)) {
            this.contentContainer = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-2, -2);
            this.contentContainer.addView(this.toastView, layoutParams2);
            this.toastView.setVisibility(4);
        } else {
            this.toastPopup = new PopupWindow(this.toastView, -2, -2);
            this.toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        // Converts 2 dp to pixels.
        this.popupOffsetY = (int) (this.romContext.getResources().getDisplayMetrics().density * 2.0f);
        this.toastColorId = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, R.color.torviria_vseekbar_toast_color_rom14_0, this.globalThemeApplied, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        if (this.toastTextView == null) {
            this.toastTextView = (TextView) this.toastView.findViewById(R.id.torviria_toast_textview);
            VReflectionUtils.setNightMode(this.toastTextView, 0);
            if (VRomVersionUtils.getMergedRomVersion(this.romContext) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(this.toastTextView);
            }
            updateToastMinWidth();
            if (this.globalThemeApplied && this.toastColorId > 0) {
                if (this.toastTextView != null && this.toastTextView.getBackground() != null) {
                    this.toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(this.romContext, this.toastColorId), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
    }

    /**
     * The toast counts as showing when the popup is up, or when a view-hosted toast is VISIBLE
     * (0).
     */
    private boolean isToastShowing() {
        return (this.toastPopup != null && this.toastPopup.isShowing()) || ((this.contentContainer != null || this.anchorGroup != null) && this.toastView.getVisibility() == 0);
    }

    /**
     * True in both view-hosted modes, false only in popup mode.
     */
    private boolean hasCustomAnchor() {
        return this.contentContainer != null || this.anchorGroup != null;
    }

    /**
     * Replaces maskBitmap with a new ARGB bitmap holding an opaque white (-1) rounded rect. The
     * previous bitmap is recycled first, so no one may keep drawing with it.
     */
    private Bitmap createProgressMask(int w, int h) {
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = Bitmap.createBitmap(this.romContext.getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(this.maskBitmap);
        VReflectionUtils.setCanvasNightMode(tempCanvas, 0);
        // Radius is half the height for fully round ends; h / 2 is integer division.
        float strokeWidth = this.roundedCorners ? h / 2 : 0.0f;
        float radius = this.roundedCorners ? h / 2 : 0.0f;
        this.maskPaint.setColor(-1);
        tempCanvas.drawRoundRect(0.0f, 0.0f, w, h, strokeWidth, radius, this.maskPaint);
        return this.maskBitmap;
    }

    /**
     * Same shape as the mask, painted red (-65536) into a new bitmap returned to the caller.
     */
    private Bitmap createHighlightBitmap(int w, int h) {
        Bitmap result = Bitmap.createBitmap(this.romContext.getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(result);
        VReflectionUtils.setCanvasNightMode(tempCanvas, 0);
        float strokeWidth = this.roundedCorners ? h / 2 : 0.0f;
        float radius = this.roundedCorners ? h / 2 : 0.0f;
        this.maskPaint.setColor(-65536);
        tempCanvas.drawRoundRect(0.0f, 0.0f, w, h, strokeWidth, radius, this.maskPaint);
        return result;
    }

    /**
     * Progress as a fraction 0..1 of the internal range; 0 for an empty or inverted range.
     */
    private float getScale() {
        float fraction = 0.0f;
        int minValue = getMinCompat();
        int range = getMax() - minValue;
        if (range > 0) {
            fraction = (float) (getProgressInternal() - minValue) / range;
        }
        return fraction;
    }

    /**
     * Rebuilds maskBitmap for the current width once the view has a size; heights 24 and 8 give
     * trackCenterY 16 and gradientHeight 20.
     */
    private void updateMaskSize() {
        int w = getWidth();
        int paddedWidth = (w - getPaddingLeft()) - getPaddingRight();
        if (paddedWidth <= 0 || this.trackHeight <= 0) {
            return;
        }
        this.trackCenterY = (this.maxTrackHeight + this.minTrackHeight) / 2;
        this.gradientHeight = (this.maxTrackHeight + this.trackCenterY) / 2;
        if (this.gradientHeight > 0) {
            this.maskBitmap = createHighlightBitmap(paddedWidth, this.gradientHeight);
        }
    }

    /**
     * Applies positions as the toast's start and top margins. In mirrored RTL the negative x from
     * updateThumbPosition is negated and shifted by thumbOffset, because the start margin then
     * counts from the right; otherwise x is clamped to the host.
     */
    private void updateToastPosition(int[] positions) {
        int finalX;
        if (isLayoutRtl() && this.mirrorEnabled) {
            finalX = (-positions[0]) - this.thumbOffset;
        } else {
            int clampedX = clampToastX(positions[0]);
            finalX = clampedX;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.toastView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMarginStart(finalX);
            layoutParams.topMargin = positions[1];
            this.toastView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Plays the show animation for a view-hosted toast, moving the view into place and making it
     * visible as the animation starts. Clearing popupAnimating lets a later dismiss run even if an
     * earlier one was cut short.
     */
    private void showToastAnimated(final int[] positions) {
        if (!this.popupEnabled || !hasCustomAnchor()) {
            return;
        }
        this.popupAnimating = false;
        final Animation showAnim = AnimationUtils.loadAnimation(this.romContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VigourSeekbar.this.updateToastPosition(positions);
                VigourSeekbar.this.toastView.setVisibility(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VigourSeekbar.this.toastView.setVisibility(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.toastView.startAnimation(showAnim);
    }

    /**
     * Passes the four color callbacks and followSystemColor to VThemeIconUtils.setSystemColorOS4,
     * which decides which callback runs.
     */
    private void registerSystemColorCallback() {
        VThemeIconUtils.setSystemColorOS4(getContext(), this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                VigourSeekbar.this.setSeekbarSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                VigourSeekbar.this.setSeekbarSystemColorNightModeRom14(colors);
            }

            @Override
            public void setSystemColorRom13AndLess(float value) {
                VigourSeekbar.this.setSeekbarSystemColorRom13AndLess(value);
            }

            @Override
            public void setViewDefaultColor() {
                VigourSeekbar.this.setSeekbarViewDefaultColor();
            }
        });
    }

    private void setHotspotPosition(float x, float y) {
        Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Calls the base setProgress directly, bypassing this class's mapping overrides, so the value
     * is in internal units.
     */
    private synchronized void setProgressInternal(int progress, boolean animate) {
        super.setProgress(progress, animate);
    }

    /**
     * Used for animation frames: moves progress and thumb without calling the listener.
     * Integer.MIN_VALUE keeps the thumb's current vertical bounds.
     */
    private boolean setProgressAndUpdateThumb(int progress, boolean animate) {
        setProgressInternal(progress, animate);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Restores colors when system colors are not applied. Progress: global theme drawable, then
     * caller colors, then caller drawable, then the theme main color if nonzero. Thumb: caller
     * colors, then caller drawable, then the theme main color. Toast: caller color, else the theme
     * main color, else the default resource color.
     */
    private void setSeekbarViewDefaultColor() {
        VLogUtils.d(TAG, "setSeekbarViewDefaultColor:" + this.globalThemeApplied + ",isSetProgressColor:" + this.customProgressColor + ",isProgressDrawableFromUser:" + this.progressDrawableFromUser + ",mUserProgressDrawable:" + this.userProgressDrawable);
        if (this.globalThemeApplied && this.globalProgressDrawable != null) {
            setProgressDrawableInternal(this.globalProgressDrawable);
        } else if (this.customProgressColor) {
            setProgressDrawableInternal(SeekbarHelper.createProgressDrawable(this.romContext, this.progressBackgroundColor, this.progressPrimaryColor, this.progressSecondaryColor, this.minTrackHeight, this.enableBackgroundCorner, this.useDisableAlpha));
        } else if (this.progressDrawableFromUser && this.userProgressDrawable != null) {
            setProgressDrawableInternal(this.userProgressDrawable);
        } else {
            int themeMainColor = VThemeIconUtils.getThemeMainColor(this.romContext);
            if (themeMainColor != 0) {
                VLogUtils.d(TAG, "setSeekbarViewDefaultColor:mainThemeColor:" + Integer.toHexString(themeMainColor));
                setProgressDrawableInternal(SeekbarHelper.createProgressDrawable(this.romContext, this.romContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), themeMainColor, this.romContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), this.minTrackHeight, this.enableBackgroundCorner, this.useDisableAlpha));
            }
        }
        if (this.customThumbColor) {
            applyThumbColors(this.thumbNormalColor, this.thumbPressedColor, this.thumbSelectedColor);
        } else if (this.thumbFromUser && this.customThumb != null) {
            setThumbInternal(this.customThumb);
        } else {
            int themeMainColor = VThemeIconUtils.getThemeMainColor(this.romContext);
            if (themeMainColor != 0) {
                setUniformThumbColor(themeMainColor);
            }
        }
        if (this.toastColorCustomized) {
            applyToastBackground(this.toastColor, false);
        } else {
            int themeMainColor = VThemeIconUtils.getThemeMainColor(this.romContext);
            applyToastBackground(themeMainColor == 0 ? this.romContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0) : themeMainColor, false);
        }
    }

    private void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    /**
     * Day palette: index 2 colors thumb, progress and toast; index 11 is the track background
     * unless blur is supported; index 9 colors the tick marks.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] colors) {
        VLogUtils.d(TAG, "setSeekbarSystemColorByDayModeRom14");
        setUniformThumbColor(colors[2]);
        int backgroundColor = colors[11];
        applyProgressDrawableByColors(VBlurUtils.isSystemSupportBlur() ? this.romContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5) : backgroundColor, colors[2]);
        applyToastBackground(colors[2], false);
        int gearWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        setTickMark(this.tickMarkDrawable = SeekbarHelper.createTickMark(gearWidth, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), colors[9], false, 0.0f));
    }

    /**
     * Night palette: index 1 is the primary color, index 7 the background and index 9 the tick
     * color; toast text turns black for a black system palette.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] colors) {
        VLogUtils.d(TAG, "setSeekbarSystemColorNightModeRom14");
        int primaryColor = colors[1];
        setUniformThumbColor(primaryColor);
        int backgroundColor = colors[7];
        applyProgressDrawableByColors(VBlurUtils.isSystemSupportBlur() ? this.romContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5) : backgroundColor, primaryColor);
        applyToastBackground(primaryColor, VThemeIconUtils.isBlackSystemColor(colors));
        int gearWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        setTickMark(this.tickMarkDrawable = SeekbarHelper.createTickMark(gearWidth, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), colors[9], false, 0.0f));
    }

    /**
     * Older system color path; nothing changes when no system primary color is set (-1).
     */
    private void setSeekbarSystemColorRom13AndLess(float value) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor == -1) {
            return;
        }
        setUniformThumbColor(systemPrimaryColor);
        applyProgressDrawableByColors(this.romContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), systemPrimaryColor);
        applyToastBackground(systemPrimaryColor, false);
    }

    /**
     * Swaps the thumb drawable: detaches the old callback, attaches this view, matches the layout
     * direction, requests layout if the intrinsic size changes and relays out at once. The size
     * check must read the old thumbDrawable before it is reassigned. No relayout happens on the
     * first thumb or when the same thumb is set again.
     */
    private void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        Drawable oldThumb = this.thumbDrawable;
        if (oldThumb != null && thumb != oldThumb) {
            oldThumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumbDrawable.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumbDrawable.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        this.thumbDrawable = thumb;
        invalidate();
        if (needUpdate) {
            layoutTrackAndThumb(getWidth(), getHeight());
            if (thumb != null && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }
    }

    /**
     * toastContentSet tells the show paths whether the text could be set.
     */
    private void setToastContent(int value) {
        this.toastContentSet = false;
        if (this.toastTextView != null) {
            this.toastTextView.setText(formatProgressText(value));
            this.toastContentSet = true;
        }
    }

    /**
     * Maps a radius style to a corner radius: 0 gives 3 dp, 2 gives 11 dp, 3 gives 15 dp, and 1 or
     * any other value gives 8 dp.
     */
    private void setToastRadius(int radiusStyle) {
        if (this.toastTextView == null || this.toastView == null) {
            return;
        }
        switch (radiusStyle) {
            case 0:
                setViewRoundedCorners(this.toastView, VResUtils.dp2Px(3));
                break;
            case 1:
            default:
                setViewRoundedCorners(this.toastView, VResUtils.dp2Px(8));
                break;
            case 2:
                setViewRoundedCorners(this.toastView, VResUtils.dp2Px(11));
                break;
            case 3:
                setViewRoundedCorners(this.toastView, VResUtils.dp2Px(15));
                break;
        }
    }

    /**
     * Sets the thumb bounds to a square of side thumbHeight whose left edge is the content width
     * times scale, rounded (mirrored from the right in RTL). h is the resting top;
     * Integer.MIN_VALUE keeps the current top and bottom. A thumb grown past its intrinsic height
     * moves up by half the growth to keep its center: intrinsic 24, height 32 and h 18 give top 14
     * and bottom 46.
     */
    private void layoutThumb(int w, Drawable thd, float scale, int h) {
        int adjustedThumbHeight;
        int topPadding;
        int bottomPadding;
        int i = this.thumbHeight;
        int minUsableWidth = (w - getPaddingLeft()) - getPaddingRight();
        this.thumbPositionPx = (int) ((minUsableWidth * scale) + 0.5f);
        if (h != Integer.MIN_VALUE) {
            int topPadding2 = h + ((thd.getIntrinsicHeight() - this.thumbHeight) / 2);
            bottomPadding = topPadding2 + i;
            adjustedThumbHeight = topPadding2;
            topPadding = topPadding2;
        } else {
            Rect oldBounds = thd.getBounds();
            int topPadding3 = oldBounds.top;
            adjustedThumbHeight = oldBounds.bottom;
            topPadding = topPadding3;
            bottomPadding = adjustedThumbHeight;
        }
        // newRightPadding holds the thumb's left edge and leftPadding its right edge.
        int newRightPadding = isLayoutRtl() && this.mirrorEnabled ? minUsableWidth - this.thumbPositionPx : this.thumbPositionPx;
        int leftPadding = newRightPadding + i;
        Drawable bg = getBackground();
        if (bg != null) {
            int offsetX = getPaddingLeft() - this.thumbOffset;
            int offsetY = getPaddingTop();
            // Keeps the background ripple bounds on the thumb, in view coordinates.
            bg.setHotspotBounds(newRightPadding + offsetX, topPadding + offsetY, leftPadding + offsetX, bottomPadding + offsetY);
        }
        thd.setBounds(newRightPadding, topPadding, leftPadding, bottomPadding);
        updateGestureExclusionRects();
    }

    /**
     * Sizes the toast for its widest text: the larger of a minimum dimension and the width of
     * formatProgressText(getMax()) plus padding on both sides, so the bubble does not resize as
     * values change.
     */
    private void updateToastMinWidth() {
        int minWidth = VResUtils.getDimensionPixelSize(this.romContext, R.dimen.torviria_abs_seekbar_new_style_toast_min_width);
        int paddingLeft = VResUtils.getDimensionPixelSize(this.romContext, R.dimen.torviria_abs_seekbar_new_style_toast_padding_left);
        String maxText = formatProgressText(getMax());
        int maxTextWidth = (int) this.toastTextView.getPaint().measureText(maxText);
        int finalMinWidth = Math.max(minWidth, maxTextWidth + (paddingLeft * 2));
        if (this.toastTextView != null) {
            VViewUtils.setMinimumWidth(this.toastTextView, finalMinWidth);
        }
    }

    /**
     * Clips the view to a rounded outline with the given radius, sized from the view whenever the
     * outline is requested.
     */
    private void setViewRoundedCorners(View view, final float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View outlineView, Outline outline) {
                    outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Shows a hidden toast once the bar is attached to a window. View-hosted toasts animate in at
     * host offsets; popups are shown below the bar with the computed offsets in a posted runnable
     * and then animated. The dismiss timer restarts even if the toast was already up.
     */
    private void showToastPopup(int xPos, int progress, int toastValue) {
        int displayValue = toastValue >= 0 ? toastValue : progress;
        setToastContent(displayValue);
        final int[] positions = new int[2];
        computeToastPosition(positions, xPos);
        if (!this.toastContentSet) {
            dismissToast();
            return;
        }
        if (isAttachedToWindow() && !isToastShowing()) {
            if (hasCustomAnchor()) {
                int[] toastPos = computeToastOffset(positions);
                showToastAnimated(toastPos);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        VigourSeekbar.this.toastPopup.showAsDropDown(VigourSeekbar.this, positions[0], positions[1]);
                        if (VigourSeekbar.this.toastView != null) {
                            Animation anim = AnimationUtils.loadAnimation(VigourSeekbar.this.romContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                            VigourSeekbar.this.toastView.startAnimation(anim);
                        }
                    }
                });
            }
        }
        this.handler.removeCallbacks(this.dismissTask);
        this.handler.postDelayed(this.dismissTask, this.toastDismissDelay);
    }

    /**
     * Uses fixed style 1 (8 dp) unless following the system fillet level.
     */
    protected void applyToastRadius() {
        if (!this.followSystemFillet) {
            setToastRadius(1);
        } else {
            setToastRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    /**
     * Cancels any pending dismissal and hides the toast now; called after enlarged touches end,
     * when the bar is hidden and when the window loses focus.
     */
    public void hideToastAndCancelDismiss() {
        if (this.handler != null && this.dismissTask != null) {
            this.handler.removeCallbacks(this.dismissTask);
        }
        if (hasCustomAnchor()) {
            animateToastDismiss();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    /**
     * Thumb bounds are relative to the padded content and start at the progress position; shifting
     * back by half the thumb height centers the thumb on that position.
     */
    void drawThumb(Canvas canvas) {
        if (this.thumbDrawable != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() - (this.thumbHeight / 2), getPaddingTop());
            this.thumbDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    void drawTrackOverlay(Canvas canvas) {
        drawTrackMask(canvas);
    }

    /**
     * Internal to real value: minCompat 0, realMin 10, max 110 and progress 55 give 10 + 100 *
     * (55/110) = 60.
     */
    public int mapToRealValue(float progress) {
        int realMax = getMax();
        int realMin = getRealMin();
        return Math.round(realMin + ((realMax - realMin) * ((progress - getMinCompat()) / (getMax() - getMinCompat()))));
    }

    /**
     * Real to internal value, the inverse of mapToRealValue: realMin 10, minCompat 0, max 110 and
     * progress 60 give 0 + 110 * (50/100) = 55.
     */
    public int mapToCompatValue(float progress) {
        int realMax = getMax();
        int realMin = getRealMin();
        int compatMin = getMinCompat();
        return Math.round(compatMin + ((realMax - compatMin) * ((progress - realMin) / (realMax - realMin))));
    }

    /**
     * Grows rect symmetrically to at least minHeight in each dimension, with the odd pixel going
     * up or left: height 20 and minHeight 47 give top -14 and bottom +13.
     */
    public void expandRect(Rect rect, int minHeight) {
        int heightDiff = minHeight - rect.height();
        if (heightDiff > 0) {
            rect.top -= (heightDiff + 1) / 2;
            rect.bottom += heightDiff / 2;
        }
        int widthDiff = minHeight - rect.width();
        if (widthDiff > 0) {
            rect.left -= (widthDiff + 1) / 2;
            rect.right += widthDiff / 2;
        }
    }

    /**
     * Unless allowDispatchTouch is set, ACTION_DOWN (0) blocks parent interception and ACTION_UP
     * (1) releases it; other actions are left alone.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.allowDispatchTouch) {
            switch (event.getAction()) {
                case 0:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case 1:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Forwards the touch hotspot to the thumb so its ripple follows the finger.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.thumbDrawable != null) {
            this.thumbDrawable.setHotspot(x, y);
        }
    }

    /**
     * With useDisableAlpha, a disabled bar draws its progress drawable at alpha 76 of 255, and
     * thumb and tick marks get a state set meaning "not enabled" instead of the view's drawable
     * state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progressDrawable = getProgressDrawable();
        if (this.useDisableAlpha && progressDrawable != null) {
            progressDrawable.setAlpha(isEnabled() ? 255 : 76);
        }
        Drawable thumb = this.thumbDrawable;
        Drawable tickMark = this.tickMarkDrawable;
        int[] state = getDrawableState();
        if (this.useDisableAlpha && !isEnabled()) {
            state = new int[]{-android.R.attr.state_enabled};
        }
        if (thumb != null && thumb.isStateful() && thumb.setState(state)) {
            invalidateDrawable(thumb);
        }
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(state)) {
            invalidateDrawable(tickMark);
        }
    }

    void onUserProgressChanged() {
    }

    /**
     * Notifies only when the value changed or force is set, mapping to the real range in
     * calculateMode 2.
     */
    void notifyProgressChanged(int progress, int oldProgress, boolean fromUser, boolean force) {
        if (this.changeListener != null && (progress != oldProgress || force)) {
            if (this.calculateMode == 2) {
                progress = mapToRealValue(progress);
            }
            this.changeListener.onProgressChanged(this, progress, fromUser);
        }
    }

    void notifyTrackingStart() {
        if (this.changeListener != null) {
            this.changeListener.onStartTrackingTouch(this);
        }
    }

    /**
     * Public progress is in real units in calculateMode 2, and internal units otherwise.
     */
    @Override
    public synchronized int getProgress() {
        return this.calculateMode == 2 ? mapToRealValue(getProgressInternal()) : getProgressInternal();
    }

    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    public Drawable getThumb() {
        return this.thumbDrawable;
    }

    public int getThumbOffset() {
        return this.thumbOffset;
    }

    void notifyTrackingStop() {
        if (this.changeListener != null) {
            this.changeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == 1;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.thumbDrawable != null) {
            this.thumbDrawable.jumpToCurrentState();
        }
        if (this.tickMarkDrawable != null) {
            this.tickMarkDrawable.jumpToCurrentState();
        }
    }

    /**
     * Exposes the bar to accessibility services as a SeekBar, with scroll forward and backward
     * actions offered only when the bounds allow. Those actions move the bar by 1/20 of the range,
     * at least 1.
     */
    public void setupAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            boolean isSeekbarInteractive() {
                return !(VigourSeekbar.this.isIndeterminate() || !VigourSeekbar.this.isEnabled());
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED.
                if (event.getEventType() == 32768) {
                    VigourSeekbar.this.talkbackScrolling = true;
                } else {
                    VigourSeekbar.this.talkbackScrolling = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (VigourSeekbar.this.isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    int progress = VigourSeekbar.this.getProgressInternal();
                    // With followSystemTalkback off, API 30+ reads the internal number as the
                    // state.
                    if (!VigourSeekbar.this.followSystemTalkback && Build.VERSION.SDK_INT >= 30) {
                        info.setStateDescription(progress + "");
                    }
                    VigourSeekbar.this.roleDescriptionBuilder.setLength(0);
                    // Role description is the optional broadcast name and a comma, followed by the
                    // slide-thumb string.
                    if (!TextUtils.isEmpty(VigourSeekbar.this.broadcastComponentName)) {
                        VigourSeekbar.this.roleDescriptionBuilder.append(VigourSeekbar.this.broadcastComponentName).append(",");
                    }
                    VigourSeekbar.this.roleDescriptionBuilder.append(VResUtils.getString(VigourSeekbar.this.romContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(VigourSeekbar.this.roleDescriptionBuilder.toString());
                    if (progress > VigourSeekbar.this.getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < VigourSeekbar.this.getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= VigourSeekbar.this.getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= VigourSeekbar.this.getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // ACTION_SET_PROGRESS is listed even for a disabled bar;
                // performAccessibilityAction below handles only the scroll actions itself.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!VigourSeekbar.this.isEnabled()) {
                    return false;
                }
                int progress = VigourSeekbar.this.getProgressInternal();
                // 8192 is ACTION_SCROLL_BACKWARD and 4096 ACTION_SCROLL_FORWARD; a step past
                // either bound is refused.
                if (progress <= VigourSeekbar.this.getMinCompat() && action == 8192) {
                    return false;
                }
                if (progress >= VigourSeekbar.this.getMax() && action == 4096) {
                    return false;
                }
                if (action != 4096 && action != 8192) {
                    return false;
                }
                if (!isSeekbarInteractive()) {
                    return false;
                }
                // Range 100 gives 5, range 30 gives round(1.5) = 2, and range 10 gives round(0.5)
                // = 1.
                int increment = Math.max(1, Math.round((VigourSeekbar.this.getMax() - VigourSeekbar.this.getMinCompat()) / 20.0f));
                if (action == 8192) {
                    increment = -increment;
                }
                int increment2 = progress + increment;
                if (VigourSeekbar.this.needMinSlidingValue) {
                    // With the lower bound on, a backward step stops at minSlidingValue.
                    increment2 = Math.max(VigourSeekbar.this.minSlidingValue, VigourSeekbar.this.getProgressInternal() + increment);
                }
                if (VigourSeekbar.this.useAllCallbackForAccessibility) {
                    VigourSeekbar.this.notifyTrackingStart();
                }
                if (VigourSeekbar.this.setProgressWithCallback(increment2, true, true, false)) {
                    if (VigourSeekbar.this.useAllCallbackForAccessibility) {
                        VigourSeekbar.this.notifyTrackingStop();
                    }
                    VigourSeekbar.this.onUserProgressChanged();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Chooses the toast host: the root view when useRootView, otherwise anchorView's parent. If
     * that lookup fails, an anchor set earlier is kept; with no earlier anchor, anchorView itself
     * becomes the host. The toast is then rebuilt in that host.
     */
    public void setAnchorView(ViewGroup anchorView, boolean useRootView) {
        if (useRootView) {
            if (anchorView.getRootView() instanceof ViewGroup) {
                this.anchorGroup = (ViewGroup) anchorView.getRootView();
            }
        } else if (anchorView.getParent() instanceof ViewGroup) {
            this.anchorGroup = (ViewGroup) anchorView.getParent();
        }
        if (this.anchorGroup != null) {
            anchorView = this.anchorGroup;
        }
        this.anchorGroup = anchorView;
        initToastView();
    }

    /**
     * Re-adds a view-hosted toast that onDetachedFromWindow removed, and re-registers system color
     * following unless allowRefreshColorWhenAttach is off.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasCustomAnchor() && this.toastView != null && this.toastView.getParent() == null) {
            initToastView();
        }
        if (this.allowRefreshColorWhenAttach) {
            registerSystemColorCallback();
        }
    }

    /**
     * Every configuration change re-registers system colors and relays out track and thumb.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
        }
        registerSystemColorCallback();
        layoutTrackAndThumb(getWidth(), getHeight());
    }

    /**
     * Cancels the pending dismissal and hides the toast for its host: at once for an anchor group,
     * with an animation for the content container, with dismiss() for a popup.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.handler.removeCallbacks(this.dismissTask);
        if (this.anchorGroup != null) {
            this.popupAnimating = false;
            this.toastView.setTranslationX(this.toastView.getTranslationX());
            this.toastView.setTranslationY(this.toastView.getTranslationY());
            this.toastView.setVisibility(4);
        } else if (hasCustomAnchor()) {
            animateToastDismiss();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on a later pass, so a bar reattached in the meantime keeps its toast in
                // the host.
                if (!VigourSeekbar.this.isAttachedToWindow() && VigourSeekbar.this.hasCustomAnchor() && VigourSeekbar.this.toastView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) VigourSeekbar.this.toastView.getParent()).removeView(VigourSeekbar.this.toastView);
                }
            }
        });
        super.onDetachedFromWindow();
    }

    /**
     * Draw order: base progress, tick marks, rounded mask over both, then the thumb on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawTickMarks(canvas);
        drawTrackOverlay(canvas);
        drawThumb(canvas);
    }

    /**
     * Left (21) and minus (69) step down; right (22), equals (70) and plus (81) step up, each by
     * keyStep and reversed in RTL. setProgressWithCallback always returns true, so a handled key
     * is always consumed; disabled bars and other keys fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int step = this.keyStep;
            switch (keyCode) {
                case 21:
                case 69:
                    step = -step;
                    break;
                case 22:
                case 70:
                case 81:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            if (isLayoutRtl()) {
                step = -step;
            }
            if (setProgressWithCallback(getProgressInternal() + step, true, true, false)) {
                onUserProgressChanged();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Desired size is the progress drawable's intrinsic size clamped to the compat min/max limits,
     * with the height at least the thumb's intrinsic height, plus padding; without a progress
     * drawable only padding counts.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getCurrentDrawableCompat();
        int thumbHeight = this.thumbDrawable == null ? 0 : this.thumbDrawable.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (drawable != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), drawable.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), drawable.getIntrinsicHeight())));
        }
        setMeasuredDimension(View.resolveSizeAndState(dw + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0), View.resolveSizeAndState(dh + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
    }

    /**
     * A size change moves track and thumb and rebuilds the mask bitmap for the new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutTrackAndThumb(w, h);
        updateMaskSize();
    }

    /**
     * ACTION_DOWN on the thumb enlarges it and shows the toast. A horizontal move past touch slop
     * starts a drag. A vertical move past slop, or above the view, before enlargement hands the
     * gesture to the parent. ACTION_UP commits a drag or treats the gesture as a tap. Disabled or
     * untouchable bars return false so the parent gets the events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !this.touchable) {
            return false;
        }
        switch (event.getAction()) {
            case 0:
                this.touchHeld = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                int viewWidth = getWidth();
                int paddedWidth = (viewWidth - getPaddingLeft()) - getPaddingRight();
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                // A press within thumbHeight of the thumb's left edge counts as touching the
                // thumb; mirrored RTL measures from the right.
                if (isLayoutRtl() && this.mirrorEnabled) {
                    float startX = ((this.touchDownX - getPaddingRight()) - paddedWidth) + this.thumbPositionPx;
                    if (Math.abs(startX) <= this.thumbHeight) {
                        animateStrengthenTrack();
                        updateThumbPosition(-1, -1);
                    }
                } else {
                    float startX2 = (this.touchDownX - getPaddingLeft()) - this.thumbPositionPx;
                    if (Math.abs(startX2) <= this.thumbHeight) {
                        animateStrengthenTrack();
                        updateThumbPosition(-1, -1);
                    }
                }
                break;
            case 1:
                // Drops the drag position so the toast stops following the finger.
                this.dragX = -10000.0f;
                this.touchHeld = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!this.scrollIntercepted) {
                    if (this.dragging) {
                        updateProgressFromTouch(event, false);
                        this.dragging = false;
                        notifyTrackingStop();
                        setPressed(false);
                    } else {
                        // A tap: the tracking callbacks bracket the change. On an enlarged thumb
                        // the value is set at once and tracking stops here; on the track, the
                        // animated path in updateProgressFromTouch sends the stop.
                        this.dragging = true;
                        notifyTrackingStart();
                        updateProgressFromTouch(event, !this.thumbEnlarged);
                        this.dragging = false;
                        if (this.thumbEnlarged) {
                            notifyTrackingStop();
                        }
                    }
                    // Enlargement is read before animateShrinkTrack clears it; only enlarged
                    // touches hide the toast at once, and others rely on the dismiss timer.
                    boolean isEnlarged = this.thumbEnlarged;
                    animateShrinkTrack();
                    updateThumbPosition(-1, -1);
                    if (isEnlarged) {
                        hideToastAndCancelDismiss();
                    }
                    invalidate();
                    break;
                } else {
                    // A gesture given to the parent ends without any progress change.
                    this.scrollIntercepted = false;
                    return false;
                }
            case 2:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.dragging) {
                    this.dragX = event.getX();
                    updateProgressFromTouch(event, false);
                    updateThumbPosition(-1, -1);
                } else {
                    float y = event.getY();
                    float x = event.getX();
                    // A vertical move can release the gesture only before the thumb is enlarged;
                    // once released, scrollIntercepted stops a later horizontal move from starting
                    // a drag.
                    if ((Math.abs(y - this.touchDownY) > this.touchSlop || y < 0.0f) && !this.thumbEnlarged) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        this.scrollIntercepted = true;
                        return false;
                    } else if (!this.scrollIntercepted && Math.abs(x - this.touchDownX) > this.touchSlop) {
                        if (!this.thumbEnlarged) {
                            animateStrengthenTrack();
                        }
                        updateThumbPosition(-1, -1);
                        startTouchDrag(event);
                    }
                }
                break;
            // ACTION_CANCEL ends a drag without applying the last position.
            case 3:
                this.dragX = -10000.0f;
                this.touchHeld = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.scrollIntercepted) {
                    this.scrollIntercepted = false;
                    return false;
                }
                if (this.dragging) {
                    this.dragging = false;
                    notifyTrackingStop();
                    setPressed(false);
                }
                boolean isEnlarged2 = this.thumbEnlarged;
                animateShrinkTrack();
                updateThumbPosition(-1, -1);
                if (isEnlarged2) {
                    hideToastAndCancelDismiss();
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hides the toast when the bar becomes GONE (8) or INVISIBLE (4).
        if (visibility == 8 || visibility == 4) {
            hideToastAndCancelDismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            hideToastAndCancelDismiss();
        }
    }

    /**
     * Sets progress in internal units, relays out the thumb and reports to the listener when the
     * value changed or notify is true, mapping to the real range in calculateMode 2. Always
     * returns true.
     */
    public boolean setProgressWithCallback(int progress, boolean fromUser, boolean animate, boolean notify) {
        int prev = getProgressInternal();
        setProgressInternal(progress, animate);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (this.changeListener != null && (progress != prev || notify)) {
            int value = this.calculateMode == 2 ? mapToRealValue(progress) : progress;
            this.changeListener.onProgressChanged(this, value, fromUser);
        }
        return true;
    }

    /**
     * Like setProgressWithCallback, but the value goes through setProgress, so in calculateMode 2
     * it is treated as real and mapped; the change check compares internal values.
     */
    public boolean setProgressWithListener(int progress, boolean fromUser, boolean animate, boolean notify) {
        int prev = getProgressInternal();
        setProgress(progress, animate);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        notifyProgressChanged(getProgressInternal(), prev, fromUser, notify);
        return true;
    }

    public void setAllowDispatchTouchEvent(boolean allow) {
        this.allowDispatchTouch = allow;
    }

    public void setAllowRefreshColorWhenAttach(boolean allow) {
        this.allowRefreshColorWhenAttach = allow;
    }

    public void setBroadcastComponentName(String name) {
        this.broadcastComponentName = name;
    }

    public void setCalculateMode(int mode) {
        this.calculateMode = mode;
    }

    public void setCustomAnchor(ViewGroup anchorView) {
        setAnchorView(anchorView, false);
    }

    public void setEnableBackgroundCorner(boolean enable) {
        this.enableBackgroundCorner = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // With useDisableAlpha, disabling fades the whole view to 0.3, and enabling a disabled
        // view restores it to 1.
        if (!enabled && this.useDisableAlpha) {
            setAlpha(0.3f);
        } else if (enabled && !isEnabled() && this.useDisableAlpha) {
            setAlpha(1.0f);
        }
        super.setEnabled(enabled);
    }

    public void setFollowRadius(boolean follow) {
        this.followSystemFillet = follow;
        applyToastRadius();
    }

    public void setFollowSystemColor(boolean follow) {
        if (this.followSystemColor != follow) {
            this.followSystemColor = follow;
            registerSystemColorCallback();
        }
    }

    public void setFollowSystemTalkback(boolean follow) {
        this.followSystemTalkback = follow;
    }

    /**
     * Stores the enlarged track height rather than a view maximum height; the next animation uses
     * it.
     */
    @Override
    public void setMaxHeight(int height) {
        this.maxTrackHeight = height;
    }

    /**
     * Only calculateMode 0 passes min to the base class; realMin is always stored for mapping. If
     * needMinSlidingValue is already on, min also becomes the sliding lower bound, so enable that
     * first.
     */
    @Override
    public synchronized void setMin(int min) {
        if (this.calculateMode == 0) {
            super.setMin(min);
        }
        this.realMin = min;
        if (this.needMinSlidingValue) {
            this.minSlidingValue = min;
        }
    }

    @Override
    public void setMinHeight(int height) {
        // Stores the resting track height and resets the current height to it; the view's own
        // minimum height is left unchanged.
        this.minTrackHeight = height;
        this.trackHeight = this.minTrackHeight;
    }

    public void setMinSlidingValue(int minSlidingValue) {
        this.minSlidingValue = minSlidingValue;
    }

    public void setNeedMinSlidingValue(boolean need) {
        this.needMinSlidingValue = need;
    }

    public void setOnSeekBarChangeListener(SeekbarChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // In calculateMode 2 the value is real and is mapped to internal units.
        if (this.calculateMode == 2) {
            progress = mapToCompatValue(progress);
        }
        super.setProgress(progress);
    }

    public void setProgressChangeImmediately(boolean immediate) {
        this.progressChangeImmediately = immediate;
    }

    @Override
    public void setProgressDrawable(Drawable progressDrawable) {
        // A caller drawable replaces caller colors and is remembered for
        // setSeekbarViewDefaultColor.
        this.customProgressColor = false;
        this.progressDrawableFromUser = true;
        this.userProgressDrawable = progressDrawable;
        setProgressDrawableInternal(progressDrawable);
    }

    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        this.gestureExclusionRects = rects;
        updateGestureExclusionRects();
    }

    public void setTalkbackCallback(TalkbackCallback callback) {
    }

    public void setThumb(Drawable thumb) {
        // A caller thumb replaces caller colors; thumbHeight is reset to its intrinsic height
        // before the thumb is installed.
        this.customThumbColor = false;
        this.thumbFromUser = true;
        this.customThumb = thumb;
        this.thumbHeight = thumb != null ? thumb.getIntrinsicHeight() : 0;
        setThumbInternal(thumb);
    }

    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Swaps the tick drawable, moving the callback, layout direction and state to the new one.
     */
    public void setTickMark(Drawable tickMark) {
        if (this.tickMarkDrawable != null) {
            this.tickMarkDrawable.setCallback(null);
        }
        this.tickMarkDrawable = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    /**
     * Ticks come in public units; in calculateMode 2 they are mapped to internal units. The first
     * non-empty set also fetches the vibrator used for snap haptics.
     */
    public void setTickProgress(int[] ticks) {
        if (this.calculateMode == 2) {
            if (ticks != null && ticks.length > 0) {
                this.tickProgresses = new int[ticks.length];
                for (int i = 0; i < ticks.length; i++) {
                    this.tickProgresses[i] = mapToCompatValue(ticks[i]);
                }
            }
        } else {
            this.tickProgresses = ticks;
        }
        this.tickDirty = true;
        if (ticks != null && ticks.length > 0 && this.vibrator == null) {
            this.vibrator = (Vibrator) getContext().getSystemService(Vibrator.class);
        }
        invalidate();
    }

    /**
     * Stores the color for setSeekbarViewDefaultColor; it is applied now only when system colors
     * are not in control, which requires following on, system color mode enabled and a primary
     * color set.
     */
    public void setToastColor(@ColorInt int color) {
        this.toastColorCustomized = true;
        this.toastColor = color;
        boolean isSystemThemeModeEnabled = VThemeIconUtils.isSystemColorModeEnable();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (this.followSystemColor && isSystemThemeModeEnabled && systemColor != -1) {
            return;
        }
        applyToastBackground(color, false);
    }

    public void setToastLeftPadding(int padding) {
        this.toastLeftPadding = padding;
    }

    public void setToastListener(VProgressSeekbarCompat.ProgressToastListener listener) {
        updateToastMinWidth();
    }

    public void setToastRightPadding(int padding) {
        this.toastRightPadding = padding;
    }

    public void setToastTextColor(@ColorInt int color) {
        if (this.toastTextView != null) {
            this.toastTextView.setTextColor(color);
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setUseAllCallbackForAccessibility(boolean use) {
        this.useAllCallbackForAccessibility = use;
    }

    public void setUseDisableAlpha(boolean use) {
        this.useDisableAlpha = use;
    }

    public void setVigourStyle(boolean vigour) {
        this.vigourStyle = vigour;
    }

    public void setThumbColors(@ColorInt int normal, @ColorInt int pressed) {
        setThumbColorsWithSelected(normal, pressed, -1);
    }

    /**
     * Stores the three colors and switches away from a caller thumb drawable; they are applied now
     * only when system colors are not in control.
     */
    public void setThumbColorsWithSelected(@ColorInt int normalColor, @ColorInt int pressedColor, @ColorInt int selectedColor) {
        this.thumbFromUser = false;
        this.customThumbColor = true;
        this.thumbNormalColor = normalColor;
        this.thumbPressedColor = pressedColor;
        this.thumbSelectedColor = selectedColor;
        boolean isSystemThemeModeEnabled = VThemeIconUtils.isSystemColorModeEnable();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (this.followSystemColor && isSystemThemeModeEnabled && systemColor != -1) {
            return;
        }
        applyThumbColors(normalColor, pressedColor, selectedColor);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Lets the thumb drawable invalidate this view.
        return who == this.thumbDrawable || super.verifyDrawable(who);
    }

    public VigourSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, R.style.Widget_TorviRia_SeekBar);
    }

    /**
     * Installs a thumb first: global theme state drawables if available, otherwise a default one.
     * initAnimation reads that thumb's height and resolves minTrackHeight before the progress
     * drawable is built with it. Tick mark, toast view and accessibility setup follow.
     */
    public VigourSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        VLogUtils.d(TAG, "init");
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.romContext = ResMapManager.byRomVer(context);
        this.context = context;
        if (this.globalThemeApplied) {
            int drawable = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int drawable2 = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int drawable3 = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            this.globalThumbDrawable = SeekbarHelper.createStateThumb(VResUtils.getDrawable(this.romContext, drawable), VResUtils.getDrawable(this.romContext, drawable2), VResUtils.getDrawable(this.romContext, drawable3));
            if (this.globalThumbDrawable != null) {
                setThumbInternal(this.globalThumbDrawable);
            }
        }
        if (!this.globalThemeApplied || this.globalThumbDrawable == null) {
            this.defaultThumbDrawable = SeekbarHelper.createDefaultThumb(this.romContext, VResUtils.getColor(this.romContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5));
            setThumbInternal(this.defaultThumbDrawable);
        }
        this.mirrorEnabled = true;
        // Mirroring is enabled before the thumb offset and animations are set up.
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        initAnimation();
        if (this.globalThemeApplied) {
            int background = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressDrawable = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int secondaryProgressDrawable = VGlobalThemeUtils.getGlobalIdentifier(this.romContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            this.globalProgressDrawable = SeekbarHelper.createProgressLayer(this.romContext, VResUtils.getDrawable(this.romContext, background), VResUtils.getDrawable(this.romContext, progressDrawable), VResUtils.getDrawable(this.romContext, secondaryProgressDrawable), this.minTrackHeight, true);
            if (this.globalProgressDrawable != null) {
                setProgressDrawableInternal(this.globalProgressDrawable);
            }
        }
        if (!this.globalThemeApplied || this.globalProgressDrawable == null) {
            this.defaultProgressDrawable = SeekbarHelper.createProgressDrawable(this.romContext, this.romContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), this.romContext.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), this.romContext.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), this.minTrackHeight, this.enableBackgroundCorner, this.useDisableAlpha);
            setProgressDrawableInternal(this.defaultProgressDrawable);
        }
        setTickMark(SeekbarHelper.createTickMark(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), this.romContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0f));
        initToastView();
        setupAccessibilityDelegate();
    }

    public VigourSeekbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Resolves track heights from dimensions unless they are already positive, loads interpolators
     * and durations, creates the animators and puts the view on a software layer (type 1).
     */
    public void initAnimation() {
        this.orientation = getResources().getConfiguration().orientation;
        this.maxTrackHeight = this.maxTrackHeight <= 0 ? this.romContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight) : this.maxTrackHeight;
        this.minTrackHeight = this.minTrackHeight <= 0 ? this.romContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight) : this.minTrackHeight;
        this.trackHeight = this.minTrackHeight;
        setMinHeight(this.minTrackHeight);
        setLayerType(1, null);
        this.strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        this.shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        this.translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        this.strengthenDuration = this.romContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        this.shrinkDuration = this.romContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        this.translateDuration = this.romContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        this.strengthenAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.shrinkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // A thumb must already be set, because its intrinsic height seeds thumbHeight.
        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        this.strengthenAnimator.setInterpolator(this.strengthenInterpolator);
        this.strengthenAnimator.setDuration(this.strengthenDuration);
        this.shrinkAnimator.setInterpolator(this.shrinkInterpolator);
        this.shrinkAnimator.setDuration(this.shrinkDuration);
        // Placeholder; updateProgressFromTouch replaces it on every animated tap.
        this.translateAnimator = ValueAnimator.ofFloat(0.0f, 100.0f);
        this.translateAnimator.setInterpolator(this.translateInterpolator);
        this.translateAnimator.setDuration(this.translateDuration);
        // Flag 1 is ANTI_ALIAS_FLAG.
        this.maskPaint = new Paint(1);
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        // Applies the same real-to-internal mapping as setProgress(int) in calculateMode 2.
        if (this.calculateMode == 2) {
            progress = mapToCompatValue(progress);
        }
        super.setProgress(progress, animate);
    }
}
