// Stand-in for the account SDK's helpers (the SDK is not served): screen units, night mode, the
// sorted parameter string that is signed, and a double-click filter.
package com.evmerel.account.base.passport.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;

import java.util.Map;
import java.util.TreeMap;

public final class FunctionUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long sLastClickTime;

    private FunctionUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNightMode() {
        int mode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * key=value pairs sorted by key and joined with '&'.
     */
    public static String getParamsList(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * False for a click that comes within a second of the last accepted one.
     */
    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    /**
     * The phone maker's ROM version is not readable here: not such a ROM.
     */
    public static boolean isAboveRom4() {
        return false;
    }
}
