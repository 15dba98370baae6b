// Stand-in for the vendor UI kit's ROM version helper (not served): reads the vendor's OS version
// property; on a phone without that ROM the version is 0 and the checks answer "no".
package com.torviria.core.utils;

import android.content.Context;

public class VRomVersionUtils {
    public static float getCurrentRomVersion() {
        String value = VSystemPropertiesUtils.get("ro.vivo.os.version", "");
        try {
            return value.isEmpty() ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float getMergedRomVersion(Context context) {
        return getCurrentRomVersion();
    }

    public static boolean isOverSeas() {
        return "yes".equals(VSystemPropertiesUtils.get("ro.vivo.product.overseas", "no"));
    }

    public static boolean isAarOverSeas() {
        return isOverSeas();
    }

    public static boolean isOS4_0(float romVersion) {
        return romVersion >= 14.0f && romVersion < 15.0f;
    }

    public static boolean isRomLessThanOS5_0(float romVersion) {
        return romVersion < 15.0f;
    }

    public static boolean isDomesticStyle(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 14.0f;
    }

    public static boolean isDomesticStyle15(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 15.0f;
    }

    public static boolean isDomesticStyle16(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 16.0f;
    }

    public static boolean isGreaterThanVosX_0(Context context, float vos) {
        return isOverSeas() && getMergedRomVersion(context) >= vos + 10.0f;
    }

    public static boolean isGreaterThanVos5_0(Context context) {
        return isGreaterThanVosX_0(context, 5.0f);
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        return isGreaterThanVosX_0(context, 6.0f);
    }

    public static boolean isVos6_0(Context context) {
        float version = getMergedRomVersion(context);
        return isOverSeas() && version >= 16.0f && version < 17.0f;
    }
}
