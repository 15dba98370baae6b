/*
 * Builds a multipart/form-data POST whose parts come from mMultiParams, choosing the part's
 * content type by the type of each value. The URL-encoded mParams map is not used here.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.http.support.HttpsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostMultiPartRequestBuilder extends BaseRequestBuilder<PostMultiPartRequestBuilder> {

    protected Map<String, Object> mMultiParams;

    public PostMultiPartRequestBuilder multiParams(Map<String, Object> multiParams) {
        mMultiParams = multiParams;
        return this;
    }

    @Override
    protected Request doBuildRequest() {
        MultipartBody.Builder multiPartBodyBuilder = new MultipartBody.Builder();

        multiPartBodyBuilder.setType(MultipartBody.FORM);

        if (mMultiParams != null) {
            // Each value's type decides its part: a String becomes a JSON part with no filename, a
            // File becomes image/jpeg with the file's own name, a byte[] becomes image/jpeg named
            // image.jpg, and a String[] adds one plain field per element. Values of any other
            // type, and null values, are skipped silently.
            for (Map.Entry<String, Object> item : mMultiParams.entrySet()) {
                Object object = item.getValue();
                if (object instanceof String) {
                    multiPartBodyBuilder.addFormDataPart(item.getKey(), null, RequestBody.create(MediaType.get("application/json; charset=utf-8"), (String) object));
                } else if (object instanceof File) {
                    File file = (File) object;
                    multiPartBodyBuilder.addFormDataPart(item.getKey(), file.getName(), RequestBody.create(MediaType.get("image/jpeg"), file));
                } else if (object instanceof byte[]) {
                    byte[] bytes = (byte[]) object;
                    multiPartBodyBuilder.addFormDataPart(item.getKey(), "image.jpg", RequestBody.create(MediaType.get("image/jpeg"), bytes));
                } else if (object instanceof String[]) {
                    // For example, {"ids": ["a", "b"]} adds two fields, both named ids, in array
                    // order.
                    String[] values = (String[]) object;
                    for (int i = 0; i < values.length; i++) {
                        multiPartBodyBuilder.addFormDataPart(item.getKey(), values[i]);
                    }
                }
            }
        }

        // OkHttp's MultipartBody.Builder throws IllegalStateException when no part was added, so a
        // null or empty map, or one whose values were all skipped, fails here.
        MultipartBody body = multiPartBodyBuilder.build();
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

        return builder.url(mUrl).post(body).build();
    }
}
