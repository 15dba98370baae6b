/*
 * Runnable that PackageReceiver posts after package changes; it uploads the app list over HTTP
 * only when the stored role is 2, passing null as the second argument.
 */
package com.vivo.garrivik.local.service;

import com.vivo.garrivik.local.utils.GarriVikHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

class UsageStatsTask implements Runnable {
    final PackageReceiver receiver;
    UsageStatsTask(PackageReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void run() {
        if (TimeManagerUtils.getRole(receiver.manager.context) == 2) {
            GarriVikHttpUtil.getInstance().uploadAppList(receiver.manager.context, null);
        }
    }
}
