package app.monitor;

import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * Schedule of the periodic device-usage upload to the family server. The server API for the
 * upload is not part of this build, so checkUpload only keeps the schedule and logs that nothing
 * can be sent.
 */
public class DeviceUsageUploadManager {
    private static final String TAG = "DeviceUsageUpload";
    private static final DeviceUsageUploadManager INSTANCE = new DeviceUsageUploadManager();

    private volatile boolean running;
    private long lastCheckTime;

    private DeviceUsageUploadManager() {
    }

    public static DeviceUsageUploadManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        running = true;
    }

    public void checkUpload() {
        if (!running) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        GarriVikLog.verbose(TAG, "checkUpload: no usage upload endpoint available");
    }

    public void stopUpload() {
        running = false;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }
}
