// Stand-in for the v5 web engine's loader (the engine is not served): the engine is never found,
// so useV5() stays false and the platform WebView is used. The error code is -1 until loadV5 has
// run, then ERROR_NOT_AVAILABLE.
package com.vivo.v5.webkit;

import android.content.Context;

public final class V5Loader {
    public static final int ERROR_NOT_LOADED = -1;
    public static final int ERROR_NOT_AVAILABLE = 1;

    private static int sErrorCode = ERROR_NOT_LOADED;

    private V5Loader() {
    }

    public static synchronized void loadV5(Context context) {
        sErrorCode = ERROR_NOT_AVAILABLE;
    }

    public static synchronized int getErrorCode() {
        return sErrorCode;
    }

    public static boolean useV5() {
        return false;
    }
}
