/*
 * Sets a per-view night mode through reflection on a class picked by platform level, and asks a
 * platform feature class whether night mode is offered. The target class is chosen and checked
 * once, at class load. resetNightMode and setDefaultNightMode both go through setNightMode.
 */
package com.vivo.garrivik.local.compat;

import android.os.Build;
import android.view.View;

import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.lang.reflect.Method;

public class NightModeCompat{
    private static final CompatTarget viewTarget = CompatTarget.of("android.view.View");
    private static final CompatTarget viewBaseTarget = CompatTarget.of("android.view.VivoBaseView");

    /**
     * From Android 10 (Q) on, the method is looked up on View itself; earlier releases use the
     * other view class.
     */
    private static final CompatTarget nightModeTarget = 
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? viewTarget : viewBaseTarget);

    private static final boolean supported = null != nightModeTarget.getTargetClass();

    public static void resetNightMode(View v) {
        setNightMode(v, 0);
    }

    private static boolean isSupported() {
        return supported;
    }

    public static void setNightMode(View v, int mode) {
        if (null == v) return;
        if (!isSupported()) return;
        nightModeTarget.invoke(v, "setNightMode",
            new Class[]{int.class}, new Object[]{mode});
    }

    public static void setDefaultNightMode(View v) {
        setNightMode(v, 12);
    }

    public static boolean checkSupportNightMode() {
        boolean isNightmodeSupported = false;
        try {
        Class featureClass = Class.forName("android.util.FtFeature");
            Method isFeatureSupport = featureClass.getMethod("isFeatureSupport", String.class);
            // The method is static, so the class passed as receiver is ignored; a null Boolean
            // fails unboxing and lands in the catch, leaving false.
            isNightmodeSupported = (Boolean) isFeatureSupport.invoke(featureClass, "vivo.software.nightmode");
        } catch (Exception e) {
            GarriVikLogger.error("NightModeUtils", "isSupportNightMode exception-->" + e.getMessage());
        }
        GarriVikLogger.info("NightModeUtils", "isSupportNightMode: " + isNightmodeSupported);
        return isNightmodeSupported;
    }
}
