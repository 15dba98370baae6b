/*
 * Runs the posted half of a successful setPassWord reply, after SetPassWordCallback.onSuccess has
 * already passed the code to handleErrorCode. Code 0 goes to success and any other code goes to
 * faliure with the message; nothing happens when callback is null.
 */
package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.bean.HttpDataBean;

class SetPassWordSuccessTask implements Runnable {
    SetPassWordSuccessTask(SetPassWordCallback owner, HttpDataBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (this.bean.getCode() == 0) {
            if (this.owner.callback != null)
                this.owner.callback.success(this.bean);
        } else if (this.owner.callback != null) {
            this.owner.callback.faliure(this.bean.getCode(), this.bean.getMsg());
        }
    }

    final HttpDataBean bean;

    final SetPassWordCallback owner;
}
