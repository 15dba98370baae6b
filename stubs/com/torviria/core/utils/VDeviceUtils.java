// Stand-in for the vendor UI kit's device type helper (not served): answers from the screen and build.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

public class VDeviceUtils {
    /** A tablet: the vendor's device type says so, or (without it) the screen is at least 600dp wide. */
    public static boolean isPad() {
        String type = VSystemPropertiesUtils.get("ro.vivo.device.type", "");
        if (!type.isEmpty()) {
            return "tablet".equals(type);
        }
        Configuration config = Resources.getSystem().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static boolean isFold() {
        return "foldable".equals(VSystemPropertiesUtils.get("ro.vivo.device.type", ""));
    }

    public static boolean isFlip() {
        return "flip".equals(VSystemPropertiesUtils.get("ro.vivo.device.type", ""));
    }

    public static boolean isCommonPhone() {
        return !isPad() && !isFold() && !isFlip();
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
