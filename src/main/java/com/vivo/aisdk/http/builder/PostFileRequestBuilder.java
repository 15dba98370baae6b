/*
 * Builds a POST request whose body is a single file, sent with the chosen media type or
 * application/octet-stream by default.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.http.support.HttpsUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileRequestBuilder extends BaseRequestBuilder<PostFileRequestBuilder> {
    protected File mFile;

    public PostFileRequestBuilder file(File file) {
        mFile = file;
        // This resets the media type, so mediaType() must be called after file() for a custom type
        // to take effect.
        mMediaType = MediaType.get("application/octet-stream");
        return this;
    }

    public PostFileRequestBuilder mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    @Override
    protected Request doBuildRequest() {
        Request.Builder builder = new Request.Builder();

        // Without a file this throws IllegalUseException before the headers are touched.
        if (mFile == null) {
            throw new IllegalUseException("should invoke file() first");
        }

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

        if (mMediaType == null) {
            mMediaType = MediaType.get("application/octet-stream");
        }

        // The body reads the file when the request is written, so the file must still exist and be
        // readable when the call runs.
        RequestBody requestBody = RequestBody.create(mMediaType, mFile);
        return builder.url(mUrl).post(requestBody).build();
    }
}
