package app.monitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;

/**
 * Loop of the child's location upload to the family server: while it runs, the newest last known
 * fix of the device's location providers is posted at once and then every fifteen minutes. It
 * stops when asked and while the location service is off.
 */
public class LocationUploadManager {
    private static final String TAG = "LocationUpload";
    private static final long UPLOAD_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static volatile LocationUploadManager sInstance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean looping;
    private volatile boolean locationAllowed = true;

    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            uploadLastLocation();
            handler.postDelayed(this, UPLOAD_INTERVAL);
        }
    };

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
            handler.post(uploadRunnable);
        }
    }

    /** Ends the loop; clear is passed on logout and when the child features stop. */
    public void stopLoopLocation(boolean clear) {
        looping = false;
        handler.removeCallbacks(uploadRunnable);
    }

    private void uploadLastLocation() {
        Location location = getLastLocation();
        if (location == null) {
            GarriVikLog.verbose(TAG, "uploadLastLocation: no location fix");
            return;
        }
        TimeManagerHttpUtil.getInstance().uploadLocation(context, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), null, false);
    }

    /** The newest last known fix of the enabled providers, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    private Location getLastLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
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
