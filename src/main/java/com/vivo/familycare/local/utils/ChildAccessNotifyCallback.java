/*
 * Handles the reply to the child access notify request sent by ChildAccessNotifyTask, and uses
 * that task's callback, apiClient and context. A failure that parses is reported to
 * callback.faliure and then to handleRequestError. A success with code 0 and a non-null data field
 * goes to callback.success. A non-zero code goes only to handleRequestError, so the caller's
 * callback is not told about it.
 */
package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.bean.ChildOauthLoginInfoDTO;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.HttpClient;
import com.vivo.garrivik.local.utils.LogUtils;

class ChildAccessNotifyCallback implements HttpClient.RequestCallback {
    ChildAccessNotifyCallback(ChildAccessNotifyTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " getChildAccessNotifyData: onRequestFailure ");
        HttpBaseBean httpBaseBean = GsonUtil.fromJsonClass(response.toString(), HttpBaseBean.class);
        // A failure body that does not parse as HttpBaseBean is dropped without any report.
        if (httpBaseBean == null)
            return;
        if (this.task.callback != null)
            this.task.callback.faliure(httpBaseBean.getCode(), httpBaseBean.getMsg());
        this.task.apiClient.handleRequestError(this.task.context, httpBaseBean.getCode(), httpBaseBean.getMsg());
    }

    @Override
    public void onSuccess(Object response) {
        LogUtils.logInfo("TMHttpCommonUtil", " getChildAccessNotifyData: onRequestSuccess");
        ChildOauthLoginInfoDTO childOauthLoginInfoDTO = GsonUtil.fromJsonClass(response.toString(), ChildOauthLoginInfoDTO.class);
        // A successful reply without a data object is dropped.
        if (childOauthLoginInfoDTO == null)
            return;
        if (childOauthLoginInfoDTO.getCode() == 0) {
            if (childOauthLoginInfoDTO.data != null && this.task.callback != null)
                this.task.callback.success(childOauthLoginInfoDTO);
        } else {
            this.task.apiClient.handleRequestError(this.task.context, childOauthLoginInfoDTO.getCode(), childOauthLoginInfoDTO.getMsg());
        }
    }

    final ChildAccessNotifyTask task;
}
