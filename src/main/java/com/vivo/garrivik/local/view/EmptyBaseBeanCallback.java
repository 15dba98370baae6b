package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.Callback;

/**
 * Callback for the eye-protect notification. Both success and error are ignored.
 */
class EmptyBaseBeanCallback implements Callback<HttpBaseBean> {
    /** The outer. */
    final PullConfigRequestRunnable outer;

    /**
     * Instantiates a new empty base bean callback.
     *
     * @param outer the outer
     */
    EmptyBaseBeanCallback(PullConfigRequestRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(HttpBaseBean bean) {
    }

    @Override
    public void onError(int code, String reason) {
    }
}
