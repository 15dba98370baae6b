package com.vivo.garrivik.local.utils;

import android.content.Context;

/**
 * Whether this process sends usage events; only the main process does.
 */
public final class DataReport {
    private static volatile boolean enabled = false;

    private DataReport() {
    }

    public static void setEnabled(Context context, boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
