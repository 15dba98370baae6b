/*
 * Runnable that ScreenStateObserver posts to the thread pool; it calls updateAppDelayState with
 * false, using the server context reached through the observer.
 */
package com.vivo.garrivik.local.service;

import com.vivo.garrivik.local.provider.TimeManageDBUtils;

class ContentRefreshTask implements Runnable {
    final ScreenStateObserver observer;
    ContentRefreshTask(ScreenStateObserver observer) {
        this.observer = observer;
    }
    @Override
    public void run() {
        TimeManageDBUtils.updateAppDelayState(observer.manager.context, false);
    }
}
