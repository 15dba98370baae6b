/*
 * Uploads the test activity's app list, reached through holder, passing a UsageFetchCallback that
 * receives the server's response.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.GarriVikHttpUtil;

class UsageDataFetcher implements Runnable {
    final TestActivityClickListener holder;

    UsageDataFetcher(TestActivityClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        GarriVikHttpUtil.getInstance().uploadAppList(this.holder.activity.appList, new UsageFetchCallback(this));
    }
}
