/*
 * Logs an error and throws only when SdkCompat's feature flag is on. Otherwise the caller
 * continues after the log, so code that follows these calls must cope with the failure case.
 */
package brinotix.util;

import vivo.cast.sdk.SdkCompat;

public class DebugFailure {
    public static void failIllegalArgument(String TAG, String msg) {
        CastLog.error(TAG, msg);
        if (SdkCompat.isFeatureEnabled()) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void failRuntime(String TAG, String msg) {
        CastLog.error(TAG, msg);
        if (SdkCompat.isFeatureEnabled()) {
            throw new RuntimeException(msg);
        }
    }
}
