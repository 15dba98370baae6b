package app.ssl;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.http.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import handler.Payload;
import security.rsa.SecManager;

/**
 * One HTTP request of a module. Subclasses give the request config, the method and the body; the
 * JSON answer is turned into the result by the subclass's parser and handed to the callback.
 * {@link #execute()} runs the request on the calling thread.
 *
 * @param <T> the type of the result
 */
public abstract class BaseHttpRequest<T> {
    private static final String TAG = "BaseHttpRequest";
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    private static final int MAX_ATTEMPTS = 3;
    private static final int TIMEOUT_MILLIS = 15000;
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    protected final String moduleId;
    @Nullable
    protected final Map<String, String> headers;
    @NonNull
    protected final ResultCallback<T> callback;

    protected BaseHttpRequest(String moduleId, @Nullable Map<String, String> headers,
                              @NonNull ResultCallback<T> callback) {
        this.moduleId = moduleId;
        this.headers = headers;
        this.callback = callback;
    }

    @NonNull
    protected abstract JsonTransformer<T> createParser();

    @NonNull
    protected abstract RequestConfig buildRequestConfig();

    /** The request body, or null for none. */
    protected abstract byte[] getBodyBytes() throws UnsupportedEncodingException;

    /** {@link #METHOD_GET} or {@link #METHOD_POST}. */
    protected abstract int getMethod();

    /**
     * Sends the request and reports the parsed answer or the error to the callback. With retry on,
     * a failure of the connection is tried again, up to three attempts in all.
     */
    public void execute() {
        RequestConfig config = buildRequestConfig();
        byte[] body;
        String iv = null;
        try {
            body = getBodyBytes();
            if (body != null && config.isCompressed()) {
                body = gzip(body);
            }
            if (body != null && config.isEncrypted()) {
                Payload payload = SecManager.encryptBytes(body, moduleId);
                body = payload.getFirst();
                if (payload.getSecond() != null) {
                    iv = Base64.encodeToString(payload.getSecond(), Base64.NO_WRAP);
                }
            }
        } catch (NetworkException e) {
            callback.onError(e.getCode(), e.getMessage());
            return;
        } catch (IOException e) {
            callback.onError(ERROR_NETWORK, e.getMessage());
            return;
        }
        int attempts = config.isRetry() ? MAX_ATTEMPTS : 1;
        IOException lastError = null;
        for (int i = 0; i < attempts; i++) {
            try {
                send(config, body, iv);
                return;
            } catch (IOException e) {
                LogUtil.w(TAG, "request failed, attempt " + (i + 1), e);
                lastError = e;
            }
        }
        callback.onError(ERROR_NETWORK, lastError == null ? null : lastError.getMessage());
    }

    private void send(RequestConfig config, byte[] body, String iv) throws IOException {
        URL url = new URL(config.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                https.setSSLSocketFactory(SslFactories.getSocketFactory(Uri.parse(config.getUrl()).getHost()));
                https.setHostnameVerifier(SslFactories.getHostnameVerifier());
            }
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setRequestMethod(getMethod() == METHOD_POST ? "POST" : "GET");
            if (config.isDefaultHeaders()) {
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Accept-Charset", "UTF-8");
            }
            if (config.getContentType() != null) {
                connection.setRequestProperty("Content-Type", config.getContentType());
            }
            if (config.isCompressed()) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            if (iv != null) {
                connection.setRequestProperty("iv", iv);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null && getMethod() == METHOD_POST) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError(code, connection.getResponseMessage());
                return;
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new String(readAll(in), "UTF-8");
            }
            T result;
            try {
                result = createParser().transform(new JSONObject(answer));
            } catch (JSONException e) {
                callback.onError(ERROR_PARSE, e.getMessage());
                return;
            }
            callback.onResult(result);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
