/*
 * Builds OkHttp requests for several backends and runs them on one shared client, optionally
 * encrypting URLs, JSON bodies and replies with a shared cipher. Callers pick a build method to
 * get a Request with its URL, account or device headers, tag and body, then pass it to netRequest,
 * which enqueues it and hands the reply text to a ResponseCallback or RequestCallback. getInstance
 * creates the singleton, which owns the static client, and starts background creation of the
 * static cipher. Any method that needs the cipher creates it itself if it is still null. After
 * each reply, an expired-token code can hand the request to the account manager's pending list.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import httpconfig.ClientSetting;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
    private static String TAG = "OkHttpUtils";
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpClient instance;
    /**
     * Static but assigned in the constructor, so it stays null until getInstance first runs;
     * cancelRequestTag checks for that.
     */
    private static OkHttpClient client;
    /**
     * Only read or replaced through getUrl and setUrl; the request builders take their URLs from
     * ServerConfig and their own arguments.
     */
    private String url = "";
    public static String requestTagKey = "object_class_request_tag";
    /**
     * Set either by the background task started in getInstance or lazily by whichever method first
     * finds it null.
     */
    public static SecurityKeyCipher cipher;

    /**
     * Every call through this client retries on connection failure, resolves names through
     * ClientSetting.provide(), and allows 10000 ms each to connect, read and write.
     */
    private HttpClient() {
        client = new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .dns(ClientSetting.provide())
                .addInterceptor(new ConnectionCloseInterceptor())
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (!this.url.equals(url)) {
            this.url = url;
        }
    }

    /**
     * Sets Connection: close on every outgoing request, replacing any value a builder set. This
     * asks the server not to keep the connection open, and it also covers builders that never set
     * the header.
     */
    class ConnectionCloseInterceptor implements Interceptor{
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request.newBuilder()
                    .header("Connection", "close")
                    .build();
            return chain.proceed(request);
        }
    }

    /**
     * Double-checked creation: the first caller builds the client under the class lock and queues
     * cipher creation on ThreadUtils' pool, so requests sent right after may still find cipher
     * null.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                // Another thread may have finished creation while this one waited for the lock.
                if (instance != null) {
                    return instance;
                }
                instance = new HttpClient();
                // The catch covers only handing the task to the pool; any exception inside run
                // happens later, on the pool thread.
                try {
                    ThreadUtils.getPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                        }
                    });
                } catch (Exception e) {
                    LogUtils2.verbose(TAG, "mCipher getInstance err:" + e);
                }
            }
        }
        return instance;
    }

    /**
     * requestUrl is a path appended to guardChildBaseUrl. For GET, notifyInfoMap becomes query
     * parameters. For POST, the body text is notifyInfoMap as JSON, encrypted when isCipher is
     * set. A null map gives a GET with no parameters or a POST with no body.
     */
    public static Request buildRequestForChildAuthNotify(Context context, boolean isPost, String requestUrl, String tag, Map<String, String> notifyInfoMap, boolean isCipher) {
        // Joined by plain string concatenation, with no separator added.
        String fullRequestUrl = ServerConfig.guardChildBaseUrl + requestUrl;
        Request.Builder builder;
        LogUtils2.verbose(TAG, "buildRequestForChildAuthNotify requestUrl: " + stripOpenId(requestUrl));
        if (isCipher) {
            // Only this control-pull path gets its URL rewritten by the cipher. Other paths keep
            // the plain URL even with isCipher set, and for them isCipher only affects a POST
            // body.
            if (TextUtils.equals(requestUrl, "/phone/guard/child/v3/config/controlPull/new")) {
                try {
                    if (cipher == null) {
                        cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                    }
                    // On any exception the plain URL is kept and the request still goes out.
                    fullRequestUrl = cipher.toSecurityUrlV2(fullRequestUrl, 6);
                } catch (Exception e) {
                    LogUtils2.verbose(TAG, e.getMessage());
                }
            }
        }
        builder = new Request.Builder()
                .header("Connection", "close")
                .header("User-Agent", TimeManagerUtils.buildUserAgent(context))
                .url(fullRequestUrl);
        // A missing token or openId is only logged; the request is still built and sent without
        // that header.
        if (GarriVikAccountManager.getInstance().getVivoToken() != null) {
            builder.addHeader("token", GarriVikAccountManager.getInstance().getVivoToken());
        }else {
            LogUtils2.error(TAG, "token is null");
        }
        if (GarriVikAccountManager.getInstance().getOpenId() != null) {
            builder.addHeader("openId", GarriVikAccountManager.getInstance().getOpenId());
        }else {
            LogUtils2.error(TAG, "openId is null");
        }
        // space is m when CommonUtils.isOwnerUser() is true, otherwise c.
        builder.addHeader("space", CommonUtils.isOwnerUser() ? "m" : "c");
        // The tag is what cancelRequestTag matches against; a null or empty tag leaves the call
        // untagged.
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        if (!isPost) {
            if (notifyInfoMap != null) {
                // Starts from fullRequestUrl after any cipher rewrite. HttpUrl.get throws
                // IllegalArgumentException if that string is not a valid http or https URL.
                // Example: the map {type=1} gives the URL plus ?type=1, with keys and values
                // percent-encoded.
                HttpUrl.Builder urlBuilder = HttpUrl.get(fullRequestUrl).newBuilder();
                for (Map.Entry<String, String> entry : notifyInfoMap.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                return builder.url(urlBuilder.build()).build();
            }
            return builder.build();
        } else {
            if (notifyInfoMap != null) {
                RequestBody body = buildJsonBody(GsonUtil.toJson(notifyInfoMap), isCipher);
                // With no body attached, the builder keeps its default GET method even though
                // isPost was true.
                if (body != null) {
                    builder.post(body);
                }
            }
            return builder.build();
        }
    }

    /**
     * Same layout as buildRequestForGarriVikLocal. A null or empty json gives a request with no
     * body, and the closing log line is skipped.
     */
    public static Request buildRequestForBabyCare(Context context, BBKAccountManager bbkAccountManager, String requestUrl, String tag, String json, boolean isCipher) {
        String fullRequestUrl = ServerConfig.guardChildBaseUrl + requestUrl;
        LogUtils2.verbose(TAG, "buildRequestForBabyCare requestUrl: "+ stripOpenId(requestUrl));
        if (isCipher) {
            if (TextUtils.equals(requestUrl, "/phone/guard/child/v3/config/controlPull/new")){
                try {
                    if (cipher == null) {
                        cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                    }
                    fullRequestUrl = cipher.toSecurityUrlV2(fullRequestUrl, 6);
                } catch (Exception e) {
                    LogUtils2.verbose(TAG, e.getMessage());
                }
            }
        }

        Request.Builder builder = new Request.Builder()
                .header("Connection", "close")
                .header("User-Agent", TimeManagerUtils.buildUserAgent(context))
                .url(fullRequestUrl);
        if (GarriVikAccountManager.getInstance().getVivoToken() != null) {
            builder.addHeader("token", GarriVikAccountManager.getInstance().getVivoToken());
        }else {
            LogUtils2.error(TAG, "token is null");
        }
        if (GarriVikAccountManager.getInstance().getOpenId() != null) {
            builder.addHeader("openId", GarriVikAccountManager.getInstance().getOpenId());
        }else {
            LogUtils2.error(TAG, "id is null");
        }
        builder.addHeader("space", CommonUtils.isOwnerUser() ? "m" : "c");
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        // An empty json leaves the request as a GET; any other text makes it a POST through
        // buildJsonBody.
        if (TextUtils.isEmpty(json)) {
            return builder.build();
        } else {
            RequestBody body = buildJsonBody(json, isCipher);
            if (body != null) {
                builder.post(body);
            }
        }
        LogUtils2.verbose(TAG, "buildRequestForBabyCare end");
        return builder.build();
    }

    /**
     * Builds a GET to the healthy-use base that is identified by device headers only, with no
     * token or openId. key is sent as the single packageNames query value; for example,
     * com.example.app gives ?packageNames=com.example.app.
     */
    public static Request buildGetAppAgeRangeRequest(Context context, String key, String objectKey) {
        String id = CommonUtils.getDeviceId(context);
        String deviceType = CommonUtils.getDeviceType();
        String deviceModel = CommonUtils.getPhoneModelName();

        Request.Builder builder = new Request.Builder()
                .header("deviceId", id)
                .header("deviceType", deviceType)
                .header("deviceModel", deviceModel);
        if (!TextUtils.isEmpty(objectKey)) {
            builder.tag(objectKey);
        }

        HttpUrl.Builder urlBuilder = HttpUrl.get(ServerConfig.healthyUseBaseUrl + "/device_healthy_use/underaget/get/app/infos").newBuilder();
        urlBuilder.addQueryParameter("packageNames", key);
        // Connection: close is added here only by the client's interceptor.
        builder.url(urlBuilder.build().toString());
        LogUtils2.verbose(TAG, "buildGetAppAgeRangeRequest pkgNames: "+ key);
        return builder.build();
    }

    /**
     * Uses the healthy-use base like buildGetAppAgeRangeRequest but adds account headers, with the
     * token under a different header name than the guard-child builders use. It has no URL cipher
     * step; isCipher only affects the body.
     */
    public static Request buildDeviceShareRequest(Context context, String requestUrl, String tag, String jsonBodyStr, boolean isCipher) {
        LogUtils2.debug(TAG, "buildDeviceShareRequest jsonString: " + jsonBodyStr);
        String fullRequestUrl = ServerConfig.healthyUseBaseUrl + requestUrl;
        Request.Builder builder = new Request.Builder()
                .header("Content-Type", "application/json")
                .header("deviceId", CommonUtils.getDeviceId(context))
                .header("deviceType", CommonUtils.getDeviceType())
                .header("deviceModel", CommonUtils.getPhoneModelName())
                .url(fullRequestUrl);
        // stripOpenId cuts the logged URL at openId, so the id does not reach the log.
        LogUtils2.debug(TAG, "buildDeviceShareRequest requestUrl: "+ stripOpenId(fullRequestUrl) + " deviceType: "+ CommonUtils.getDeviceType() + " deviceModel: "+CommonUtils.getPhoneModelName());
        if (GarriVikAccountManager.getInstance().getOpenId() != null) {
            builder.addHeader("openId", GarriVikAccountManager.getInstance().getOpenId());
        }else {
            LogUtils2.verbose(TAG, "openId is null");
        }
        if (GarriVikAccountManager.getInstance().getVivoToken() != null) {
            builder.addHeader("vivoToken", GarriVikAccountManager.getInstance().getVivoToken());
        }else {
            LogUtils2.verbose(TAG, "vivoToken is null");
        }
        builder.addHeader("space", CommonUtils.isOwnerUser() ? "m" : "c");
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        // An empty body string leaves a GET that carries only the device and account headers.
        if (TextUtils.isEmpty(jsonBodyStr)) {
            return builder.build();
        } else {
            RequestBody body = buildJsonBody(jsonBodyStr, isCipher);
            if (body != null) {
                builder.post(body);
            }
        }
        return builder.build();
    }

    public static Request buildRequestForGarriVikLocal(Context context, String requestUrl, String tag, String json, boolean isCipher) {
        String fullRequestUrl = ServerConfig.guardChildBaseUrl + requestUrl;
        LogUtils2.verbose(TAG, "buildRequestForGarriVikLocal requestUrl: " + stripOpenId(requestUrl));
        if (isCipher) {
            if (TextUtils.equals(requestUrl, "/phone/guard/child/v3/config/controlPull/new")){
                try {
                    if (cipher == null) {
                        cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                    }
                    fullRequestUrl = cipher.toSecurityUrlV2(fullRequestUrl, 6);
                } catch (Exception e) {
                    LogUtils2.verbose(TAG, e.getMessage());
                }
            }
        }
        Request.Builder builder = new Request.Builder()
                .header("Connection", "close")
                .header("User-Agent", TimeManagerUtils.buildUserAgent(context))
                .url(fullRequestUrl);
        if (GarriVikAccountManager.getInstance().getVivoToken() != null) {
            builder.addHeader("token", GarriVikAccountManager.getInstance().getVivoToken());
        }else {
            LogUtils2.verbose(TAG, "token is null");
        }
        if (GarriVikAccountManager.getInstance().getOpenId() != null) {
            builder.addHeader("openId", GarriVikAccountManager.getInstance().getOpenId());
        }else {
            LogUtils2.verbose(TAG, "openId is null");
        }
        builder.addHeader("space", CommonUtils.isOwnerUser() ? "m" : "c");
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        if (TextUtils.isEmpty(json)) {
            return builder.build();
        } else {
            RequestBody body = buildJsonBody(json, isCipher);
            if (body != null) {
                builder.post(body);
            }
        }
        return builder.build();
    }

    /**
     * For calls made with credentials the caller already holds. token and openId must be non-null,
     * because Request.Builder.header rejects null values.
     */
    public static Request buildRequestForOutLogin(Context context, String requestUrl, String tag, String json, String token, String openId, boolean isCipher) {
        LogUtils2.verbose(TAG, "buildRequestForOutLogin requestUrl: " + stripOpenId(requestUrl));
        String fullRequestUrl = ServerConfig.guardChildBaseUrl + requestUrl;
        if (isCipher) {
            if (TextUtils.equals(requestUrl, "/phone/guard/child/v3/config/controlPull/new")){
                try {
                    if (cipher == null) {
                        cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                    }
                    fullRequestUrl = cipher.toSecurityUrlV2(fullRequestUrl, 6);
                } catch (Exception e) {
                    LogUtils2.verbose(TAG, e.getMessage());
                }
            }
        }
        // Account credentials are passed in explicitly instead of read from the account manager
        Request.Builder builder = new Request.Builder()
                .header("Connection", "close")
                .header("token", token)
                .header("openId", openId)
                .header("User-Agent", TimeManagerUtils.buildUserAgent(context))
                .url(fullRequestUrl);
        builder.addHeader("space", CommonUtils.isOwnerUser() ? "m" : "c");
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        if (TextUtils.isEmpty(json)) {
            return builder.build();
        } else {
            RequestBody body = buildJsonBody(json, isCipher);
            if (body != null) {
                builder.post(body);
            }
        }
        return builder.build();
    }

    /**
     * requestUrl is a complete URL rather than a path on a ServerConfig base, and no account or
     * device headers are added. A null body leaves a GET; a non-null body makes it a POST.
     */
    public static Request buildRequestForTimenage(Context context, String requestUrl, String tag, RequestBody body) {
        LogUtils2.verbose(TAG, "buildRequestForTimenage requestUrl: " + stripOpenId(requestUrl));
        Request.Builder builder = new Request.Builder()
                .header("Connection", "close")
                .header("channel", "com.vivo.garrivik.local")
                .url(requestUrl);
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * Wraps json as an application/json UTF-8 body. With isCipher set, the text is replaced by the
     * cipher's encrypted JSON form. If that throws, the plain json is sent instead, and the
     * failure shows only in the verbose log.
     */
    private static RequestBody buildJsonBody(String json, boolean isCipher) {
        MediaType mdeiaType = MediaType.parse("application/json; charset=utf-8");
        if (isCipher) {
            try {
                if (cipher == null) {
                    cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                }
                json = cipher.toSecurityJsonLiterally(json, 6);
            } catch (SecurityKeyException e) {
                LogUtils2.verbose(TAG, e.getMessage());
            } catch (Exception e1) {
                LogUtils2.verbose(TAG, e1.getMessage());
            }
        }
        return RequestBody.create(mdeiaType, json);
    }

    /**
     * Cuts a URL for logging at the first occurrence of openId, dropping the id and everything
     * after it. Example: /a?x=1&openId=42&y=2 gives /a?x=1&. Null or empty input comes back
     * unchanged.
     */
    public static String stripOpenId(String url){
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            if (url.contains(("openId"))) {
                return url.split("openId")[0];
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onResponse parse url failed. ");
        }
        return url;

    }

    /**
     * Always sends an encrypted request with no tag, so it cannot be cancelled by tag. Any
     * transport failure reaches callback as faliure(-2000, ""). Any HTTP reply, whatever its
     * status or content, reaches it as success(null).
     */
    public static void sendRequest(String url, String json, Context context, final ResultCallback<?> callback){
        Request request = HttpClient.buildRequestForBabyCare(context, null, url, null, json, true);
        HttpClient.getInstance().netRequest(request, true, new HttpClient.ResponseCallback<Object>(){
            @Override
            public void onFailure2(Object result) {
                callback.faliure(-2000, "");
            }
            @Override
            public void onSuccess(Object result) {
                callback.success(null);
            }
        });
    }

    /**
     * Runs asynchronously, so both callback methods are called on OkHttp's worker threads, not the
     * caller's. Only IOExceptions, including cancellation before a reply, go to onFailure2, with
     * e.toString() as the value. Any reply with a status, 4xx and 5xx included, goes to onSuccess
     * with the body text.
     */
    public void netRequest(final Request request, final boolean isCipher, final ResponseCallback responseCallback){
        LogUtils2.verbose(TAG, "start netRequest");
        client
                  .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        responseCallback.onFailure2(e.toString());
                    }
                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        String url = request.url().toString();
                        LogUtils2.verbose(TAG, "onResponse request.url() = " + stripOpenId(url));
                        // A call cancelled through cancelRequestTag after its reply arrived is
                        // closed here and reports to neither callback method.
                        if (call.isCanceled()) {
                            LogUtils2.verbose(TAG, "onResponse return request.tag() = " + request.tag());
                            response.close();
                            return;
                        }
                        if (response != null) {
                            String result = "";
                            if (response.body() != null) {
                                // string() reads the whole body and closes it, so the body cannot
                                // be read a second time.
                                result = response.body().string();
                            }
                            // Encrypted replies are expected as a JSON object whose jvq_response
                            // field holds the cipher text. If parsing or decryption fails or
                            // yields empty text, the raw body is passed on instead.
                            if (isCipher) {
                                String jvqResponse = "";
                                try {
                                    if (cipher == null) {
                                        cipher = SecurityKeyCipher.getInstanceForTransmitOnly(CommonAppFeature.getInstance().getApplicationContext(), CommonAppFeature.getInstance().getString(R.string.sec_key));
                                    }
                                    JSONObject jsonObject = new JSONObject(result);
                                    jvqResponse = cipher.decryptResponse(jsonObject.getString("jvq_response"));
                                    LogUtils2.verbose(TAG, "jvq_response=" + jvqResponse);
                                } catch (Exception e) {
                                    LogUtils2.verbose(TAG, e.getMessage());
                                }
                                if (TextUtils.isEmpty(jvqResponse)) {
                                    LogUtils2.verbose(TAG, "result=" + result);
                                    // onSuccess runs before the token check, so the caller gets
                                    // the reply even when the request is then handed to the
                                    // account manager.
                                    responseCallback.onSuccess(result);
                                    //检查账户登录状态
                                    checkAccountTokenExpiredResponse(result, request, isCipher, responseCallback);
                                }else {
                                    responseCallback.onSuccess(jvqResponse);
                                    checkAccountTokenExpiredResponse(jvqResponse, request, isCipher, responseCallback);
                                }
                            }else {
                                LogUtils2.verbose(TAG, "result=" + result);
                                responseCallback.onSuccess(result);
                                //检查账户登录状态
                                checkAccountTokenExpiredResponse(result, request, isCipher, responseCallback);
                            }
                        }
                    }
                });
    }

    /**
     * Cancels every queued and running call whose request tag equals tag. Because it calls
     * tag.equals, the argument must be non-null. Cancelled queued calls end in onFailure2; running
     * ones either fail the same way or are dropped by the isCanceled check in netRequest.
     */
    public void cancelRequestTag(Object tag) {
        LogUtils2.verbose(TAG, "cancelRequestTag tag : " + tag);
        if (client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public interface ResponseCallback<T> {
        public void onSuccess(T result);
        /**
         * netRequest passes the IOException's toString text here.
         */
        public void onFailure2(T result);
    }

    /**
     * Callback of a request whose reply (or failure text) is handed over as it came.
     */
    public interface RequestCallback {
        void onSuccess(Object response);
        void onFailure(Object response);
    }

    /**
     * Adapts a RequestCallback to ResponseCallback, so both callback styles share the same cipher
     * and token-expiry handling.
     */
    public void netRequest(final Request request, final boolean isCipher, final RequestCallback requestCallback) {
        netRequest(request, isCipher, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                requestCallback.onSuccess(result);
            }

            @Override
            public void onFailure2(Object result) {
                requestCallback.onFailure(result);
            }
        });
    }

    /**
     * Acts only when the reply parses to code 1000001004, an account is logged in, the app is in
     * the foreground and the stored time-manager role is not 0. It then records the code, adds the
     * request, its cipher flag and its callback to the account manager's pending list, and calls
     * handleTokenExpired only if passwordVerifying was false. While that flag stays true, further
     * such replies are only queued.
     */
    private void checkAccountTokenExpiredResponse(String result, Request request, boolean isCipher, ResponseCallback responseCallback) {
        LogUtils2.verbose(TAG, "checkAccountTokenExpiredResponse CommonAppFeature.isForeground() : "+ CommonAppFeature.isInForeground() +"mIsAccountVerify : " + GarriVikAccountManager.getInstance().passwordVerifying );
        HttpBaseBean httpBaseBean = GsonUtil.fromJsonClass(result, HttpBaseBean.class);
        if (httpBaseBean != null && httpBaseBean.getCode() == 1000001004
                && GarriVikAccountManager.getInstance().isLogin() && CommonAppFeature.isInForeground()
                && TimeManagerPrefs.getTimeManagerRole(CommonAppFeature.getInstance().getApplicationContext()) != 0) {
            FaqLogCollector.getInstance().addNetworkRecord(1000001004);
            GarriVikAccountManager.getInstance().addPendingRequest(request, isCipher, responseCallback);
            if (!((GarriVikAccountManager.getInstance().passwordVerifying))) {
                GarriVikAccountManager.getInstance().passwordVerifying = true;
                GarriVikAccountManager.getInstance().handleTokenExpired();
            }
        }
    }
}
