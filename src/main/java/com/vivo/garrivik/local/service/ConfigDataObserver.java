/*
 * Watches two provider URIs and turns their changes into action codes on TimeManagerServer. On a
 * config change it reloads the config and cancels one notification when weekday time is closed. It
 * then compares the new sleep time and app limit text with copies kept on the server, dispatching
 * 32 or 66 only for values that changed. A change to the limit events URI dispatches 66 directly.
 */
package com.vivo.garrivik.local.service;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.provider.ProviderUtils;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import app.restrict.TimeManagerServer;

class ConfigDataObserver extends ContentObserver {
    final TimeManagerServer manager;
    ConfigDataObserver(TimeManagerServer manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (uri.equals(ProviderUtils.configSettingsUri)) {
            ConfigData data = TimeManageDBUtils.queryConfig(manager.context);
            SleepTime sleepTime = data.getSleepTime();
            WeekDaysTime weekDayTime = data.getWeekDayTime();
            // The cancel runs on every config change while weekday time is closed, even if the
            // notification is already gone; failures are only logged.
            if (!weekDayTime.isOpened()) {
                try {
                    GarriVikLogger.info("TimeManagerServer", "mConfigDataObserver weekDaysTime: " + weekDayTime);
                    NotificationWrapper.cancel(manager.context, 5, 10003);
                } catch (Exception e) {
                    GarriVikLogger.debug("TimeManagerServer", e.getMessage());
                }
            }
            GarriVikLogger.info("TimeManagerServer", "mConfigDataObserver mOldSleepTimeStr: " + manager.sleepTimeStr
                    + " sleepTime: " + sleepTime);
            // Here sleepTimeStr holds the last seen sleep time string. Action 32 is dispatched
            // only when that text changes.
            if (!manager.sleepTimeStr.equals(sleepTime.toString())) {
                // The new text is stored before dispatching, so a later change with the same sleep
                // time sends nothing; manager.sleepTimeStr must be non-null, since equals is
                // called on it.
                manager.sleepTimeStr = sleepTime.toString();
                manager.dispatchAction(32);
            }

            // A null appLimitStr never equals a non-null limit string, so that case also dispatches
            // 66 and stores the new text.
            if (!TextUtils.equals(manager.appLimitStr, data.getAppLimit().toString())) {
                manager.appLimitStr = data.getAppLimit().toString();
                manager.dispatchAction(66);
            }
        } else if (uri.equals(ProviderUtils.limitSetEventsUri)) {
            // URIs other than these two fall through and are ignored.
            manager.dispatchAction(66);
        }
    }
}
