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

    /** The global theme's resource of that name when the theme applies and has it, else {@code defaultRes}. */
    public static int getGlobalIdentifier(Context context, int defaultRes, boolean applyGlobal, String name, String type,
                                          String pkg) {
        if (applyGlobal) {
            int id = getGlobalIdentifier(context, name, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return defaultRes;
    }

    /** As above, for a colour state list of the global theme ("vivo" package). */
    public static int getGlobalIdentifier(Context context, int defaultRes, boolean applyGlobal, String name) {
        return getGlobalIdentifier(context, defaultRes, applyGlobal, name, "color", "vivo");
    }
}
