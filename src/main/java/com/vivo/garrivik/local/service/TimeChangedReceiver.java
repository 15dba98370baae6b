/*
 * Dispatches five codes to TimeManagerServer in fixed order on any received broadcast: 31, 41, 1,
 * 21, then 66. The intent is only logged, so its action, or a null intent, makes no difference.
 */
package com.vivo.garrivik.local.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import app.restrict.TimeManagerServer;

class TimeChangedReceiver extends BroadcastReceiver {

    final TimeManagerServer manager;

    TimeChangedReceiver(TimeManagerServer manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GarriVikLogger.info("TimeManagerServer", "mTimeChangedReceiver intent: " + intent);
        manager.dispatchAction(31);
        manager.dispatchAction(41);
        manager.dispatchAction(1);
        manager.dispatchAction(21);
        manager.dispatchAction(66);
    }

}
