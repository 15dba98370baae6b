// Stand-in for the vendor UI kit's display helper (not served).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

public class VDisplayUtils {
    public static boolean isRtl() {
        return Resources.getSystem().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Side of a docked split-screen window; -1 when not docked (no vendor window service here). */
    public static int getCurrentDockedSide(Context context) {
        return -1;
    }
}
