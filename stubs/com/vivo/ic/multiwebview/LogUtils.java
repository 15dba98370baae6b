// Stand-in for the vendor multi-engine web kit's logger (the kit is not served): writes to
// android.util.Log.
package com.vivo.ic.multiwebview;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
