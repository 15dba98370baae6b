// Stand-in for the vendor UI kit's status bar helper (not served).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public class VStatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
