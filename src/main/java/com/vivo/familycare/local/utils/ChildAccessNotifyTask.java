/*
 * Runnable that sends the child access notify request. run builds a request with an empty body to
 * the notify path, with deviceId in the query string and the token that apiClient.resolveToken
 * returns for the refresh flag. It then passes the request to HttpClient's shared instance with a
 * ChildAccessNotifyCallback that reads this task's callback, apiClient and context.
 */
package com.vivo.familycare.local.utils;

import android.content.Context;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.HttpClient;

class ChildAccessNotifyTask implements Runnable {
    ChildAccessNotifyTask(ApiClient apiClient, Context context, String deviceId, boolean refresh, ApiCallback callback) {
        this.apiClient = apiClient;
        this.context = context;
        this.deviceId = deviceId;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        okhttp3.Request request = HttpClient.buildRequestForBabyCare(this.context, this.apiClient.accountManager, "/phone/guard/child/access/notify?deviceId=" + this.deviceId, this.apiClient.resolveToken(this.refresh), "", true);
        HttpClient.getInstance().netRequest(request, true, new ChildAccessNotifyCallback(this));
    }

    final ApiCallback callback;

    final ApiClient apiClient;

    final Context context;

    final String deviceId;

    final boolean refresh;
}
