package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.http.support.HttpsUtils;
import com.vivo.aisdk.support.LogUtils;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST request whose body is a string, sent as text/plain unless JSON or another media
 * type was chosen.
 */
public class PostStringRequestBuilder extends BaseRequestBuilder<PostStringRequestBuilder> {
    /**
     * This keeps whatever media type is already set, unlike jsonString(), which also switches it
     * to JSON.
     */
    public PostStringRequestBuilder content(String content) {
        mContent = content;
        return this;
    }

    public PostStringRequestBuilder jsonString(String jsonString) {
        mMediaType = MEDIA_TYPE_JSON;
        mContent = jsonString;
        return this;
    }

    /**
     * Calling this after jsonString() overrides the JSON type.
     */
    public PostStringRequestBuilder mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    @Override
    protected Request doBuildRequest() {
        // content() or jsonString() must be called first; a null content throws
        // IllegalUseException before anything is built.
        if (mContent == null) {
            throw new IllegalUseException("PostStringRequestBuilder content should not be null");
        }
        if (mMediaType == null) {
            // The default is written into the field, so the builder keeps text/plain for later
            // builds unless the type is changed.
            mMediaType = MEDIA_TYPE_PLAIN;
        }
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

        LogUtils.d("MediaType = " + mMediaType + ", mContent = " + mContent);
        RequestBody requestBody = RequestBody.create(mMediaType, mContent);
        return builder.url(mUrl).post(requestBody).build();
    }
}
