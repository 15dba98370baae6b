/*
 * Wraps either the platform Scroller (mode 1) or a MotionScroller (mode 2) behind one API, picking
 * the class from the mode given to the constructor. Each method switches on that mode and casts
 * the stored object, and both are set together, so the cast matches the class. Operations only
 * MotionScroller offers return 0 or false, or do nothing, in mode 1. Any other mode leaves the
 * scroller null, and every call falls to its default branch instead of using it.
 */
package scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.motion.MotionScroller;

public class ScrollerCompat {
    /**
     * Held as Object because it is one of two unrelated classes, and every use casts it according
     * to mode.
     */
    private Object scroller;
    private int mode;

    public ScrollerCompat(int mode, Context context) {
        this.mode = mode;
        switch (mode){
            case 1:
                scroller = new Scroller(context);
                break;
            case 2:
                scroller = new MotionScroller(context);
                break;
        }
    }

    /**
     * Same as the other constructor, but the interpolator is passed to whichever scroller is
     * built.
     */
    public ScrollerCompat(int mode, Context context, Interpolator interpolator) {
        this.mode = mode;
        switch (mode){
            case 1:
                scroller = new Scroller(context, interpolator);
                break;
            case 2:
                scroller = new MotionScroller(context, interpolator);
                break;
        }
    }

    public void abort() {
        switch (mode){
            case 1:
                ((Scroller)scroller).abortAnimation();
                break;
            case 2:
                ((MotionScroller)scroller).abort();
                break;
        }
    }

    /**
     * Only mode 2 computes a value. Mode 1 and unknown modes return 0.
     */
    public int computeSplineValue(int value) {
        switch (mode){
            case 2:
                return ((MotionScroller)scroller).computeSplineValue(value);
            default:
                return 0;
        }
    }

    /**
     * Each call goes straight to the wrapped scroller.
     */
    public boolean computeScrollOffset() {
        // Unknown modes report false.
        switch (mode){
            case 1:
                return ((Scroller)scroller).computeScrollOffset();
            case 2:
                return ((MotionScroller)scroller).computeScrollOffset();
            default:
                return false;
        }
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        switch (mode){
            case 1:
                ((Scroller)scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                break;
            case 2:
                ((MotionScroller)scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                break;
        }
    }

    /**
     * Unknown modes read 0 for both the current and the final position.
     */
    public final int getCurrentY() {
        switch (mode){
            case 1:
                return ((Scroller)scroller).getCurrY();
            case 2:
                return ((MotionScroller)scroller).getCurrY();
            default:
                return 0;
        }
    }

    public final int getFinalY() {
        switch (mode){
            case 1:
                return ((Scroller)scroller).getFinalY();
            case 2:
                return ((MotionScroller)scroller).getFinalY();
            default:
                return 0;
        }
    }

    public final boolean isFinished() {
        switch (mode){
            case 1:
                return ((Scroller)scroller).isFinished();
            case 2:
                return ((MotionScroller)scroller).isFinished();
            default:
                return false;
        }
    }

    public boolean isOverScrolled() {
        switch (mode){
            case 2:
                return ((MotionScroller)scroller).isOverScrolled();
            default:
                return false;
        }
    }

    /**
     * Spring-back exists only in mode 2. Elsewhere nothing starts and false is returned.
     */
    public boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        switch (mode){
            case 2:
                return ((MotionScroller)scroller).springBack(startX, startY, minX, maxX, minY, maxY);
            default:
                return false;
        }
    }

    public void setFinalY(int newY) {
        switch (mode){
            case 1:
                ((Scroller)scroller).setFinalY(newY);
                break;
            case 2:
                ((MotionScroller)scroller).setFinalY(newY);
                break;
        }
    }

    /**
     * Velocity reaches only MotionScroller. In mode 1 the values are dropped.
     */
    public void notifyVelocity(float velocityX, float velocityY) {
        switch (mode){
            case 2:
                ((MotionScroller)scroller).notifyVelocity(velocityX, velocityY);
                break;
        }
    }

    /**
     * Mode 1 returns false without checking the bounds.
     */
    public boolean checkOverScroll(int start, int min, int max) {
        switch (mode){
            case 2:
                return ((MotionScroller)scroller).checkOverScroll(start, min, max);
            default:
                return false;
        }
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        switch (mode){
            case 1:
                ((Scroller)scroller).startScroll(startX, startY, dx, dy);
                break;
            case 2:
                ((MotionScroller)scroller).startScroll(startX, startY, dx, dy);
                break;
        }
    }

    /**
     * Mode 1 uses the platform's five-argument startScroll overload, while mode 2 calls
     * MotionScroller's own duration method.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        switch (mode){
            case 1:
                ((Scroller)scroller).startScroll(startX, startY, dx, dy, duration);
                break;
            case 2:
                ((MotionScroller)scroller).startScrollWithDuration(startX, startY, dx, dy, duration);
                break;
        }
    }
}
