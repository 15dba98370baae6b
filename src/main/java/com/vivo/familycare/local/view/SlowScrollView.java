/*
 * NestedScrollView that adds three things: a Scroller-driven scroll with a duration the caller
 * chooses, a polling check that reports when scrolling has settled, and tap detection that
 * dismisses tips on registered usage views. animateScrollTo turns an absolute target into a delta
 * for animateScrollBy, which starts the Scroller. computeScroll then moves the view each frame
 * until the Scroller finishes. startScrollCheck samples scrollY every 100 ms and calls the
 * listener once two samples match.
 */
package com.vivo.familycare.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.core.widget.NestedScrollView;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.widget.TimeManagerUsageView;

import java.util.ArrayList;
import java.util.List;

public class SlowScrollView extends NestedScrollView {

    private Scroller mScroller;
    private float mDownY;
    private OnScrollStoppedListener scrollStoppedListener;
    /**
     * Private copy made in setUsageViewList; while it is null, onTouchEvent skips the tap handling
     * entirely.
     */
    private List<TimeManagerUsageView> usageViews;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, jumps to its current position and requests another frame;
        // super.computeScroll still runs so the base class's own fling keeps working.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }


    public void clearUsageViews() {
        if (usageViews != null) {
            usageViews.clear();
        }
    }

    public void animateScrollBy(int dx, int dy, int duration) {
        // Starts from the current offsets with a duration in milliseconds; invalidate leads to
        // computeScroll, which drives the motion.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    public void animateScrollTo(int destX, int destY, int duration) {
        // Example: at scrollY 400 a target of 0 gives dy -400, animating back to the top.
        int dx = destX - getScrollX();
        int dy = destY - getScrollY();
        animateScrollBy(dx, dy, duration);
    }

    public void startScrollCheck() {
        // Stores the baseline, so the first comparison happens 100 ms later.
        lastScrollY = getScrollY();
        postDelayed(scrollCheckRunnable, 100);
    }

    private int lastScrollY;
    private Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // An unchanged scrollY across one 100 ms interval counts as stopped; otherwise the
            // baseline is updated and the check re-posts itself, so polling continues until
            // movement ends even without a listener.
            if (lastScrollY - scrollY == 0) {
                if (scrollStoppedListener != null) {
                    scrollStoppedListener.onScrollStopped();
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(scrollCheckRunnable, 100);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP && usageViews != null) {
            GarriVikLog.verbose("SlowScrollView", "ACTION_UP.");
            // A vertical move under 10 pixels between down and up counts as a tap and clears tips
            // on every registered view; for example down at y 200 and up at 205 is a tap, while a
            // longer drag is a scroll and leaves tips alone.
            if (Math.abs((int) event.getY() - mDownY) < 10) {
                for (TimeManagerUsageView item : usageViews) {
                    if (item != null) {
                        item.removeTips();
                    }
                }
            }
        }
        // The event is still passed on so normal scrolling and flinging keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.scrollStoppedListener = listener;
    }

    public void setUsageViewList(List<TimeManagerUsageView> mUsageViews) {
        // A null argument is ignored and keeps any earlier list in place.
        if (mUsageViews != null) {
            this.usageViews = new ArrayList<>(mUsageViews);
        }
    }
}
