package com.vivo.familycare.local.utils;

import android.content.Context;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.garrivik.local.bean.AppListBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ThreadUtils;

import java.util.Map;

/**
 * Sends the app's requests to the guard server (through {@link HttpClient}) and hands the parsed
 * reply to the caller's callback. The install/uninstall and password requests run through the
 * task and callback classes of this package.
 */
public class ApiClient {
    private static final String TAG = "TMHttpCommonUtil";

    public final BBKAccountManager accountManager;

    protected ApiClient() {
        accountManager = BBKAccountManager.getInstance();
    }

    /** The request tag: a refreshed request gets its own tag, so it is not cancelled with others. */
    public String resolveToken(boolean refresh) {
        return refresh ? HttpClient.requestTagKey + "_refresh" : HttpClient.requestTagKey;
    }

    /** Records the failed code for the FAQ log. */
    public void handleErrorCode(Context context, int code) {
        if (code != 0) {
            GarriVikLog.logInfo(TAG, "handleErrorCode code: " + code);
            FaqLogCollector.getInstance().addNetworkRecord(code);
        }
    }

    public void handleRequestError(Context context, int code, String msg) {
        GarriVikLog.logInfo(TAG, "handleRequestError code: " + code + " msg: " + msg);
        handleErrorCode(context, code);
    }

    /** Tells the callback (on the main thread) that the request failed with code. */
    public void notifyFailure(final ResultCallback callback, final int code) {
        if (callback == null) {
            return;
        }
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.faliure(code, "");
            }
        });
    }

    /**
     * Posts body (as JSON; null sends no body) to path and parses the reply as type. Code 0 goes
     * to success, any other code (or a reply that does not parse: -2000, a network failure: -100)
     * to faliure. Callbacks run on the main thread; callback may be null.
     */
    public <T> void request(final Context context, String path, Object body, final Class<T> type,
                            final ResultCallback<? super T> callback, boolean isCipher) {
        String json = body == null ? "" : GsonUtil.toJson(body);
        okhttp3.Request request = HttpClient.buildRequestForGarriVikLocal(context, path, resolveToken(false), json, isCipher);
        send(context, request, isCipher, type, callback);
    }

    /** Sends a built request; the reply is handled as in {@link #request}. */
    public <T> void send(final Context context, okhttp3.Request request, boolean isCipher, final Class<T> type,
                         final ResultCallback<? super T> callback) {
        HttpClient.getInstance().netRequest(request, isCipher, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                String text = String.valueOf(response);
                final T bean = GsonUtil.fromJsonClass(text, type);
                if (bean == null) {
                    notifyFailure(callback, -2000);
                    return;
                }
                final int code = bean instanceof HttpBaseBean ? ((HttpBaseBean) bean).getCode() : 0;
                final String msg = bean instanceof HttpBaseBean ? ((HttpBaseBean) bean).getMsg() : "";
                if (code != 0) {
                    handleRequestError(context, code, msg);
                }
                if (callback == null) {
                    return;
                }
                ThreadUtils.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callback.success(bean);
                        } else {
                            callback.faliure(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object response) {
                GarriVikLog.logInfo(TAG, "request failure: " + response);
                notifyFailure(callback, -100);
            }
        });
    }

    /** Asks the parent to allow installing or uninstalling the apps of appList. */
    public void applyInstallUninstall(Context context, AppListBean appList, boolean refresh, ApiCallback callback) {
        ThreadUtils.getPool().execute(new ApplyInstallUninstallTask(this, context, refresh, appList, callback));
    }

    /** Asks the server who may log in on this child device. */
    public void childAccessNotify(Context context, String deviceId, boolean refresh, ApiCallback callback) {
        ThreadUtils.getPool().execute(new ChildAccessNotifyTask(this, context, deviceId, refresh, callback));
    }

    /** Queries the parent's answers to several install/uninstall applications (comma-separated ids). */
    public void queryInstallUninstallBatch(Context context, String authIds, boolean refresh, ApiCallback callback) {
        ThreadUtils.getPool().execute(new InstallUninstallBatchTask(this, context, authIds, refresh, callback));
    }

    /** Queries and applies the parent's answer to one application, named by a push message. */
    public void queryInstallUninstallResult(Context context, String authId, String messageId, boolean refresh, ApiCallback callback) {
        ThreadUtils.getPool().execute(new InstallUninstallResultTask(this, context, authId, refresh, messageId, callback));
    }

    /** Sends the new management password with its security question and answer. */
    public void setPassWord(Context context, Map<String, Object> body, boolean refresh, ApiCallback callback) {
        okhttp3.Request request = HttpClient.buildRequestForBabyCare(context, accountManager, "/phone/guard/child/secret/set",
                resolveToken(refresh), GsonUtil.toJson(body), true);
        HttpClient.getInstance().netRequest(request, true, new SetPassWordCallback(this, callback, context));
    }

    /** Sends a new security question and answer. */
    public void changeQuestion(Context context, Map<String, Object> body, boolean refresh, ApiCallback callback) {
        okhttp3.Request request = HttpClient.buildRequestForBabyCare(context, accountManager, "/phone/guard/child/secret/question/update",
                resolveToken(refresh), GsonUtil.toJson(body), true);
        HttpClient.getInstance().netRequest(request, true, new ChangeQuestionCallback(this, callback, context));
    }
}
