/*
 * Chooses the layout resource a common layout inflates for its title area, based on the
 * coordinator's title type, ROM style and version. It also reports whether a title bar results.
 * getTitleLayout holds the mapping and returns 0 when no title layout applies; hasTitleLayout
 * builds on it.
 */
package app.layout;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

public class CommonLayoutUtils {

    public static int getDefaultTitleLayout(int titleType) {
        // The title type is not consulted, so every call returns the same layout.
        return R.layout.child_top_viewstub_inflateview_vsarchview;
    }

    public static int getTitleAddMoreLayout(VCommonLayoutCoordinator vCommonLayoutCoordinator) {
        Context context = vCommonLayoutCoordinator.getContext();
        int titleAddmoretype = vCommonLayoutCoordinator.getTitleAddMoreViewType();
        float romVersion = vCommonLayoutCoordinator.getRomVersion();
        // Types other than 1 and 2 keep -1, which is not a layout resource.
        int layoutId = -1;
        if (titleAddmoretype == 1) {
            layoutId = R.layout.child_top_viewstub_inflateview_vsarchview;
        } else if (titleAddmoretype == 2) {
            layoutId = vCommonLayoutCoordinator.getTitleAddMoreViewLayoutResId();
        }
        return layoutId;
    }

    public static int getTitleLayout(VCommonLayoutCoordinator vCommonLayoutCoordinator) {
        Context context = vCommonLayoutCoordinator.getContext();
        int titleType = vCommonLayoutCoordinator.getTitletype();
        float romVersion = vCommonLayoutCoordinator.getRomVersion();
        // The value stays 0 for types 3 and -1, for any unlisted type, and for type 4 on versions
        // 11.0 to 11.5.
        int layoutId = 0;
        if (titleType == 0) {
            layoutId = R.layout.child_top_vtoolbar;
        } else if (titleType == 1) {
            layoutId = R.layout.child_top_appbarlayout;
        } else if (titleType == 2) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                layoutId = R.layout.child_top_appbarlayout;
            } else if (VRomVersionUtils.isOverSeas()) {
                layoutId = R.layout.child_top_appbarlayout;
            } else {
                layoutId = R.layout.child_top_vtoolbar;
            }
        } else if (titleType == 3) {
        } else if (titleType == 4) {
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                layoutId = R.layout.child_top_appbarlayout;
            } else if (VRomVersionUtils.isOverSeas()) {
                layoutId = R.layout.child_top_appbarlayout;
            } else if (romVersion <= 11.5 && romVersion >= 11.0) {
                layoutId = 0;
            } else {
                layoutId = R.layout.child_top_vtoolbar;
            }
        } else if (titleType == -1) {
        } else if (titleType == 5) {
            layoutId = R.layout.child_top_appbarlayout;
        }
        return layoutId;
    }

    /**
     * 是否具有toolbar或appbarlayout
     */
    public static boolean hasTitleLayout(VCommonLayoutCoordinator vCommonLayoutCoordinator) {
        // Type -1 returns true directly, although getTitleLayout maps it to 0. Any other type
        // counts only when it maps to the toolbar or app bar layout.
        if (vCommonLayoutCoordinator.getTitletype() == -1) {
            return true;
        }
        int titleLayout = CommonLayoutUtils.getTitleLayout(vCommonLayoutCoordinator);
        return (titleLayout == R.layout.child_top_vtoolbar) || (titleLayout == R.layout.child_top_appbarlayout);
    }

    /**
     * 调用scrollBy并忽略其抛出的任何异常
     */
    public static void scrollViewBy(View view, int dx, int dy) {
        // Every Throwable is swallowed, errors included, so a failed scroll never reaches the
        // caller.
        try {
            view.scrollBy(dx, dy);
        } catch (Throwable t) {
        }
    }

}
