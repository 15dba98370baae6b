package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Process;
import android.os.UserHandle;

import com.vivo.receiver.ChildLocationBroadReceiver;

/**
 * The device's location service switch, as the child's location upload needs it.
 */
public final class LocationManagerUtils {
    private static final String TAG = "LocationManagerUtils";
    private static volatile LocationManagerUtils instance;
    private final Context context;
    /** True while the location service is on only because this app turned it on. */
    public volatile boolean hadOpenLocationServiceTemp = false;

    private LocationManagerUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationManagerUtils.class) {
                if (instance == null) {
                    instance = new LocationManagerUtils(context);
                }
            }
        }
        return instance;
    }

    public boolean isLocationServiceOpen() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /** Turns the location service on or off for this user (a system app's right). */
    public void setLocationServiceMode(boolean open) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            manager.setLocationEnabledForUser(open, UserHandle.getUserHandleForUid(Process.myUid()));
        } catch (Exception e) {
            GarriVikLog.error(TAG, "setLocationServiceMode " + e.getMessage());
        }
    }

    /** Starts watching the location switch. */
    public void registerLocationBroadReceiver() {
        ChildLocationBroadReceiver.getInstance().register();
    }
}
