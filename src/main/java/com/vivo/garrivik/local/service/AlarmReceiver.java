/*
 * Turns alarm broadcasts into numbered action codes on the shared TimeManagerServer, one or two
 * codes per action string. Each recognised action maps to fixed codes passed to dispatchAction,
 * and unknown actions are ignored. The forward sleep-time action is the only one that checks app
 * state first, and it may queue its code in deferredMessages instead of sending it.
 */
package com.vivo.garrivik.local.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.AppStateFlags;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import app.restrict.TimeManagerServer;

class AlarmReceiver extends BroadcastReceiver {

    /**
     * Server that receives the codes; its childModeEnabled flag and deferredMessages queue are
     * also read and changed here.
     */
    final TimeManagerServer manager;

    AlarmReceiver(TimeManagerServer manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GarriVikLogger.info("TimeManagerServer", "mAlarmHandleReceiver intent: " + intent);
        // The intent is logged before this check, so a null intent still leaves a log line.
        if (intent == null) {
            return;
        }
        switch (intent.getAction()) {
            case "com.vivo.garrivik.local.timemanager.SLEEP_TIME_MODE":
                manager.dispatchAction(33);
                break;
            case "com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD":
                // Handled only while AppStateFlags.isActive() is false; otherwise this broadcast
                // does nothing.
                if (!AppStateFlags.isActive()) {
                    // With child mode on, code 55 is stored instead of sent; SettingsObserver can
                    // send it once child mode is switched off.
                    if (manager.childModeEnabled) {
                        manager.deferredMessages.add(55);
                    } else {
                        manager.dispatchAction(55);
                    }
                }
                break;
            case "com.vivo.garrivik.local.NEW_DAY":
                // Two codes in a fixed order: 42, then 1.
                manager.dispatchAction(42);
                manager.dispatchAction(1);
                break;
            case "com.vivo.garrivik.local.REPORT_LAST_DAY_USAGE":
                manager.dispatchAction(22);
                break;
            case "com.vivo.garrivik.local.SAVE_LAST_WEEK_AVERAGE_USED":
                manager.dispatchAction(3);
                break;
            case "com.vivo.garrivik.local.WEEK_REPORT":
                manager.dispatchAction(2);
                break;
            case "com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE":
                manager.dispatchAction(4);
                break;
            case "com.vivo.garrivik.local.ACTION_GET_WEEKLY_GET_APP_TYPE":
                manager.dispatchAction(5);
                break;
            case "com.vivo.garrivik.local.APP_STOP_TIME":
                manager.dispatchAction(65);
                break;
            default:
                break;
        }
    }
}
