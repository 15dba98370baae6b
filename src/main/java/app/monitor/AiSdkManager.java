package app.monitor;

import android.content.Context;

import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * Start-up of the vendor AI SDK that the geofence features need. The SDK itself is not part of
 * this build, so initialisation never completes: initStarted stays false and the init callback is
 * not called, which the callers treat as "fence data not available".
 */
public class AiSdkManager {
    private static final String TAG = "AiSdkManager";
    public static volatile boolean initStarted = false;

    private static final AiSdkManager INSTANCE = new AiSdkManager();
    private InitCallback initCallback;

    public interface InitCallback {
        void onInitSuccess();
    }

    private AiSdkManager() {
    }

    public static AiSdkManager getInstance() {
        return INSTANCE;
    }

    public void setInitCallback(InitCallback callback) {
        this.initCallback = callback;
    }

    public static void init(Context context) {
        init2(context);
    }

    public static void init2(Context context) {
        GarriVikLog.verbose(TAG, "AI SDK not available, init skipped");
    }
}
