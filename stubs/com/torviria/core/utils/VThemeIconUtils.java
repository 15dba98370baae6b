// Stand-in for the vendor UI kit's theme colour/fillet helper (not served). The vendor "system colour"
// and theme services are absent here: system colour mode is off, the callbacks get the default-colour
// branch, the theme colour is the app theme's accent, and "my dynamic colours" come from the
// platform's dynamic palette (API 31+) when it exists.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

public class VThemeIconUtils {
    public static final int MY_PRIMARY = 1;
    public static final int MY_SECONDARY = 2;
    public static final int MY_NEUTRAL = 3;
    public static final int MY_INDEX_0 = 0;
    public static final int MY_INDEX_20 = 20;
    public static final int MY_INDEX_40 = 40;
    public static final int MY_INDEX_80 = 80;
    public static final int MY_INDEX_90 = 90;
    public static final int MY_INDEX_100 = 100;

    /** Whether the vendor theme set a main colour. */
    public static boolean themeMainColorSet = false;

    public interface ISystemColorRom14 {
        default void setSystemColorByDayModeRom14(int[] systemColor) {
        }

        default void setSystemColorNightModeRom14(int[] systemColor) {
        }

        default void setSystemColorRom13AndLess(float systemColorAlpha) {
        }

        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        default void setViewDefaultColor() {
        }
    }

    public static boolean getFollowSystemColor() {
        return true;
    }

    public static boolean getFollowSystemFillet() {
        return true;
    }

    public static boolean isSystemColorModeEnable() {
        return false;
    }

    /** Vendor colour mode; -1 when the vendor system colour is absent. */
    public static int getSystemColorMode() {
        return -1;
    }

    public static int[] getSystemColorList() {
        return null;
    }

    public static int getSystemPrimaryColor() {
        int id = Resources.getSystem().getIdentifier("system_accent1_600", "color", "android");
        return id != 0 ? Resources.getSystem().getColor(id, null) : Color.parseColor("#579CF8");
    }

    /** Fillet (corner) level of the vendor theme: 1 = the default. */
    public static int getSystemFilletLevel() {
        return 1;
    }

    public static int getFilletByStyle(Context context, int style, boolean followSystem) {
        return getFilletByStyle(context, style, followSystem, getSystemFilletLevel());
    }

    /** Corner radius in px for a widget style at a fillet level (0 small .. 3 large). */
    public static int getFilletByStyle(Context context, int style, boolean followSystem, int level) {
        int[] dp = {4, 12, 17, 24};
        int index = followSystem ? Math.max(0, Math.min(dp.length - 1, level)) : 1;
        return VResUtils.dp2Px(context, dp[index]);
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isBlackSystemColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return false;
        }
        for (int color : colors) {
            if (Color.red(color) > 0x20 || Color.green(color) > 0x20 || Color.blue(color) > 0x20) {
                return false;
            }
        }
        return true;
    }

    /** The colour as it shows drawn over white (alpha folded in). */
    public static int overlayColorWhite(int color) {
        float a = Color.alpha(color) / 255f;
        int r = Math.round(Color.red(color) * a + 255 * (1 - a));
        int g = Math.round(Color.green(color) * a + 255 * (1 - a));
        int b = Math.round(Color.blue(color) * a + 255 * (1 - a));
        return Color.rgb(r, g, b);
    }

    /** The vendor night-mode colour transform is absent: the colour stays as it is. */
    public static int changeToNightModeColor(int color) {
        return color;
    }

    public static int getThemeMainColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, getSystemPrimaryColor());
        } finally {
            a.recycle();
        }
    }

    public static int getThemeColor(Context context, String key, int defaultColor) {
        return defaultColor;
    }

    public static int getThemeColor(String key, int defaultColor) {
        return defaultColor;
    }

    /** Tone {@code index} (0 dark .. 100 light) of the platform dynamic palette of {@code type}. */
    public static int getMyDynamicColorByType(Context context, int type, int index) {
        String palette = type == MY_NEUTRAL ? "system_neutral1_" : type == MY_SECONDARY ? "system_accent2_" : "system_accent1_";
        int shade = (100 - Math.max(0, Math.min(100, index))) * 10;
        int id = Resources.getSystem().getIdentifier(palette + shade, "color", "android");
        if (id != 0) {
            return Resources.getSystem().getColor(id, null);
        }
        int grey = Math.round(index * 2.55f);
        return Color.rgb(grey, grey, grey);
    }

    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback, int nightFollow) {
        setSystemColorOS4(context, followSystemColor, callback);
    }

    public static void setSystemColorOS4(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        if (callback != null) {
            callback.setViewDefaultColor();
        }
    }
}
