package com.vivo.garrivik.local.view;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.Callback;
import com.vivo.garrivik.local.utils.ThreadUtils;

/**
 * Result of the test screen's config query: on success the response is shown as JSON in the info
 * view, on the main thread. Errors leave the view as it is.
 */
class HttpResultCallback implements Callback<HttpBaseBean> {
    final TestQueryRunnable listener;

    HttpResultCallback(TestQueryRunnable listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(final HttpBaseBean httpBaseBean) {
        ThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                listener.outer.activity.resultText.setText(new Gson().toJson(httpBaseBean));
            }
        });
    }
}
