package com.vivo.garrivik.local.utils;

/**
 * The IO executor ({@link ThreadUtils#getIoExecutor()}).
 */
public final class ThreadExecutor {
    private ThreadExecutor() {
    }

    public static ThreadUtils.Pool getInstance() {
        return ThreadUtils.getIoExecutor();
    }
}
