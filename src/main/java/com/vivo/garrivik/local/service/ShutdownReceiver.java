/*
 * On device shutdown, records how long each app has used its granted delay time. This covers every
 * stored app state that is in state 1 and has used less than its available delay. For each, it
 * asks TimeStatsHelper for usage from the delay start up to now and saves a positive result back
 * to the database.
 */
package com.vivo.garrivik.local.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import babycare2.TimeStatsHelper;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.DelayUsageEventsBean;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import app.restrict.TimeManagerServer;

class ShutdownReceiver extends BroadcastReceiver {
    final TimeManagerServer manager;
    ShutdownReceiver(TimeManagerServer manager){
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (Intent.ACTION_SHUTDOWN.equals(action)) {
            // One timestamp is taken for all apps, so every app is measured up to the same end
            // time.
            long time = System.currentTimeMillis();
            Map<String, AppState> stateMap = TimeManageDBUtils.queryAppStateMap(manager.context);
            Collection<AppState> stateCollection = stateMap.values();
            Iterator<AppState> it = stateCollection.iterator();
            AppState appState;
            while (it.hasNext()) {
                appState = it.next();
                GarriVikLogger.info("TimeManagerServer", "setDelayUsage  " + appState.packageName + "  "
                        + appState.lastDelayedUseTime);
                // Apps that have used all their delay are skipped; for example lastDelayedUseTime
                // 300000 with delayAvailableTime 300000 fails the less-than test.
                if (appState.state == 1 && appState.lastDelayedUseTime < appState.delayAvailableTime) {
                    DelayUsageEventsBean delayUsageEvent = TimeStatsHelper.getAppDelayUsedTime(manager.context, appState.packageName,
                            appState.lastDelayStartTime, time);
                    long timeUsed = delayUsageEvent.delayUsedTime;
                    // A zero or negative measurement leaves the stored value untouched.
                    if (timeUsed > 0) {
                        appState.lastDelayedUseTime = timeUsed;
                        GarriVikLogger.info("TimeManagerServer", "setDelayUsage delayUsageEvent.delayUsedTime: " + delayUsageEvent.delayUsedTime);
                        // The stored row is read again and passed with the updated state to
                        // saveAppState.
                        AppState storedState = TimeManageDBUtils.queryAppState(manager.context, appState.packageName);
                        TimeManageDBUtils.saveAppState(manager.context, appState, storedState, false);
                    }
                }
            }
        }
    }
}
