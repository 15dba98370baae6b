// Stand-in for the vendor UI kit's global theme helper (not served): the vendor theme package is
// looked up by name; without it no global theme is applied.
package com.torviria.core.utils;

import android.content.Context;

public class VGlobalThemeUtils {
    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }
}
