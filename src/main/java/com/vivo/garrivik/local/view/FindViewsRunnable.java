/*
 * Runs after the config screen sets up its views. It loads the saved limit list only when editing
 * an existing entry.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.GarriVikLogger;

class FindViewsRunnable implements Runnable {
    final AppLimitConfigActivity activity;

    FindViewsRunnable(AppLimitConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        GarriVikLogger.debug("AppLimitConfigActivity", "findViews，mAppLimitNewAdd = " + this.activity.newAdd);
        // A new entry has nothing stored yet, so nothing is loaded.
        if (!this.activity.newAdd) {
            this.activity.loadLimitList();
        }

    }
}
