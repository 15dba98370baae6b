package com.vivo.garrivik.local.utils;

/**
 * Result of a server request: the parsed reply, or an error code and message.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(int code, String msg);
}
