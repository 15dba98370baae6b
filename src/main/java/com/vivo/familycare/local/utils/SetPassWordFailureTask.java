package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.bean.HttpBaseBean;

/**
 * Main-thread half of a failed setPassWord. It reaches only handleRequestError, not the caller's
 * callback.
 */
class SetPassWordFailureTask implements Runnable {
    SetPassWordFailureTask(SetPassWordCallback owner, HttpBaseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        this.owner.apiClient.handleRequestError(this.owner.context, this.bean.getCode(), this.bean.getMsg());
    }

    final HttpBaseBean bean;

    final SetPassWordCallback owner;
}
