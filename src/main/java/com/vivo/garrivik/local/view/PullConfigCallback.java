/*
 * Handles the pullConfig response started by TestSubmitRunnable. A success is posted to the main
 * thread as PullConfigDisplayRunnable, which shows the bean as JSON in the activity's resultText.
 * onError does nothing.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.GetPullConfigBean;
import com.vivo.garrivik.local.utils.Callback;
import com.vivo.garrivik.local.utils.ThreadUtils;

class PullConfigCallback implements Callback<GetPullConfigBean> {
    /** The outer. */
    final TestSubmitRunnable outer;

    /**
     * Instantiates a new pull config callback.
     *
     * @param outer the outer
     */
    PullConfigCallback(TestSubmitRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(GetPullConfigBean result) {
        ThreadUtils.runOnMainThread(new PullConfigDisplayRunnable(this, result));
    }

    @Override
    public void onError(int code, String reason) {
    }
}
