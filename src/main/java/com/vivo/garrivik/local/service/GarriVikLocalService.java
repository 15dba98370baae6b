/*
 * Bound service that hands every client the same GarriVikInterfaceStub binder, and on the first
 * boot recorded in prefs seeds time-manager data. onCreate reads the first-boot pref and refreshes
 * all data only outside child space and below OS 15. It then clears the pref, so later creations
 * skip the refresh. onStartCommand asks to be restarted by the system only while the time-manager
 * function is on.
 */
package com.vivo.garrivik.local.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import babycare2.GarriVikInterfaceStub;

import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.IqooTimeManagerDbUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

public class GarriVikLocalService extends Service {
    private final static String TAG = "GarriVikLocalService";

    private static boolean created = false;

    /**
     * The anonymous subclass adds no members; onBind returns this one instance to each caller.
     */
    GarriVikInterfaceStub binder = new GarriVikInterfaceStub() {

    };

    private Context appContext;

    @Override
    public IBinder onBind(Intent intent) {
        if (binder != null) {
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GarriVikLog.logInfo(TAG, "onCreate()");
        appContext = this;
        if (created) {
            GarriVikLog.warn(TAG, "onCreate again:" + this);
            return;
        }
        // The pref is cleared whichever way the OS and child-space check goes, so the refresh is
        // tried at most once, even when that check skips it.
        if (TimeManagerPrefs.isGarriVikLocalFirstBoot(this)) {
            boolean sdk14FirstBoot = !CommonUtils.isChildSpace(appContext)
                    && !CommonUtils.isOsVersionAtLeast15();
            GarriVikLog.verbose(TAG, "initDbDataFromIqooSecure:" + sdk14FirstBoot);
            if (sdk14FirstBoot) {
                IqooTimeManagerDbUtil.refreshAllData(appContext);
            }
            TimeManagerPrefs.setGarriVikLocalFirstBoot(appContext, 0);
        }
    }

    @Override
    public void onDestroy() {
        GarriVikLog.logInfo(TAG, "onDestroy()");
        created = false;
        super.onDestroy();
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GarriVikLog.logInfo(TAG, "onStartCommand()");
        // START_STICKY makes the system recreate the service after killing it while the function
        // is on; otherwise START_NOT_STICKY leaves it stopped.
        if (TimeManagerPrefs.isTimeManagerFunctionOn(appContext)) {
            return Service.START_STICKY;
        }
        return Service.START_NOT_STICKY;
    }
}
