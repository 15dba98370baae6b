package com.vivo.garrivik.local.utils;

/**
 * Holds the callback type of the requests sent by {@link GarriVikHttpUtil}.
 */
public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    /** The raw reply text (onSuccess) or failure text (onFailure) of a request. */
    public interface Callback extends HttpClient.RequestCallback {
    }
}
