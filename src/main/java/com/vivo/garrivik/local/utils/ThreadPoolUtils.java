package com.vivo.garrivik.local.utils;

/**
 * The shared background pool ({@link ThreadUtils#getPool()}).
 */
public final class ThreadPoolUtils {
    private ThreadPoolUtils() {
    }

    public static ThreadUtils.Pool getInstance() {
        return ThreadUtils.getPool();
    }
}
