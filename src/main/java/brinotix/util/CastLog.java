/*
 * Logging facade that adds a fixed prefix to every tag. Debug output depends on a static flag set
 * by setDebugEnabled, while the error, info and verbose levels always log.
 */
package brinotix.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import vivo.util.VLog;

public class CastLog {
    private static String TAG_PREFIX = "brinotix_-_";
    private static boolean debugEnabled = false;

    public static void debug(@NonNull String tag, String msg) {
        if (debugEnabled) {
            VLog.v(TAG_PREFIX + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        VLog.e(TAG_PREFIX + tag, msg);
    }

    /**
     * Logs only when the tag is non-empty and there is either a message or a throwable.
     */
    public static void errorWithCause(String log, String warning, Throwable throwable) {
        if (!TextUtils.isEmpty(log) && (!TextUtils.isEmpty(warning) || throwable != null)) {
            VLog.e(TAG_PREFIX + log, warning, throwable);
        }
    }

    public static void info(@NonNull String tag, String msg) {
        VLog.i(TAG_PREFIX + tag, msg);
    }

    public static void verbose(@NonNull String tag, String msg) {
        VLog.v(TAG_PREFIX + tag, msg);
    }

    /**
     * The confirmation goes through verbose rather than debug, so it is logged whatever the new
     * value is. Its tag carries the prefix twice.
     */
    public static void setDebugEnabled(boolean isDebug) {
        debugEnabled = isDebug;
        verbose(TAG_PREFIX, "setIsDebug :" + isDebug);
    }
}
