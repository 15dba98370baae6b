// Stand-in for the vendor UI kit's header behaviour (not served): a CoordinatorLayout behaviour
// that lays its view out and moves it by a vertical offset (the header scrolls away and can be
// pulled past its resting place), the base of the app bar's behaviour.
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

public class HeaderBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private V view;
    private int layoutTop;
    private int offsetTop;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        applyOffset();
        return true;
    }

    private void applyOffset() {
        if (view != null) {
            ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        }
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        applyOffset();
        return true;
    }

    public int getTopBottomOffsetForScrollingSibling() {
        return getTopAndBottomOffset();
    }

    /** Moves the header to {@code newOffset} within [min, max]; returns the distance consumed. */
    public int setHeaderTopBottomOffset(CoordinatorLayout parent, V header, int newOffset, int minOffset, int maxOffset) {
        int current = getTopAndBottomOffset();
        int consumed = 0;
        if (minOffset != 0 && current >= minOffset && current <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (current != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = current - newOffset;
            }
        }
        return consumed;
    }

    /** Scrolls the header by {@code dy} within [min, max] (max raised to the over-scroll offset). */
    public int snapToOffsetOrScroll(CoordinatorLayout parent, V header, int dy, int minOffset, int maxOffset, int overScrollOffset) {
        return setHeaderTopBottomOffset(parent, header, getTopBottomOffsetForScrollingSibling() - dy, minOffset,
                Math.max(maxOffset, overScrollOffset));
    }

    /** Pulls the header {@code offset} px below its resting place (0 returns it). */
    public void applyOverscrollOffset(CoordinatorLayout parent, V header, int offset) {
        setHeaderTopBottomOffset(parent, header, Math.max(0, offset), Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public boolean isScrollDisabled(V header) {
        return false;
    }

    public boolean canDragView(V header) {
        return false;
    }

    public int getMaxDragOffset(V header) {
        return -header.getHeight();
    }

    public int getScrollRangeForDragFling(V header) {
        return header.getHeight();
    }

    public void onFlingFinished(CoordinatorLayout parent, V header) {
    }
}
