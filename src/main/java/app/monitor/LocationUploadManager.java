package app.monitor;

import android.content.Context;

import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * Loop of the child's location upload to the family server. The location upload API is not part
 * of this build, so the loop keeps only its state: whether it should run and whether the location
 * permission and service allow it.
 */
public class LocationUploadManager {
    private static final String TAG = "LocationUpload";
    private static volatile LocationUploadManager sInstance;

    private final Context context;
    private volatile boolean looping;
    private volatile boolean locationAllowed = true;

    private LocationUploadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationUploadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationUploadManager(context);
                }
            }
        }
        return sInstance;
    }

    public void ensureLoopRunning() {
        if (!locationAllowed) {
            GarriVikLog.verbose(TAG, "ensureLoopRunning: location not allowed");
            return;
        }
        if (!looping) {
            looping = true;
            GarriVikLog.verbose(TAG, "ensureLoopRunning: no location upload endpoint available");
        }
    }

    public void stopLoopLocation(boolean clear) {
        looping = false;
    }

    /** The location service was turned on or off. */
    public void dealPermissionStatus(boolean locationServiceOpen) {
        locationAllowed = locationServiceOpen;
        if (!locationServiceOpen) {
            stopLoopLocation(false);
        }
    }

    public void onPermissionStateChanged(int permissionState) {
        dealPermissionStatus(permissionState != 0);
    }

    public boolean isLooping() {
        return looping;
    }
}
