package common;

import android.util.Log;

/**
 * Log calls of the vipc notification managers: info only while enabled, errors always.
 */
public final class Logger {
    public static volatile boolean enabled = Log.isLoggable("VipcNotification", Log.DEBUG);

    private Logger() {
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
