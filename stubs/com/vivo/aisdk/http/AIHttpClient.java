// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): holds the one shared OkHttp
// client the request builders derive their calls from.
package com.vivo.aisdk.http;

import okhttp3.OkHttpClient;

public class AIHttpClient {
    private static volatile AIHttpClient instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private AIHttpClient() {
    }

    public static AIHttpClient getInstance() {
        if (instance == null) {
            synchronized (AIHttpClient.class) {
                if (instance == null) {
                    instance = new AIHttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
