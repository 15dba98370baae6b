package com.vivo.garrivik.local.utils;

import android.content.Context;

/**
 * Long and boolean values in a named SharedPreferences file.
 */
public final class SpUtils {
    private SpUtils() {
    }

    public static void putLong(Context context, String key, long value, String name) {
        SharedPreferencesUtils.putLong2(context, key, value, name);
    }

    public static long getLong(Context context, String key, long defValue, String name) {
        return SharedPreferencesUtils.getLong2(context, key, defValue, name);
    }

    public static void putBoolean(Context context, String key, boolean value, String name) {
        SharedPreferencesUtils.putBoolean2(context, key, value, name);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, String name) {
        return SharedPreferencesUtils.getBoolean2(context, key, defValue, name);
    }

    /** Empties the file name. */
    public static void clear(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
