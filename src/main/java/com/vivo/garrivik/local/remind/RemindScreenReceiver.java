package com.vivo.garrivik.local.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.utils.GarriVikLogger;

/**
 * Screen off stops the sensors and the rest timer; unlocking starts them again. The rest alarm
 * shows the rest remind (type 3).
 */
class RemindScreenReceiver extends BroadcastReceiver {
    final RemindManager manager;

    RemindScreenReceiver(RemindManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        GarriVikLogger.debug("RemindManager", "screen receiver action:" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (this.manager.eyeKeeper != null) {
                this.manager.eyeKeeper.unregisterWalkListener();
                this.manager.eyeKeeper.unregisterLightListener();
            }
            this.manager.cancelRestRemindAlarm();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            this.manager.registerEyeKeepListener();
        } else if ("com.vivo.garrivik.local.REST_REMINDER".equals(action)) {
            // The alarm has fired, so a new one may be armed after this remind.
            this.manager.cancelRestRemindAlarm();
            this.manager.lastRemindTime = System.currentTimeMillis();
            this.manager.startRemindActivity(3);
        }
    }
}
