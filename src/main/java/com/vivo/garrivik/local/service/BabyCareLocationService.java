/*
 * Runs a location-type foreground service whose lifetime drives a shared phone-mode flag and a
 * switch-state report. onStartCommand either stops the service when the intent carries the stop
 * action, or goes through createForegroundService, which builds the channel and notification and
 * promotes the service to the foreground. The flag is cleared in onCreate, set once the service is
 * foreground, and cleared again in onDestroy. onDestroy reports state 0, against the 1 reported on
 * each start. After each promotion a ForegroundStateEvent is posted on the default EventBus so
 * subscribers can react.
 */
package com.vivo.garrivik.local.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.model2.ForegroundStateEvent;

import babycare2.DeviceStatsFlags;

import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;

import org.greenrobot.eventbus.EventBus;

public class BabyCareLocationService extends Service {

    /**
     * Every start command that is not a stop request calls this again. Re-creating a channel with
     * the same id updates the existing channel, and the fixed notification id replaces the shown
     * notification. The flag set, the report of 1 and the event post all repeat on each call.
     */
    public void createForegroundService() {
        GarriVikLog.verbose("BabyCareLocationService", "createForegroundService start");
        NotificationChannel foreground = new NotificationChannel("channel_id", "start_location_foreground_service", NotificationManager.IMPORTANCE_LOW);
        foreground.setDescription("description");
        Intent intent = new Intent();
        intent.setAction("com.vivo.garrivik.local.time_manager");
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT lets a repeated call with request code 1 refresh the existing
        // pending intent instead of keeping the old one.
        int flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        // The builder only names the channel id; the channel itself is registered just below,
        // before startForeground, because on Android 8 and later a foreground notification must
        // point to an existing channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.vivo_push_icon)
                .setContentTitle(getString(R.string.time_manager))
                .setContentText(getString(R.string.time_manager))
                .setAutoCancel(true)
                .setOngoing(true).setContentIntent(PendingIntent.getActivity(this, 1, intent, flag));
        ((NotificationManager) getSystemService("notification")).createNotificationChannel(foreground);
        Bundle bundle = new Bundle();
        // The summary icon extra depends on the ROM level: the notify icon on 16 or above, the app
        // icon otherwise.
        bundle.putInt("vivo.summaryIconRes", CommonUtils.isRom16OrAbove() ? R.drawable.vivo_push_notifyicon : R.drawable.app_icon);
        builder.setExtras(bundle);
        // Id 188 is fixed, so repeated start commands update one notification instead of adding
        // more.
        startForeground(188, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        GarriVikLog.verbose("BabyCareLocationService", "createForegroundService end");
        // This is set only after startForeground returns, so the flag is true only once the
        // service has actually become foreground.
        DeviceStatsFlags.setPhoneMode(true);
        TimeManagerDataReportUtils.reportSwitchStateThree(1);
        EventBus.getDefault().post(new ForegroundStateEvent(true, false, ""));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GarriVikLog.verbose("BabyCareLocationService", "onCreate");
        DeviceStatsFlags.setPhoneMode(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose("BabyCareLocationService", "onDestroy");
        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);
        DeviceStatsFlags.setPhoneMode(false);
        TimeManagerDataReportUtils.reportSwitchStateThree(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GarriVikLog.verbose("BabyCareLocationService", "onStartCommand()");
        // Only an intent whose action is exactly ACTION_STOP_SERVICE stops the service; a null
        // intent or any other action takes the foreground path. Both branches return
        // START_NOT_STICKY, so the system does not recreate the service after killing it.
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            GarriVikLog.verbose("BabyCareLocationService", "onStartCommand()  stopSelf");
            stopSelf();
            return START_NOT_STICKY;
        }
        createForegroundService();
        return START_NOT_STICKY;
    }
}
