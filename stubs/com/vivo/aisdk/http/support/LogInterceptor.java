// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): OkHttp interceptor that logs each
// request and the status of its response under the given tag.
package com.vivo.aisdk.http.support;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {
    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.i(tag, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
