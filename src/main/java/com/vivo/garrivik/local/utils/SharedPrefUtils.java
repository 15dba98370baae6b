package com.vivo.garrivik.local.utils;

import android.content.Context;

/**
 * Boolean values in a named SharedPreferences file.
 */
public final class SharedPrefUtils {
    private SharedPrefUtils() {
    }

    public static void putBoolean2(Context context, String key, boolean value, String name) {
        SharedPreferencesUtils.putBoolean2(context, key, value, name);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue, String name) {
        return SharedPreferencesUtils.getBoolean2(context, key, defValue, name);
    }
}
