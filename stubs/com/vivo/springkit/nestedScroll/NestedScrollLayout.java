// Stand-in for the vendor spring-kit's nested scroll container (not served): a FrameLayout that
// takes its scrolling child's nested scrolls, reports them to its listener, drags the content past
// the child's edges (damped) and springs it back on release.
package com.vivo.springkit.nestedScroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import nestscroll.NestScrollListener;

public class NestedScrollLayout extends FrameLayout implements NestedScrollingParent3 {
    private static final float DRAG_RATE = 0.5f;
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private NestScrollListener nestedListener;
    private boolean allowedListenOutOfChild;
    private ValueAnimator springBack;
    private float translation;
    private int scrollY;
    private float lastTouchY;
    private boolean draggingOutside;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNestedListener(NestScrollListener listener) {
        this.nestedListener = listener;
    }

    /** Whether a drag that starts outside the scrolling child also moves the content. */
    public void setAllowedListenOutOfChild(boolean allowed) {
        this.allowedListenOutOfChild = allowed;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void setTranslation(float value) {
        translation = value;
        View child = content();
        if (child != null) {
            child.setTranslationY(value);
        }
        if (nestedListener != null) {
            nestedListener.OnTransContent(value);
        }
    }

    private void cancelSpring() {
        if (springBack != null && springBack.isRunning()) {
            springBack.cancel();
            if (nestedListener != null) {
                nestedListener.OnUserInterruptScroll();
            }
        }
    }

    private void springBackToRest() {
        if (translation == 0) {
            return;
        }
        if (nestedListener != null) {
            nestedListener.OnFlingOverScrollStart();
        }
        springBack = ValueAnimator.ofFloat(translation, 0f);
        springBack.setDuration(300);
        springBack.setInterpolator(new DecelerateInterpolator());
        springBack.addUpdateListener(a -> setTranslation((Float) a.getAnimatedValue()));
        springBack.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (nestedListener != null) {
                    nestedListener.OnFlingOverScrollEnd();
                }
            }
        });
        springBack.start();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        if (type == ViewCompat.TYPE_TOUCH) {
            cancelSpring();
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        if (type == ViewCompat.TYPE_TOUCH) {
            springBackToRest();
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // while the content is pulled past an edge, scrolling back first returns it to rest
        if (translation > 0 && dy > 0 || translation < 0 && dy < 0) {
            float next = translation - dy;
            if (translation > 0 && next < 0 || translation < 0 && next > 0) {
                next = 0;
            }
            consumed[1] = Math.round(translation - next);
            setTranslation(next);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, int[] consumed) {
        if (dyConsumed != 0) {
            int old = scrollY;
            scrollY += dyConsumed;
            if (nestedListener != null) {
                nestedListener.OnScrollChange(target, 0, scrollY, 0, old);
            }
        }
        if (dyUnconsumed != 0 && type == ViewCompat.TYPE_TOUCH) {
            setTranslation(translation - dyUnconsumed * DRAG_RATE);
            consumed[1] += dyUnconsumed;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelSpring();
            View child = content();
            draggingOutside = allowedListenOutOfChild && child != null
                    && (ev.getY() < child.getTop() || ev.getY() > child.getBottom());
            lastTouchY = ev.getY();
        }
        return draggingOutside || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggingOutside) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslation(translation + (event.getY() - lastTouchY) * DRAG_RATE);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingOutside = false;
                springBackToRest();
                break;
            default:
                break;
        }
        return true;
    }
}
