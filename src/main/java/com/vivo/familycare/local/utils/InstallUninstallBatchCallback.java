/*
 * Handles the reply to the batch apply-result query sent by InstallUninstallBatchTask. A failure
 * that parses as HttpBaseBean goes to callback.faliure and then to handleRequestError; one that
 * does not parse is dropped. A success is not checked for its code: whatever GsonUtil returns for
 * AppInstallUninstallListBean, null included, is passed to callback.success when the callback is
 * set.
 */
package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.bean.AppInstallUninstallListBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.LogUtils;

class InstallUninstallBatchCallback implements HttpClient.RequestCallback {
    InstallUninstallBatchCallback(InstallUninstallBatchTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " getInstallUninstallResult: onRequestFailure " + response.toString());
        HttpBaseBean httpBaseBean = GsonUtil.fromJsonClass(response.toString(), HttpBaseBean.class);
        if (httpBaseBean == null)
            return;
        if (this.task.callback != null)
            this.task.callback.faliure(httpBaseBean.getCode(), httpBaseBean.getMsg());
        this.task.apiClient.handleRequestError(this.task.context, httpBaseBean.getCode(), httpBaseBean.getMsg());
    }

    @Override
    public void onSuccess(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " getInstallUninstallResult: onRequestSuccess" + response.toString());
        AppInstallUninstallListBean appListBean = GsonUtil.fromJsonClass(response.toString(), AppInstallUninstallListBean.class);
        if (this.task.callback != null)
            this.task.callback.success(appListBean);
    }

    final InstallUninstallBatchTask task;
}
