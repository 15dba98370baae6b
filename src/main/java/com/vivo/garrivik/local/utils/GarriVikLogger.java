package com.vivo.garrivik.local.utils;

/**
 * Logger with the same levels and tag prefix as {@link GarriVikLog}; it hands every call to it.
 */
public class GarriVikLogger {
    protected GarriVikLogger() {
    }

    public static void verbose(String tag, String msg) {
        GarriVikLog.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        GarriVikLog.debug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (GarriVikLog.debugEnabled) {
            GarriVikLog.errorWithThrowable(tag, msg, throwable);
        }
    }

    public static void info(String tag, String msg) {
        GarriVikLog.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        GarriVikLog.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        GarriVikLog.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        GarriVikLog.errorWithThrowable(tag, msg, throwable);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        GarriVikLog.errorWithThrowable(tag, msg, throwable);
    }

    /** Logged at every level setting. */
    public static void logInfo(String tag, String msg) {
        GarriVikLog.logInfo(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        GarriVikLog.debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        GarriVikLog.error(tag, msg);
    }
}
