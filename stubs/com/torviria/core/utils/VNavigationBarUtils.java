// Stand-in for the vendor UI kit's navigation bar helper (not served).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public class VNavigationBarUtils {
    public static int getNavigationBarHeightV2(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the gesture bar in immersive mode, in dp. */
    public static int getNavigationBarImmersiveHeightBydp() {
        return 24;
    }
}
