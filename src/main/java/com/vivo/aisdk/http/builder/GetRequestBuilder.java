/*
 * Builds a GET request: the tag, the optionally signed headers and the URL with mParams appended
 * as a percent-encoded query string.
 */
package com.vivo.aisdk.http.builder;

import android.net.Uri;

import com.vivo.aisdk.http.support.HttpsUtils;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Request;

public class GetRequestBuilder extends BaseRequestBuilder<GetRequestBuilder> {

    @Override
    protected Request doBuildRequest() {
        Request.Builder builder = new Request.Builder();

        if (mTag != null) {
            builder.tag(mTag);
        }

        if (isCloudVerity) {
            if (null == mHeaders) {
                mHeaders = new HashMap<>();
            }

            HttpsUtils.cloudSignature("GET", mUrl, null, mHeaders);
        }

        if (mHeaders != null) {
            builder.headers(Headers.of(mHeaders));
        }

        StringBuilder urlBuilder = new StringBuilder();
        // mUrl is used as given, so a URL that already has a query gets a second '?' added before
        // the params.
        urlBuilder.append(mUrl);

        // Example: {a=1, b=2} gives url?a=1&b=2, in the map's iteration order. Keys and values are
        // percent-encoded, so a value with '&', '#' or '+' stays one value.
        if (mParams != null && !mParams.isEmpty()) {
            urlBuilder.append("?");
            for (String key : mParams.keySet()) {
                urlBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(mParams.get(key))).append("&");
            }
            // drop the trailing "&"
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }

        return builder.url(urlBuilder.toString()).build();
    }
}
