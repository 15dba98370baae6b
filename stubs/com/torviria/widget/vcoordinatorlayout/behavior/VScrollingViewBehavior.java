// Stand-in for the vendor UI kit's scrolling-content behaviour (not served): lays the scrolling
// view out below the app bar and moves it with the bar; the overlay lets it slide under the bar.
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

public class VScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {
    private int overlayTop;

    public VScrollingViewBehavior() {
    }

    public VScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOverlayTop() {
        return overlayTop;
    }

    public void setOverlayTop(int overlayTop) {
        this.overlayTop = overlayTop;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof VAppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int top = dependency.getBottom() - overlayTop;
        child.offsetTopAndBottom(top - child.getTop());
        return true;
    }
}
