/*
 * Moves a successful HttpBaseBean to the main thread through HttpResultDisplayRunnable. That
 * runnable shows the bean as JSON in the resultText of the activity reached through
 * AccountLoginRunnable's owner. onError does nothing, so a failure leaves the text as it was.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.Callback;
import com.vivo.garrivik.local.utils.ThreadUtils;

class HttpResultDisplayCallback implements Callback<HttpBaseBean> {
    /** The outer. */
    final AccountLoginRunnable outer;

    /**
     * Instantiates a new http result display callback.
     *
     * @param outer the outer
     */
    HttpResultDisplayCallback(AccountLoginRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(HttpBaseBean result) {
        ThreadUtils.runOnMainThread(new HttpResultDisplayRunnable(this, result));
    }

    @Override
    public void onError(int code, String reason) {
    }
}
