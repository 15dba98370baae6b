// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): the SDK's log helper.
package com.vivo.aisdk.support;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AISdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
