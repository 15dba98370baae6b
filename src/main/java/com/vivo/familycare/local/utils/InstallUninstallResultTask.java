/*
 * Runnable that fetches the result of one install/uninstall application. run builds a request with
 * an empty body to the applyResult path, with authId in the query string and the token that
 * apiClient.resolveToken returns for the refresh flag, and sends it with an
 * InstallUninstallResultCallback. That callback also reads authId and messageId from this task
 * when it acts on the result.
 */
package com.vivo.familycare.local.utils;

import android.content.Context;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.HttpClient;

class InstallUninstallResultTask implements Runnable {
    InstallUninstallResultTask(ApiClient apiClient, Context context, String authId, boolean refresh, String messageId, ApiCallback callback) {
        this.apiClient = apiClient;
        this.context = context;
        this.authId = authId;
        this.refresh = refresh;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public void run() {
        okhttp3.Request request = HttpClient.buildRequestForBabyCare(this.context, this.apiClient.accountManager, "/phone/guard/child/app/installUninstall/applyResult?authId=" + this.authId, this.apiClient.resolveToken(this.refresh), "", true);
        HttpClient.getInstance().netRequest(request, true, new InstallUninstallResultCallback(this));
    }

    final ApiCallback callback;

    final ApiClient apiClient;

    final String authId;

    final Context context;

    final String messageId;

    final boolean refresh;
}
