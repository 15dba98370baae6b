/*
 * Handles the reply to a setPassWord request. Both paths parse the body with GsonUtil, and a parse
 * failure goes straight to apiClient.notifyFailure. Otherwise the reply code goes to
 * apiClient.handleErrorCode on the current thread. The rest is posted through
 * ThreadUtils.postToMain to SetPassWordFailureTask or SetPassWordSuccessTask, which read
 * apiClient, callback and context back from this object.
 */
package com.vivo.familycare.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;

class SetPassWordCallback implements HttpClient.RequestCallback {
    SetPassWordCallback(ApiClient apiClient, ApiCallback callback, Context context) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " setPassWord: , onRequestFailure " + response.toString());
        HttpBaseBean httpBaseBean = GsonUtil.fromJsonClass(response.toString(), HttpBaseBean.class);
        if (httpBaseBean == null) {
            // A network failure's text does not parse: it reports -100 through notifyFailure.
            this.apiClient.notifyFailure(this.callback, -100);
            return;
        }
        // handleErrorCode runs at once. handleRequestError and the caller's callback are deferred
        // to the main thread.
        this.apiClient.handleErrorCode(this.context, httpBaseBean.getCode());
        ThreadUtils.postToMain(new SetPassWordFailureTask(this, httpBaseBean));
    }

    @Override
    public void onSuccess(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " setPassWord: onRequestSuccess" + response.toString());
        HttpDataBean httpDataBean = GsonUtil.fromJsonClass(response.toString(), HttpDataBean.class);
        if (httpDataBean == null) {
            // An unparseable success body reports -2000 through notifyFailure.
            this.apiClient.notifyFailure(this.callback, -2000);
            return;
        }
        // On the success path a non-zero code reaches handleErrorCode here but never reaches
        // handleRequestError; SetPassWordSuccessTask only passes it to faliure.
        this.apiClient.handleErrorCode(this.context, httpDataBean.getCode());
        ThreadUtils.postToMain(new SetPassWordSuccessTask(this, httpDataBean));
    }

    final ApiClient apiClient;

    /**
     * May be null. notifyFailure receives it as it is, and the posted tasks check it for null
     * before calling it.
     */
    final ApiCallback callback;

    final Context context;
}
