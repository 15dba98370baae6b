/*
 * Wraps VLog so that every tag carries a fixed prefix, and lets debug, info and verbose output
 * through only when certain switches are on. Two of those switches come from system properties,
 * which are read by reflection when the class loads and again whenever initLogFlags is called. The
 * third comes from the build type. isLogEnabled reports the same combination that verbose checks.
 * The short aliases and the error/exception overloads only forward to the main methods.
 */
package com.vivo.garrivik.local.utils;

import android.os.Build;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * Every tag gets the "GarriVikLocal/" prefix. verbose logs when any of the three flags is on,
 * debug and info only when debugEnabled is on, and error, warn and logInfo always log.
 */
public class GarriVikLog {
    /**
     * Public and mutable, so callers can switch debug, info and verbose output on at runtime, but
     * any later initLogFlags call overwrites it from persist.garrivik.debug.
     */
    public static boolean debugEnabled = false;
    // 是否是eng版本的log
    private static final Boolean isEngBuild = Build.TYPE.equals("eng");
    // 否打开log开关
    private static boolean logCtrlEnabled = false;

    static {
        // Runs when the class loads, so the property-based flags are already set on the first
        // logging call.
        initLogFlags();
    }

    public static void verbose(String TAG, String msg) {
        if (debugEnabled || logCtrlEnabled || isEngBuild) {
            VLog.d("GarriVikLocal/" + TAG, msg);
        }
    }

    public static void debug(String TAG, String msg) {
        if (debugEnabled) {
            VLog.d("GarriVikLocal/" + TAG, msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (debugEnabled) {
            VLog.i("GarriVikLocal/" + TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        VLog.e("GarriVikLocal/" + TAG, msg);
    }

    public static void errorWithThrowable(String TAG, String msg, Throwable throwable) {
        VLog.e("GarriVikLocal/" + TAG, msg, throwable);
    }

    /**
     * Calls the hidden platform method android.os.SystemProperties.get(key, def) by reflection. If
     * the class or method can't be reached or invoked, the default is returned and the exception
     * is logged under the bare prefix tag.
     */
    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so Method.invoke ignores the receiver argument and passing the Class
            // object does no harm.
            value = (String) get.invoke(c, key, defValue);
        } catch (Exception e) {
            VLog.e("GarriVikLocal/", "getProperty error", e);
        }
        return value;
    }

    // 各个状态都需要打印的log
    public static void logInfo(String TAG, String msg) {
        VLog.i("GarriVikLocal/" + TAG, msg);
    }

    public static boolean isLogEnabled() {
        return debugEnabled || logCtrlEnabled || isEngBuild;
    }

    /**
     * Only the exact strings "yes" and "true" turn the flags on. An absent property yields the
     * defaults "no" and "false", which leave both flags off. A repeated call can therefore switch
     * debugEnabled off again even after a caller set it directly.
     */
    public static void initLogFlags() {
        final String sys_log = getSystemProperty("persist.sys.log.ctrl", "no");
        logCtrlEnabled = sys_log.equals("yes");
        final String local_log = getSystemProperty("persist.garrivik.debug", "false");
        debugEnabled = local_log.equals("true");
    }

    public static void warn(String TAG, String msg) {
        VLog.w("GarriVikLocal/" + TAG, msg);
    }

    public static void error(String TAG, String msg, Throwable throwable) {
        errorWithThrowable(TAG, msg, throwable);
    }

    public static void exception(String TAG, String msg, Throwable throwable) {
        errorWithThrowable(TAG, msg, throwable);
    }

    public static void e(String TAG, String msg) {
        error(TAG, msg);
    }

    public static void e(String TAG, String msg, Throwable throwable) {
        errorWithThrowable(TAG, msg, throwable);
    }

    public static void i(String TAG, String msg) {
        info(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        verbose(TAG, msg);
    }
}
