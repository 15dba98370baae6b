// Stand-in for the vendor UI kit's list (not served): a RecyclerView whose content is indented to
// the responsive grid by a ResponsiveGridDelegate (its grid container).
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import responsive.FullColumnLayout;
import responsive.ResponsiveGridDelegate;

public class VRecyclerView extends RecyclerView {
    private final ResponsiveGridDelegate gridDelegate;
    private final android.graphics.Rect fastScrollerPadding = new android.graphics.Rect();

    public VRecyclerView(Context context) {
        this(context, null);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridDelegate = new ResponsiveGridDelegate(this, context, attrs, defStyleAttr, 0);
    }

    public FullColumnLayout getGridContainer() {
        return gridDelegate;
    }

    /** Scrolls back to the top, smoothly or at once. */
    public void m(boolean smooth) {
        if (smooth) {
            smoothScrollToPosition(0);
        } else {
            scrollToPosition(0);
        }
    }

    /** Scrolls so that {@code position} sits {@code offset} px below the top. */
    public void q(int position, int offset) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            ((androidx.recyclerview.widget.LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridDelegate.onConfigurationChanged(newConfig);
    }
    /** Insets of the fast scroller track from the list's edges. */
    public android.graphics.Rect getVFastSCrollerPadding() {
        return new android.graphics.Rect(fastScrollerPadding);
    }

    public void setVFastSCrollerPadding(android.graphics.Rect padding) {
        fastScrollerPadding.set(padding);
        invalidate();
    }
}
