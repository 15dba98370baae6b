package com.vivo.garrivik.local.utils;

import android.os.SystemClock;

/**
 * Drops a click that follows the previous one within 500 ms.
 */
public final class FastClickUtils {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime = 0L;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
