/*
 * Static logging front for the responsive code. Each method writes a debug, error or info message
 * through VLog under the given tag prefixed with "ResponsiveDebug/", but only while debugEnabled
 * is set.
 */
package responsive;

import vivo.util.VLog;

/**
 debug打印
 */
public class ResponsiveLog {
    /**
     * No method here changes this flag, so every call logs.
     */
    private static boolean debugEnabled = true;

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            VLog.d("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            VLog.e("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logErrorWithException(String tag, String message, Exception exception) {
        if (debugEnabled) {
            VLog.e("ResponsiveDebug/" + tag, message, exception);
        }
    }

    public static void logInfo(String tag, String message) {
        if (debugEnabled) {
            VLog.i("ResponsiveDebug/" + tag, message);
        }
    }
}
