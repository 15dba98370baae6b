// Stand-in for the vendor UI kit's log helper (not served): writes to android.util.Log.
package com.torviria.core.utils;

import android.util.Log;

public class VLogUtils {
    public static boolean sIsDebugOn = Log.isLoggable("TorviRia", Log.DEBUG);

    public static void d(String tag, String msg) {
        if (sIsDebugOn) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (sIsDebugOn) {
            Log.d(tag, msg, t);
        }
    }

    public static void e(String msg) {
        Log.e("TorviRia", msg);
    }

    public static void i(String msg) {
        Log.i("TorviRia", msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
