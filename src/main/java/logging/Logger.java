package logging;

import android.util.Log;

/**
 * Log calls of the batch-action and live-data code. Debug, info and log output is written only
 * while enabled is set; warnings and errors always go out, the ...WithCause forms with the stack.
 */
public final class Logger {
    public static volatile boolean enabled = Log.isLoggable("VipcBus", Log.DEBUG);

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warnWithCause(String tag, String msg, Throwable cause) {
        Log.w(tag, msg, cause);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }
}
