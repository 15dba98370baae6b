/*
 * ServiceConnection used when binding to a notification service; both callbacks only write a log
 * line and keep no binder or state.
 */
package com.vivo.garrivik.local.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.garrivik.local.utils.GarriVikLogger;

class NotificationConnection implements ServiceConnection {
    final GarriVikLocalService service;
    NotificationConnection(GarriVikLocalService service) {
        this.service = service;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        GarriVikLogger.info("GarriVikLocalService", "bindService NotificationService成功了");
    }

    /**
     * The platform calls this when an established connection is lost, not when a bind attempt
     * fails.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        GarriVikLogger.info("GarriVikLocalService", "bindService NotificationService失败了");
    }
}
