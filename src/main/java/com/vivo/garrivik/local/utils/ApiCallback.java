package com.vivo.garrivik.local.utils;

/**
 * Callback of the {@link ApiClient} requests: success with the parsed reply, or faliure with the
 * server's code and message.
 */
public interface ApiCallback<T> extends ResultCallback<T> {
}
