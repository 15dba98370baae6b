/*
 * Acts on the result of one install/uninstall application fetched by InstallUninstallResultTask.
 * Failures go to callback.faliure and then to handleRequestError. A success with code 0 and data
 * shows the push notification for the task's messageId. Then, depending on the data type, it lets
 * waiting installs continue, records the request result, or uninstalls the listed packages. The
 * caller's callback never receives a success.
 */
package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.bean.AppInstallUninstall;
import com.vivo.garrivik.local.bean.AppInstallUninstallBean;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.familycare.local.receiver.PushMessageReceiver;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.garrivik.local.utils.RestrictInstallUtils;

class InstallUninstallResultCallback implements HttpClient.RequestCallback {
    InstallUninstallResultCallback(InstallUninstallResultTask task) {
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
        AppInstallUninstallBean appListBean = GsonUtil.fromJsonClass(response.toString(), AppInstallUninstallBean.class);
        if (appListBean == null)
            return;
        // A non-zero code on the success path is ignored: there is no callback and no error
        // handling.
        if (appListBean.getCode() == 0) {
            AppInstallUninstall appInstallUninstall = appListBean.getData();
            if (appInstallUninstall == null)
                return;
            PushMessageReceiver.showPushNotification(this.task.context, this.task.messageId);
            if (appInstallUninstall.getType() == 1) {
                int applicant = appInstallUninstall.getApplicant();
                // Applicant 0 resumes each pending install session with result 1. Any other
                // applicant only records result 1 for the task's authId, together with the current
                // time and the applicant value.
                if (applicant == 0) {
                    for (AppRestrictionEvent appRestrictionEvent : appInstallUninstall.getInstallList())
                        RestrictInstallUtils.notifyContinueInstall(this.task.context, appRestrictionEvent.getSessionId(), 1);
                } else {
                    RestrictInstallUtils.updateRequestResult(this.task.authId, 1, System.currentTimeMillis(), applicant);
                }
            } else if (appInstallUninstall.getType() == 2) {
                for (AppRestrictionEvent appRestrictionEvent : appInstallUninstall.getUninstallList())
                    RestrictInstallUtils.uninstallApkAsUser(this.task.context, appRestrictionEvent.getPackageName(), appRestrictionEvent.getFlag(), appRestrictionEvent.getUserId());
            }
        }
    }

    final InstallUninstallResultTask task;
}
