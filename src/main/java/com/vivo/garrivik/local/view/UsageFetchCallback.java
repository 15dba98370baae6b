/*
 * Receives the app-list upload result: on success it posts a RemindDataDisplayRunnable carrying
 * the response through ThreadUtils, while onError has an empty body, so a failure changes nothing.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.utils.Callback;
import com.vivo.garrivik.local.utils.ThreadUtils;

class UsageFetchCallback implements Callback<HttpBaseBean> {
    final UsageDataFetcher parent;

    UsageFetchCallback(UsageDataFetcher parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(HttpBaseBean httpBaseBean) {
        ThreadUtils.post(new RemindDataDisplayRunnable(this, httpBaseBean));
    }

    @Override
    public void onError(int i, String str) {
    }
}
