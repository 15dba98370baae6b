// Stand-in for the vendor UI kit's collapsing toolbar container (not served): a FrameLayout inside
// the app bar holding the toolbar, with the scroll flags of its app bar slot and the title
// collapse mode.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.widget.toolbar.VToolbar;

public class VCollapsingToolbarLayout extends FrameLayout {
    private int textCollapseMode;

    public VCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public VCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The first VToolbar inside, or null. */
    public VToolbar getVToolbar() {
        return findToolbar(this);
    }

    private static VToolbar findToolbar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof VToolbar) {
                return (VToolbar) child;
            }
            if (child instanceof ViewGroup) {
                VToolbar found = findToolbar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How the title changes while collapsing: {@link TextCollapseMode} values. */
    public void setTextCollapseMode(int mode) {
        textCollapseMode = mode;
    }

    public int getTextCollapseMode() {
        return textCollapseMode;
    }

    public void setScrollFlags(int flags) {
        if (getLayoutParams() instanceof VAppBarLayout.LayoutParams) {
            ((VAppBarLayout.LayoutParams) getLayoutParams()).setScrollFlags(flags);
            requestLayout();
        }
    }

    public int getScrollFlags() {
        return getLayoutParams() instanceof VAppBarLayout.LayoutParams
                ? ((VAppBarLayout.LayoutParams) getLayoutParams()).getScrollFlags() : 0;
    }
}
