package app.motion;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Scroller with fling, spring-back and overscroll, built on OverScroller. It also works out how far
 * a fling of a given speed travels (the spline distance), remembers the last velocity it was told
 * of, and springs back a position that lies outside its bounds.
 */
public class MotionScroller {
    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private final OverScroller scroller;
    private final float physicalCoeff;
    private final float flingFriction = ViewConfiguration.getScrollFriction();
    private float lastVelocityY;

    public MotionScroller(Context context) {
        this(context, null);
    }

    public MotionScroller(Context context, Interpolator interpolator) {
        scroller = new OverScroller(context, interpolator);
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = 9.80665f * 39.37f * ppi * 0.84f;
    }

    public void abort() {
        scroller.abortAnimation();
    }

    /** Distance in pixels that a fling of the given velocity travels before it stops. */
    public int computeSplineValue(int velocity) {
        if (velocity == 0) {
            return 0;
        }
        double l = Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
        double distance = flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
        return (int) Math.round(distance);
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        lastVelocityY = velocityY;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public int getFinalY() {
        return scroller.getFinalY();
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public boolean isOverScrolled() {
        return scroller.isOverScrolled();
    }

    public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        return scroller.springBack(startX, startY, minX, maxX, minY, maxY);
    }

    /** Moves the end of the running scroll to newY, from where the scroll now is. */
    public void setFinalY(int newY) {
        int currX = scroller.getCurrX();
        int currY = scroller.getCurrY();
        scroller.forceFinished(true);
        scroller.startScroll(currX, currY, 0, newY - currY);
    }

    /** The velocity the list scrolled at when it reached an edge; used by checkOverScroll. */
    public void notifyVelocity(float velocityX, float velocityY) {
        lastVelocityY = velocityY;
    }

    /**
     * A position outside [min, max] springs back into the bounds, overshooting by the distance the
     * last velocity would carry it; returns whether it was out of bounds.
     */
    public boolean checkOverScroll(int start, int min, int max) {
        if (start >= min && start <= max) {
            return false;
        }
        int overshoot = Math.min(computeSplineValue((int) Math.abs(lastVelocityY)), Math.max(1, max - min) / 4);
        if (lastVelocityY != 0 && overshoot > 0) {
            scroller.notifyVerticalEdgeReached(start, start < min ? min : max, overshoot);
        } else {
            scroller.springBack(0, start, 0, 0, min, max);
        }
        lastVelocityY = 0;
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        scroller.startScroll(startX, startY, dx, dy);
    }

    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }
}
