package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's SharedPreferences files. The "2" forms name the file; the others
 * use the file "TimeManagerValues" unless one is given.
 */
public final class SharedPreferencesUtils {
    public static final String DEFAULT_NAME = "TimeManagerValues";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean putString2(Context context, String key, String value, String name) {
        return prefs(context, name).edit().putString(key, value).commit();
    }

    public static String getString2(Context context, String key, String defValue, String name) {
        return prefs(context, name).getString(key, defValue);
    }

    /** Writes at once; true when the write succeeded. */
    public static boolean putBoolean2(Context context, String key, boolean value, String name) {
        return prefs(context, name).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue, String name) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static boolean putInt2(Context context, String key, int value, String name) {
        return prefs(context, name).edit().putInt(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defValue, String name) {
        return prefs(context, name).getInt(key, defValue);
    }

    public static boolean putLong2(Context context, String key, long value, String name) {
        return prefs(context, name).edit().putLong(key, value).commit();
    }

    public static long getLong2(Context context, String key, long defValue, String name) {
        return prefs(context, name).getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value, String name) {
        putString2(context, key, value, name);
    }

    public static String getString(Context context, String key, String defValue, String name) {
        return getString2(context, key, defValue, name);
    }

    public static void putInt(Context context, String key, int value, String name) {
        putInt2(context, key, value, name);
    }

    public static int getInt(Context context, String key, int defValue, String name) {
        return getInt2(context, key, defValue, name);
    }

    /** Empties the default file. */
    public static void clear(Context context) {
        prefs(context, DEFAULT_NAME).edit().clear().apply();
    }

    /**
     * Shows text as a toast of the given Toast duration: the callers pass the message to tell the
     * user.
     */
    public static void clearSharedPreferences(Context context, String text, int duration) {
        ToastUtils.showToastSafely(context, text, duration);
    }

    /** The set stored under setName in the default file (a copy; empty when absent). */
    public static Set<String> getStringSet(Context context, String setName) {
        return new HashSet<>(prefs(context, DEFAULT_NAME).getStringSet(setName, new HashSet<String>()));
    }

    /** Adds value to (add true) or removes it from the set stored under setName. */
    public static void updateStringSet(Context context, String value, boolean add, String setName) {
        synchronized (SharedPreferencesUtils.class) {
            Set<String> set = getStringSet(context, setName);
            if (add) {
                set.add(value);
            } else {
                set.remove(value);
            }
            prefs(context, DEFAULT_NAME).edit().putStringSet(setName, set).apply();
        }
    }
}
