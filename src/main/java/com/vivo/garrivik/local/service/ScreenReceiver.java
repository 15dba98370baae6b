/*
 * Reacts to screen broadcasts by scheduling screen-on notification work when the screen turns on;
 * a screen-off broadcast is only logged.
 */
package com.vivo.garrivik.local.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import app.restrict.TimeManagerServer;

class ScreenReceiver extends BroadcastReceiver {
    final TimeManagerServer manager;
    ScreenReceiver(TimeManagerServer manager) {
        this.manager = manager;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        GarriVikLogger.info("TimeManagerServer", "onReceive: " + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Exceptions from scheduling are logged as warnings so that the receiver returns
            // normally.
            try {
                NotificationWrapper.scheduleScreenOn(context);
            } catch (Exception e) {
                GarriVikLogger.warn("TimeManagerServer", "onReceive: " + e.getMessage());
            }
        }
    }
}
