/*
 * Builds a Configuration whose densityDpi is the default display's initial density, read by
 * reflection from the window manager service, and applies it as an override configuration to a
 * ContextThemeWrapper. applyDensityOverride calls getDefaultConfiguration, which calls
 * getDefaultDisplayDensity; a result of -1 from that lookup means it failed, and the Configuration
 * then keeps its constructor default.
 */
package com.vivo.garrivik.local.common;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.Display;

import com.vivo.garrivik.local.utils.LogUtils2;

import java.lang.reflect.Method;

public class DensityUtils {

    public static Configuration getDefaultConfiguration(){
        Configuration config = new Configuration();
        int defDensity = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        // Skipped on -1, so a failed lookup leaves densityDpi unset rather than writing -1 into
        // it.
        if (defDensity != -1 && config.densityDpi != defDensity) {
            config.densityDpi = defDensity;
        }
        return config;
    }

    public static void applyDensityOverride(ContextThemeWrapper contextThemeWrapper) {
        if (contextThemeWrapper == null) {
            return;
        }
        try {
            // Android throws IllegalStateException if this runs after the wrapper's resources were
            // first created, so callers must apply it early; the catch only logs, and the context
            // keeps its normal configuration.
            contextThemeWrapper.applyOverrideConfiguration(getDefaultConfiguration());
        } catch (Exception e) {
            LogUtils2.error("DensityUtils", "applyOverrideConfiguration for context " + contextThemeWrapper + "with exception " + e.getMessage());
        }
    }

    public static int getDefaultDisplayDensity(int displayId) {
        try {
            Class clz = Class.forName("android.view.WindowManagerGlobal");
            Method windowManagerGlobalMethod = clz.getMethod("getWindowManagerService");
            windowManagerGlobalMethod.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object windowManagerServiceProxy = windowManagerGlobalMethod.invoke(clz);
            Method getInitialDisplayDensityMethod = windowManagerServiceProxy.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            // Any reflection failure (class, method or cast) falls through to the log and -1.
            return (Integer) getInitialDisplayDensityMethod.invoke(windowManagerServiceProxy, displayId);
        } catch (Exception e) {
            LogUtils2.error("DensityUtils", "getDefaultDisplayDensity," + e);
        }
        return -1;
    }
}
