package com.vivo.garrivik.local.utils;

/**
 * JSON parsing; a text that does not parse gives null.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtil.fromJsonClass(json, clazz);
    }
}
