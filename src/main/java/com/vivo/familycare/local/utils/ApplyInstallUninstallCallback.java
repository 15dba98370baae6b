/*
 * Handles the server reply to an install/uninstall apply request sent by
 * ApplyInstallUninstallTask, and reads the caller's callback, apiClient and context from that
 * task. Replies are parsed with GsonUtil. A parsed failure goes to callback.faliure and then to
 * apiClient.handleRequestError. A success with code 0 or 1000007001 goes to callback.success. Each
 * callback call is skipped when the task's callback is null, and most replies that do not parse
 * are dropped without any report.
 */
package com.vivo.familycare.local.utils;

import android.text.TextUtils;

import com.vivo.garrivik.local.bean.HttpAppApplyDataBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.LogUtils;

class ApplyInstallUninstallCallback implements HttpClient.RequestCallback {
    ApplyInstallUninstallCallback(ApplyInstallUninstallTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " applyInstallUninstall: onRequestFailure " + response.toString());
        HttpBaseBean httpBaseBean = GsonUtil.fromJsonClass(response.toString(), HttpBaseBean.class);
        // If the failure text does not parse as HttpBaseBean, nothing is reported, neither to the
        // callback nor to handleRequestError.
        if (httpBaseBean == null)
            return;
        // The caller hears about the failure before the shared error handling runs.
        if (this.task.callback != null)
            this.task.callback.faliure(httpBaseBean.getCode(), httpBaseBean.getMsg());
        this.task.apiClient.handleRequestError(this.task.context, httpBaseBean.getCode(), httpBaseBean.getMsg());
    }

    @Override
    public void onSuccess(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " applyInstallUninstall: onRequestSuccess" + response.toString());
        HttpAppApplyDataBean httpAppApplyDataBean = GsonUtil.fromJsonClass(response.toString(), HttpAppApplyDataBean.class);
        if (httpAppApplyDataBean == null) {
            // Unparseable body that still carries code 1000007001: report it as a success
            if (TextUtils.isEmpty(response.toString()) || !response.toString().contains("1000007001"))
                return;
            // The rebuilt bean is given only a code, a success flag and an ExtraParam with a fixed
            // authId; its msg is never set.
            httpAppApplyDataBean = new HttpAppApplyDataBean();
            httpAppApplyDataBean.setCode(1000007001);
            httpAppApplyDataBean.setSuccess(true);
            HttpAppApplyDataBean.ExtraParam extraParam = new HttpAppApplyDataBean.ExtraParam();
            extraParam.setAuthId("ddd");
            httpAppApplyDataBean.setData(extraParam);
            if (this.task.callback != null)
                this.task.callback.success(httpAppApplyDataBean);
            return;
        }
        // Codes 0 and 1000007001 both count as success. Any other code is reported to the callback
        // and then goes to handleRequestError.
        if (httpAppApplyDataBean.getCode() != 0 && httpAppApplyDataBean.getCode() != 1000007001) {
            if (this.task.callback != null)
                this.task.callback.faliure(httpAppApplyDataBean.getCode(), httpAppApplyDataBean.getMsg());
            this.task.apiClient.handleRequestError(this.task.context, httpAppApplyDataBean.getCode(), httpAppApplyDataBean.getMsg());
        } else if (this.task.callback != null) {
            this.task.callback.success(httpAppApplyDataBean);
        }
    }

    /**
     * Supplies callback, apiClient and context to both reply paths.
     */
    final ApplyInstallUninstallTask task;
}
