/*
 * Base class for fluent HTTP request builders: callers chain setters, then call one of the send
 * methods, and each subclass supplies doBuildRequest to turn the shared fields into an OkHttp
 * Request. Every send method follows the same path: buildRequest checks the URL, newCall derives a
 * per-call client from the shared AIHttpClient with this builder's timeouts, interceptors and
 * cookie jar, and the call then runs synchronously or asynchronously. Asynchronous IOExceptions
 * are mapped by handleIOException to numeric error codes before the callback sees them. The
 * builder holds mutable state, and some steps change it while building.
 */
package com.vivo.aisdk.http.builder;

import android.text.TextUtils;

import com.vivo.aisdk.base.AISdkCallback;
import com.vivo.aisdk.base.IEventCallback;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.http.AIHttpClient;
import com.vivo.aisdk.http.convert.ConvertCallback;
import com.vivo.aisdk.http.convert.IConverter;
import com.vivo.aisdk.http.event.HttpEventListener;
import com.vivo.aisdk.http.support.HttpsUtils;
import com.vivo.aisdk.http.support.LogInterceptor;
import com.vivo.aisdk.http.support.RetryInterceptor;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

/**
 * T is the concrete subclass, so the (T) this returned by each setter keeps a call chain on the
 * subclass and its own setters.
 */
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {
    protected final static MediaType MEDIA_TYPE_PLAIN = MediaType.get("text/plain; charset=utf-8");
    protected final static MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * These fields are written by the setters and read by each subclass's doBuildRequest; mParams
     * is read only by the GET and form-post builders.
     */
    protected String mUrl;
    protected Object mTag;
    protected Map<String, String> mParams;
    protected Map<String, String> mHeaders;
    protected long mReadTimeout;
    protected long mConnectTimeout;
    protected long mWriteTimeout;
    protected MediaType mMediaType;
    protected String mContent;
    /**
     * When true, each subclass creates the header map if it is missing and hands it to
     * HttpsUtils.cloudSignature before the headers are applied.
     */
    protected boolean isCloudVerity;

    /**
     * These three are read only by newCall, which applies them to the per-call client rather than
     * to the Request.
     */
    private RetryInterceptor mRetryInterceptor;
    private LogInterceptor mLogInterceptor;
    private CookieJar mCookieJar;

    /**
     * A later call replaces the earlier interceptor, so only the last tag is used.
     */
    public T addLogTAG(String logTAG) {
        mLogInterceptor = new LogInterceptor(logTAG);
        return (T) this;
    }

    public T cloudVerity(boolean isCloudVerity) {
        this.isCloudVerity = isCloudVerity;
        return (T) this;
    }

    /**
     * connect timeout millis
     *
     * @param value > 0
     */
    public T connectTimeout(long value) {
        // Zero or a negative value keeps the shared client's setting; a positive value below 10000
        // is raised to 10000 in newCall, so 3000 becomes 10000.
        mConnectTimeout = value;
        return (T) this;
    }

    /**
     * set CookieJar
     *
     * @param cookieJar
     */
    public T cookieJar(CookieJar cookieJar) {
        mCookieJar = cookieJar;
        return (T) this;
    }

    public void enqueue(AISdkCallback<Response> callback) {
        Request request = buildRequest();
        Callback responseCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("Http error：" + e);
                // The IOException becomes a numeric code, so a ConnectException, for example,
                // reaches the callback as 12006 with the message "ConnectException".
                ServerErrorException ex = handleIOException(e);
                if (callback != null) {
                    if (ex == null) {
                        callback.onError(12001, "http error onFailed, " + e.getMessage());
                    } else {
                        callback.onError(ex.getCode(), ex.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    // The Response is passed on as it is and nothing here closes it, so the
                    // callback owns its body.
                    callback.onSuccess(response);
                }
            }
        };
        Call call = newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * Opens a server-sent-events stream and returns the Call, which the caller can cancel to stop
     * the stream.
     */
    public <R> Call enqueueEventRequest(IEventCallback eventCallback) {
        Request request = buildRequest();
        EventSourceListener eventListener = new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                LogUtils.i("onOpen");
                if (eventCallback != null) {
                    eventCallback.onOpen(eventSource, response);
                }
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                LogUtils.i("onEvent");
                if (eventCallback != null) {
                    eventCallback.onEvent(id, type, data, eventSource);
                }
            }

            @Override
            public void onClosed(EventSource eventSource) {
                LogUtils.i("onClosed");
                if (eventCallback != null) {
                    eventCallback.onClosed(eventSource);
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                // Builds the error text: the throwable's message comes first; if there is no
                // throwable, the response message is used, with the body text as a fallback when
                // the message is empty. For example, a 401 with an empty message and the body
                // "denied" gives "code = 401, message = denied".
                String error = "";
                if (t != null) {
                    error = t.getMessage();
                } else if (response != null) {
                    error = response.message();
                    if (TextUtils.isEmpty(error)) {
                        try {
                            error = response.body().string();
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                    }
                    error = "code = " + response.code() + ", message = "
                            + error;
                }
                LogUtils.e("onFailure error = " + error);
                if (eventCallback != null) {
                    ServerErrorException ex = null;
                    // Only IOExceptions get a specific code; other throwables and failures that
                    // carry only a response are reported as 12001 with the text built above.
                    if (t instanceof IOException) {
                        ex = handleIOException((IOException) t);
                    }
                    if (ex == null) {
                        eventCallback.onFailure(12001,
                                "http error onFailed, " + error, eventSource, response);
                    } else {
                        eventCallback.onFailure(ex.getCode(), ex.getMessage(), eventSource, response);
                    }
                }
            }
        };
        // The event source is passed to call.enqueue as the call's callback, and it turns the
        // streamed response into the listener's open, event, closed and failure calls.
        RealEventSource eventSource = new RealEventSource(request, eventListener);

        // The request was built above and so still carries any tag. Clearing mTag here only stops
        // newCall from installing the HttpEventListener factory, and it also leaves this builder
        // with no tag for later sends.
        mTag = null;
        Call call = newCall(request);
        // Removes the whole-call timeout so a long-lived stream is not cut off; the connect, read
        // and write timeouts still apply.
        call.timeout().clearTimeout();
        call.enqueue(eventSource);
        return call;
    }

    /**
     * convertCallback must be non-null because it is not checked. Failures go to its
     * getCallback(), and a successful response is handed to parseNetworkResponse, which then owns
     * it.
     */
    public <P> void enqueue(ConvertCallback<P> convertCallback) {
        Request request = buildRequest();
        Callback responseCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("Http error: " + e);
                ServerErrorException ex = handleIOException(e);
                if (ex == null) {
                    convertCallback.getCallback().onError(12001, "http error onFailed");
                } else {
                    convertCallback.getCallback().onError(ex.getCode(), ex.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                convertCallback.parseNetworkResponse(response);
            }
        };

        Call call = newCall(request);
        call.enqueue(responseCallback);
    }

    /**
     * Runs on the calling thread; IOExceptions from the call propagate, and the converter receives
     * the raw Response.
     */
    public <P> P execute(IConverter<P> converter) throws IOException {
        Request request = buildRequest();
        Call call = newCall(request);
        return converter.convert(call.execute());
    }

    public T headers(Map<String, String> headers) {
        mHeaders = headers;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        mParams = params;
        return (T) this;
    }

    public T readTimeout(long value) {
        mReadTimeout = value;
        return (T) this;
    }

    /**
     * isEnable is unboxed, so passing null throws a NullPointerException.
     */
    public T retryEnable(Boolean isEnable) {
        if (isEnable) {
            mRetryInterceptor = new RetryInterceptor();
        } else {
            mRetryInterceptor = null;
        }
        return (T) this;
    }

    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    public T url(final String url) {
        mUrl = url;
        return (T) this;
    }

    public T writeTimeout(long value) {
        mWriteTimeout = value;
        return (T) this;
    }

    /**
     * Returns null instead of throwing when the call fails with an IOException, so callers must
     * check for null.
     */
    public Response execute() {
        Request request = buildRequest();
        Call call = newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            LogUtils.e("http call execute error:  " + e);
        }
        return response;
    }

    protected Call newCall(Request request) {
        // newBuilder copies the shared client's configuration and shares its connection pool and
        // dispatcher, so per-call changes do not affect the shared client.
        OkHttpClient.Builder builder = AIHttpClient.getInstance().getOkHttpClient().newBuilder();
        // positive timeouts below 10 seconds are raised to 10 seconds
        if (mConnectTimeout > 0) {
            builder.connectTimeout(Math.max(mConnectTimeout, 10000), TimeUnit.MILLISECONDS);
        }

        if (mReadTimeout > 0) {
            builder.readTimeout(Math.max(mReadTimeout, 10000), TimeUnit.MILLISECONDS);
        }

        if (mWriteTimeout > 0) {
            builder.writeTimeout(Math.max(mWriteTimeout, 10000), TimeUnit.MILLISECONDS);
        }

        // The retry interceptor is added first, so it is the outer of the two and the log
        // interceptor runs inside it.
        if (mRetryInterceptor != null) {
            builder.addInterceptor(mRetryInterceptor);
        }
        if (mLogInterceptor != null) {
            builder.addInterceptor(mLogInterceptor);
        }
        if (mCookieJar != null) {
            builder.cookieJar(mCookieJar);
        }

        builder.hostnameVerifier(HttpsUtils.getHostnameVerifier());
        // Turns off OkHttp's own silent reconnect, so failed connections reach the callbacks
        // unless the retry interceptor handles them.
        builder.retryOnConnectionFailure(false);

        // The event listener factory is installed only for tagged requests; enqueueEventRequest
        // clears the tag so streams never get it.
        if (mTag != null) {
            builder.eventListenerFactory(HttpEventListener.getFactory());
        }
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient.newCall(request);
    }

    /**
     * url() must be called before any send method, otherwise this throws IllegalUseException
     * before the subclass builds anything.
     */
    private Request buildRequest() {
        if (this.mUrl == null) {
            throw new IllegalUseException("should invoke url(@NotNull) before buildRequest()");
        } else {
            return doBuildRequest();
        }
    }

    protected abstract Request doBuildRequest();

    /**
     * Maps an IOException to a code from 12001 to 12008. The order matters: ConnectException is a
     * SocketException subclass, so it must be tested first to get 12006 rather than 12007.
     * Anything unmatched, including null, gives 12001.
     */
    private ServerErrorException handleIOException(IOException e) {
        ServerErrorException ex = null;
        if (e == null) {
            return new ServerErrorException(12001, "http error onFailed");
        }
        Throwable cause = e.getCause();
        // A host lookup failure caused by a TimeoutException is reported as a DNS timeout (12002);
        // any other lookup failure is reported as 12003.
        if (e instanceof UnknownHostException) {
            if (cause instanceof TimeoutException) {
                ex = new ServerErrorException(12002, "dns timeout");
            } else {
                ex = new ServerErrorException(12003, "dns error");
            }
        } else if (e instanceof ProtocolException) {
            ex = new ServerErrorException(12004, "ProtocolException");
        } else if (e instanceof SSLException) {
            ex = new ServerErrorException(12005, "SSLException");
        } else if (e instanceof ConnectException) {
            ex = new ServerErrorException(12006, "ConnectException");
        } else if (e instanceof SocketTimeoutException) {
            ex = new ServerErrorException(12008, "SocketTimeoutException");
        } else if (e instanceof SocketException) {
            ex = new ServerErrorException(12007, "SocketException");
        } else {
            ex = new ServerErrorException(12001, "http error onFailed");
        }
        return ex;
    }

}
