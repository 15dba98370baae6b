// Stand-in for the vendor UI kit's app bar helpers (not served): sets a top bar's scroll flags in
// its app bar and puts it into the coordinator's app bar; over-scrolling the bar is a vendor ROM
// feature (off without it).
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VRomVersionUtils;

public class AppBarUtils {
    public static boolean isAppBarOverScrollSupported(Context context) {
        return VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
    }

    public static int getAppBarOverScrollOffsetDown(Context context) {
        return Math.round(120 * context.getResources().getDisplayMetrics().density);
    }

    public static void setScrollFlags(View view, int flags) {
        if (view != null && view.getLayoutParams() instanceof VAppBarLayout.LayoutParams) {
            ((VAppBarLayout.LayoutParams) view.getLayoutParams()).setScrollFlags(flags);
            view.requestLayout();
        }
    }

    /** Lets the bar scroll away with the content (flag 1) or keeps it fixed. */
    public static void setScrollable(View view, boolean scrollable) {
        if (view != null && view.getLayoutParams() instanceof VAppBarLayout.LayoutParams) {
            VAppBarLayout.LayoutParams lp = (VAppBarLayout.LayoutParams) view.getLayoutParams();
            lp.setScrollFlags(scrollable ? lp.getScrollFlags() | 1 : lp.getScrollFlags() & ~1);
            view.requestLayout();
        }
    }

    /** A top bar starts shown and drawn above the content. */
    public static void initTopBarView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
    }

    /** Moves the top bar into the coordinator's app bar when it stands outside one. */
    public static void attachTopBar(VCoordinatorLayout coordinator, View topBar) {
        if (coordinator == null || topBar == null || topBar.getParent() instanceof VAppBarLayout) {
            return;
        }
        VAppBarLayout appBar = coordinator.getAppBarLayout();
        if (appBar == null) {
            return;
        }
        if (topBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) topBar.getParent()).removeView(topBar);
        }
        appBar.addView(topBar, 0, new VAppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
