package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.bean.HttpBaseBean;

/**
 * Main-thread half of a failed setPassWord. The caller's callback is told before the shared error
 * handling runs.
 */
class SetPassWordFailureTask implements Runnable {
    SetPassWordFailureTask(SetPassWordCallback owner, HttpBaseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (this.owner.callback != null)
            this.owner.callback.faliure(this.bean.getCode(), this.bean.getMsg());
        this.owner.apiClient.handleRequestError(this.owner.context, this.bean.getCode(), this.bean.getMsg());
    }

    final HttpBaseBean bean;

    final SetPassWordCallback owner;
}
