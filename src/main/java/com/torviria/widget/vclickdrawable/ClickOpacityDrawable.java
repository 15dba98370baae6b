/*
 * Draws press feedback as a fading fill over the host's bounds. pressDown records the press time
 * and fades the alpha from 0 up to the host's click alpha, and releaseUp fades it back to 0 after
 * a delay. Every animation frame goes through OPACITY, which stores the alpha and invalidates the
 * host, so the draw methods then paint a rectangle or a rounded path with the new value. One list
 * holds the running animators, and it is pruned or cleared on press, on draw, at the end of a
 * fade-out and in endAnimators.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

public class ClickOpacityDrawable extends ClickDrawableBase {

    /**
     * Current fill alpha, 0 until the first press. Only OPACITY writes it, and both draw paths
     * read it.
     */
    private int alpha = 0;
    /**
     * For this and hideDuration, 0 means no custom duration, so the 60ms show or 300ms hide
     * default applies unless customType overrides it.
     */
    private int showDuration = 0;
    private PathInterpolator showInterpolator;
    private int hideDuration = 0;
    private PathInterpolator hideInterpolator;
    /**
     * Values 1 and 2 replace any custom duration. A value of 0 or below defers to showDuration and
     * hideDuration.
     */
    private int customType = 0;
    private G2PathCache pathCache = new G2PathCache();
    /**
     * Animators still tracked. Entries that are no longer started are dropped during drawing and
     * when a fade-out ends.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    private static final PathInterpolator defaultShowInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private static final PathInterpolator defaultHideInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Target property for the fades. Each frame's int is written to alpha and triggers a host
     * redraw, so the fade shows without any other invalidation.
     */
    private static final AbstractIntProperty<ClickOpacityDrawable> OPACITY
            = new AbstractIntProperty<ClickOpacityDrawable>("opacity") {

        @Override
        public Integer get(ClickOpacityDrawable object) {
            return object.alpha;
        }

        @Override
        public void setIntValue(ClickOpacityDrawable object, int value) {
            object.alpha = value;
            object.onOpacityChanged();
        }
    };

    public ClickOpacityDrawable(AppPolicyManager policyManager, boolean needFollowAppPolicy) {
        super(policyManager);
    }

    /**
     * Attached only to fade-out animators. It marks the animation as ended and drops animators
     * that have stopped.
     */
    private final AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            ClickOpacityDrawable.this.animationEnded = true;
            removeFinishedAnimators();
        }
    };
    /**
     * Cancels every tracked animator first, including a pending or running fade-out, so a new
     * press always restarts from alpha 0 rather than overlapping fades.
     */
    private void startEnterAnimation() {
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).cancel();
        }
        animators.clear();
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, OPACITY, new int[]{0, host.getClickAlpha()});
        applyAnimatorConfig(animator, customType, showDuration, showInterpolator, true);
        animator.start();
        animators.add(animator);
    }

    private void startExitAnimation() {
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, OPACITY, new int[]{host.getClickAlpha(), 0});
        applyAnimatorConfig(animator, customType, hideDuration, hideInterpolator, false);
        animator.addListener(animationEndListener);
        // The delay comes from getShowStartDelay. For example, a release 30ms after the press
        // waits 70ms before fading out.
        animator.setStartDelay(getShowStartDelay());
        animator.start();
        animators.add(animator);
    }

    public void pressDown() {
        pressTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        startEnterAnimation();
    }
    public void releaseUp() {
        startExitAnimation();
    }

    private void refreshDrawable() {
        invalidateHost();
    }

    // Keeps the pressed state visible for at least 100ms after the press.
    private long getShowStartDelay() {
        long diff = AnimationUtils.currentAnimationTimeMillis() - pressTimeMillis;
        // A diff of 40 gives 60. A diff of 100 or more gives 0, and a diff of 0 or below, such as
        // a release in the same millisecond, also gives 0.
        return diff > 0 && diff < 100 ? 100 - diff : 0;
    }

    private void drawRectBackground(Canvas canvas, Paint paint) {
        // Sets the alpha on the caller's Paint, which keeps that alpha after the call returns.
        paint.setAlpha(alpha);
        canvas.drawRect(host.getBounds(), paint);
    }

    private void drawRoundCornerPath(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        paint.setAlpha(alpha);
        canvas.drawPath(pathCache.getG2RoundConerPath(radius, host.getBounds().left, host.getBounds().top, host.getBounds().right,
                host.getBounds().bottom, topLeft, topRight, bottomRight, bottomLeft), paint);
    }

    private void onOpacityChanged() {
        refreshDrawable();
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint) {
        removeFinishedAnimators();
        drawRectBackground(canvas, paint);
    }

    @Override
    public void drawRoundCorners(Canvas canvas, Paint paint, int radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        removeFinishedAnimators();
        drawRoundCornerPath(canvas, paint, radius, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    protected void onRefresh() {
        refreshDrawable();
    }

    /**
     * Walks backward so that removing an entry does not shift indices still to be visited.
     * isStarted is false once an animator has ended or been cancelled.
     */
    private void removeFinishedAnimators() {
        if (!animators.isEmpty()) {
            for (int i = animators.size() - 1; i >= 0; i--) {
                if (!animators.get(i).isStarted()) {
                    animators.remove(i);
                }
            }
        }
    }

    /**
     * end() jumps each animator to its final value, full click alpha for a fade-in and 0 for a
     * fade-out, and fires its end listeners before the list is cleared.
     */
    @Override
    public void endAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).end();
        }
        animators.clear();
    }

    public void setCustomType(int type) {
        customType = type;
    }

    public void setShowDuration(int duration) {
        showDuration = duration;
    }

    public void setShowInterpolator(PathInterpolator pathInterpolator) {
        showInterpolator = pathInterpolator;
    }

    public void setHideDuration(int duration) {
        hideDuration = duration;
    }

    public void setHideInterpolator(PathInterpolator pathInterpolator) {
        hideInterpolator = pathInterpolator;
    }

    private void applyDurationByMode(ObjectAnimator animator, boolean mode) {
        if (mode) {
            animator.setDuration(60L);
        } else {
            animator.setDuration(300L);
        }
    }

    // A positive custom type overrides the custom duration; 1 uses the mode defaults, 2 a fixed 150ms.
    private void applyAnimatorConfig(ObjectAnimator animator, int customType, int customDuration, PathInterpolator customInterpolator, boolean mode) {
        VLogUtils.i("VivoSelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        // Examples: type 0 with hideDuration 0 gives 300ms, type 0 with showDuration 120 gives
        // 120ms, and type 2 gives 150ms in both directions even when a custom duration is set.
        if (customType > 0) {
            switch (customType) {
                case 1: {
                    applyDurationByMode(animator, mode);
                    break;
                }
                case 2: {
                    animator.setDuration(150L);
                    break;
                }
                default: {
                    // Types above 2 only log and set no duration, so the animator keeps its
                    // default length.
                    VLogUtils.i("VivoSelectorOpacity","模块type传参错误");
                    break;
                }
            }
        } else {
            if (customDuration > 0) {
                animator.setDuration(customDuration);
            } else {
                applyDurationByMode(animator, mode);
            }
        }
        if (customInterpolator != null) {
            VLogUtils.i("VivoSelectorOpacity","customInterpolator");
            animator.setInterpolator(customInterpolator);
        } else {
            if (mode) {
                animator.setInterpolator(defaultShowInterpolator);
            } else {
                animator.setInterpolator(defaultHideInterpolator);
            }
        }
    }
}
