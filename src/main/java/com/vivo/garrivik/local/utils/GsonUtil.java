/*
 * Wraps one lazily created, shared Gson instance so callers convert between JSON and objects
 * without handling exceptions: parse and serialize errors are logged and turned into null.
 */
package com.vivo.garrivik.local.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static String tag = "GsonUtil";

    static Gson gson;

    public static <T> T fromJsonType(String json, Type type) {
        // Whichever method runs first creates the instance.
        if (gson == null) {
            gson = new Gson();
        }
        // Null or empty input returns null before Gson is asked to parse.
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            GarriVikLog.error(tag, "" + e.getMessage());
            return null;

        }
    }

    public static <T> T fromJsonClass(String json, Class<T> clazz) {
        if (gson == null) {
            gson = new Gson();
        }
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            GarriVikLog.error(tag, "" + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object obj) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            GarriVikLog.error(tag, "" + e.getMessage());
            return null;
        }
    }

    /**
     * Delegates unchanged to fromJsonClass.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJsonClass(json, clazz);
    }
}
