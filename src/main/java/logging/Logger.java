package logging;

import android.util.Log;

/**
 * Log calls of the batch-action and live-data code: the vipc logger, with the ...WithCause forms
 * that write the stack.
 */
public final class Logger extends log.Logger {
    private Logger() {
    }

    public static void warnWithCause(String tag, String msg, Throwable cause) {
        Log.w(tag, msg, cause);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }
}
