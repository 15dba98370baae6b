/*
 * Reveals its children through a circular clip whose centre and radius move from a start circle to
 * an end circle. The setters, chainable because each returns this, configure the circles,
 * interpolator and listener; startAnimation then drives a 0-to-1 ValueAnimator whose updates store
 * offsets and call invalidate, and onDraw turns the offsets into the clip.
 */
package com.vivo.garrivik.local.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * 自定进入圆形扫描的父容器
 *
 */
public class CircleAnimationLayout extends FrameLayout {

    /**
     * Reused on every frame; onDraw resets it before adding the new circle.
     */
    private final Path clipPath;
    /**
     * Stays true once the animation starts, so the last clip, the end circle, keeps applying after
     * the animation ends.
     */
    private boolean started = false;
    private long duration = 400L;
    private Point startPoint;
    private float startRadius;
    private Point endPoint;
    private float endRadius;
    private float currentOffsetX;
    private float currentOffsetY;
    private float currentRadius;
    private PathInterpolator interpolator;
    private Animator.AnimatorListener animatorListener;

    public CircleAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimationLayout setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public CircleAnimationLayout setEndRadius(float endRadius) {
        this.endRadius = endRadius;
        return this;
    }

    public CircleAnimationLayout setAnimatorListener(Animator.AnimatorListener listener1) {
        this.animatorListener = listener1;
        return this;
    }

    public CircleAnimationLayout setInterpolator(PathInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public CircleAnimationLayout setStartPoint(Point point) {
        this.startPoint = point;
        return this;
    }

    public CircleAnimationLayout setStartRadius(float startRadius) {
        this.startRadius = startRadius;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(started) {
            // Trace: start (0,0) radius 0, end (100,200) radius 500, fraction 0.5 gives centre
            // (50,100) and radius 250.
            float x = this.startPoint.x + this.currentOffsetX;
            float y = this.startPoint.y + this.currentOffsetY;
            float r = this.startRadius + this.currentRadius;
            clipPath.reset();
            clipPath.addCircle(x, y, r, Path.Direction.CW);
            // The clip is applied after super.onDraw, so it bounds the children drawn after this
            // method rather than this view's own background.
            canvas.clipPath(clipPath);
        }
    }

    public void startAnimation() {
        // startPoint and endPoint must be set before this call, since both the update listener and
        // onDraw read them.
        ValueAnimator animator = ValueAnimator.ofFloat(0,1)
                .setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                currentOffsetX = (endPoint.x - startPoint.x) * progress;
                currentOffsetY = (endPoint.y - startPoint.y) * progress;
                currentRadius = (endRadius - startRadius) * progress;
                GarriVikLog.verbose("FCL.CircleAnimationLayout", "onAnimationUpdate: " +
                        currentOffsetX + " , " + currentOffsetY + " , " + currentRadius);
                invalidate();
            }
        });
        if(animatorListener != null) {
            animator.addListener(animatorListener);
        }
        if(interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
        // Until this flag is set, onDraw applies no clip and the children draw in full.
        started = true;
    }

    public CircleAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; clearing will-not-draw makes onDraw run so the clip
        // is applied.
        setWillNotDraw(false);
        clipPath = new Path();
    }
}
