package log;

import android.util.Log;

/**
 * Log calls of the vipc copy. Debug, info and log output is written only while enabled is set
 * (on by default for debuggable builds through Log.isLoggable); warnings and errors always go out.
 * init names the caller, and the name leads every message. The loggers of the batch-action and
 * notification code are this one under their packages' names.
 */
public class Logger {
    public static volatile boolean enabled = Log.isLoggable("Vipc", Log.DEBUG);

    private static volatile String sPrefix = "";

    protected Logger() {
    }

    public static void init(String signature) {
        sPrefix = signature == null || signature.isEmpty() ? "" : "[" + signature + "] ";
    }

    private static String text(String msg) {
        return sPrefix + msg;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, text(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, text(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, text(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, text(msg), t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
