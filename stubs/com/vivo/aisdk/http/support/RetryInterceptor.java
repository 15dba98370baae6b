// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): OkHttp interceptor that tries a request
// again, up to MAX_RETRY more times, when it fails with an IOException.
package com.vivo.aisdk.http.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException last = null;
        for (int i = 0; i <= MAX_RETRY; i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
