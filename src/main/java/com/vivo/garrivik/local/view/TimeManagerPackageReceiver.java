package com.vivo.garrivik.local.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.utils.GarriVikLogger;

/**
 * Registered while time management is open. An installed or removed app changes the usage shown,
 * so the data is reloaded; a locale or theme change rebuilds the screen.
 */
class TimeManagerPackageReceiver extends BroadcastReceiver {
    final TimeManagerActivity activity;

    TimeManagerPackageReceiver(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        GarriVikLogger.info("TimeManagerActivity", "package receiver action: " + action);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            this.activity.resetTimeManager();
            this.activity.refreshTimeManagerData();
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action) || "intent.action.theme.changed".equals(action)) {
            this.activity.recreate();
        }
    }
}
