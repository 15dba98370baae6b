/*
 * Scroller that forces every scroll to last 350 ms. Both startScroll overloads replace the
 * caller's duration with the field, so all animated scrolls driven through it run at one speed.
 */
package app.timelimit.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller with a fixed duration for all requests to startScroll.
 */
public class FixedDurationScroller extends Scroller {
    private int duration = 350;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded: a request for 600 still animates over 350 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
