package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.http.support.HttpsUtils;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Builds a POST request with a URL-encoded form body made from mParams, after the tag and the
 * optionally signed headers are set.
 */
public class PostParamsRequestBuilder extends BaseRequestBuilder<PostParamsRequestBuilder> {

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

            HttpsUtils.cloudSignature("POST", mUrl, null, mHeaders);
        }

        if (mHeaders != null) {
            builder.headers(Headers.of(mHeaders));
        }

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (mParams != null && !mParams.isEmpty()) {
            for (String key : mParams.keySet()) {
                // Entries with a null key or value are dropped rather than passed to
                // FormBody.Builder.add.
                if (key != null && mParams.get(key) != null) {
                    formBodyBuilder.add(key, mParams.get(key));
                }
            }
        }

        // With null or empty params, the request still posts an empty form body.
        FormBody formBody = formBodyBuilder.build();
        Request request = builder.url(mUrl)
                .post(formBody)
                .build();

        return request;
    }
}
