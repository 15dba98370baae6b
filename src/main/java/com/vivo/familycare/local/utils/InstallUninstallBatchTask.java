/*
 * Runnable that queries the results of several install/uninstall applications at once. run builds
 * a request with an empty body to the batch applyResult path, with authIds in the query string as
 * given and the token that apiClient.resolveToken returns for the refresh flag. It sends the
 * request through HttpClient's shared instance with an InstallUninstallBatchCallback that reads
 * this task's fields.
 */
package com.vivo.familycare.local.utils;

import android.content.Context;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.HttpClient;

class InstallUninstallBatchTask implements Runnable {
    InstallUninstallBatchTask(ApiClient apiClient, Context context, String authIds, boolean refresh, ApiCallback callback) {
        this.apiClient = apiClient;
        this.context = context;
        this.authIds = authIds;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        okhttp3.Request request = HttpClient.buildRequestForBabyCare(this.context, this.apiClient.accountManager, "/phone/guard/child/app/installUninstall/applyResult/batch?authIds=" + this.authIds, this.apiClient.resolveToken(this.refresh), "", true);
        HttpClient.getInstance().netRequest(request, true, new InstallUninstallBatchCallback(this));
    }

    final ApiCallback callback;

    final ApiClient apiClient;

    final String authIds;

    final Context context;

    final boolean refresh;
}
