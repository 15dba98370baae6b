package util;

import android.util.Log;

/** Debug log of the arc helpers, written only when the tag is loggable at debug level. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
