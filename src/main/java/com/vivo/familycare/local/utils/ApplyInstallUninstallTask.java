/*
 * Sends the install/uninstall apply request as a Runnable. run serializes appList to JSON with a
 * fresh Gson and builds a request to the apply path through HttpClient.buildRequestForBabyCare,
 * using the token that apiClient.resolveToken returns for the refresh flag. It then hands the
 * request to HttpClient's shared instance with an ApplyInstallUninstallCallback that reads this
 * task's fields.
 */
package com.vivo.familycare.local.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.AppListBean;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.HttpClient;

class ApplyInstallUninstallTask implements Runnable {
    ApplyInstallUninstallTask(ApiClient apiClient, Context context, boolean refresh, AppListBean appList, ApiCallback callback) {
        this.apiClient = apiClient;
        this.context = context;
        this.refresh = refresh;
        this.appList = appList;
        this.callback = callback;
    }

    @Override
    public void run() {
        String json = (new Gson()).toJson(this.appList);
        okhttp3.Request request = HttpClient.buildRequestForBabyCare(this.context, this.apiClient.accountManager, "/phone/guard/child/app/installUninstall/apply", this.apiClient.resolveToken(this.refresh), json, true);
        HttpClient.getInstance().netRequest(request, true, new ApplyInstallUninstallCallback(this));
    }

    final AppListBean appList;

    /**
     * May be null; the reply callback checks it before each use.
     */
    final ApiCallback callback;

    final ApiClient apiClient;

    final Context context;

    final boolean refresh;
}
