package com.vivo.garrivik.local.utils;

/**
 * The app's HTTP client ({@link HttpClient}), whose requests are tagged with the screen that
 * sent them.
 */
public final class HttpRequestHelper {
    private HttpRequestHelper() {
    }

    public static HttpClient getInstance() {
        return HttpClient.getInstance();
    }
}
