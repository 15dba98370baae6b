/*
 * Reads and writes single values in a private SharedPreferences file that the caller names through
 * destPrefenrence, and can also clear or list a whole file. Every method checks context first:
 * with null, getters return the given default, putters return false, getAllKeys returns null and
 * the clear methods do nothing. getBoolean, getLong, getString and their put counterparts forward
 * unchanged to the versions ending in 2.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class PreferenceUtils {

    /**
     * If key holds a value of another type, SharedPreferences throws ClassCastException rather
     * than returning defValue.
     */
    public static int getInt2(Context context, String key, int defValue, String destPrefenrence) {
        if (null == context) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static long getLong2(Context context, String key, long defValue, String destPrefenrence) {
        if (null == context) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getString2(Context context, String key, String defValue, String destPrefenrence) {
        if (null == context) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue, String destPrefenrence) {
        if (null == context) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * commit writes to disk synchronously on the calling thread and returns whether the write
     * succeeded, which becomes this method's result.
     */
    public static boolean putInt2(Context context, String key, int value, String destPrefenrence) {
        if (null == context) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.edit().putInt(key, value).commit();
    }

    public static boolean putLong2(Context context, String key, long value, String destPrefenrence) {
        if (null == context) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.edit().putLong(key, value).commit();
    }

    public static boolean putString2(Context context, String key, String value, String destPrefenrence) {
        if (null == context) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        // A null value removes the key, so a later getString2 returns its default.
        return sp.edit().putString(key, value).commit();
    }

    public static boolean putBoolean2(Context context, String key, boolean value, String destPrefenrence) {
        if (null == context) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(destPrefenrence,
                Context.MODE_PRIVATE);
        return sp.edit().putBoolean(key, value).commit();
    }

    /**
     * The commit result is dropped, so a failed clear goes unreported.
     */
    public static void clearSharedPreferences(Context context, String destPrefenrence){
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(destPrefenrence, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Clears the file named TimeManagerValues; the null check here repeats the one in
     * clearSharedPreferences.
     */
    public static void clearTimeManagerPrefs(Context context) {
        if (context == null) {
            return;
        }
        clearSharedPreferences(context, "TimeManagerValues");
    }

    /**
     * Returns the key set of the map from getAll. An existing but empty file gives an empty set,
     * which callers can tell apart from the null returned for a null context.
     */
    public static Set<String> getAllKeys(Context context, String destPrefenrence) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(destPrefenrence, Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        if (map != null) {
            return map.keySet();
        } else {
            return null;
        }
    }


    /**
     * Forwards unchanged, so null-context and default handling are exactly those of getBoolean2.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue, String destPrefenrence) {
        return getBoolean2(context, key, defValue, destPrefenrence);
    }

    public static long getLong(Context context, String key, long defValue, String destPrefenrence) {
        return getLong2(context, key, defValue, destPrefenrence);
    }

    public static String getString(Context context, String key, String defValue, String destPrefenrence) {
        return getString2(context, key, defValue, destPrefenrence);
    }

    /**
     * Forwards unchanged, so the result is putBoolean2's commit result, or false for a null
     * context.
     */
    public static boolean putBoolean(Context context, String key, boolean value, String destPrefenrence) {
        return putBoolean2(context, key, value, destPrefenrence);
    }

    public static boolean putLong(Context context, String key, long value, String destPrefenrence) {
        return putLong2(context, key, value, destPrefenrence);
    }

    public static boolean putString(Context context, String key, String value, String destPrefenrence) {
        return putString2(context, key, value, destPrefenrence);
    }
}
