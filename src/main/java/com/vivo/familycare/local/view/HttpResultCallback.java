/*
 * Receives an HTTP result. Errors are dropped silently, while a successful bean is wrapped in a
 * JsonDisplayRunnable and handed to ThreadUtils.post2 so it can be shown as JSON.
 */
package com.vivo.familycare.local.view;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.Callback;
import com.vivo.garrivik.local.utils.ThreadUtils;

class HttpResultCallback implements Callback<HttpBaseBean> {
    final TestQueryRunnable listener;

    HttpResultCallback(TestQueryRunnable listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int i, String str) {
    }

    @Override
    public void onSuccess(final HttpBaseBean httpBaseBean) {
        ThreadUtils.post2(new JsonDisplayRunnable(this, httpBaseBean));
    }
}
