package app.monitor;

import android.content.Context;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.AISdkConstant;
import com.vivo.aisdk.AISdkStarter;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * Start-up of the vendor AI SDK that the geofence features need. Once the SDK reports its init
 * result with code 0, initStarted is set and the init callback is told, so the callers fetch the
 * fence data.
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
        AISdkStarter.init(context, new AISdkApiCallback() {
            @Override
            public void onAiResult(int code, String message, int apiType, ApiStat stat, Object... extra) {
                if (apiType != AISdkConstant.ApiType.TYPE_INIT_SDK) {
                    return;
                }
                GarriVikLog.verbose(TAG, "AI SDK init code: " + code + " message: " + message);
                if (code != 0) {
                    return;
                }
                initStarted = true;
                InitCallback callback = INSTANCE.initCallback;
                if (callback != null) {
                    callback.onInitSuccess();
                }
            }
        });
    }
}
