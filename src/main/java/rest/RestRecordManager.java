package rest;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.EyeProtectV2DTO;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.timemanager.AppSettingsManager;

/**
 * Times the rest reminder. While the screen is on and the rest reminder is on, it counts
 * restRemindValue minutes of use and then sends REST_REMINDER, which RemindManager turns into the
 * rest screen. From then until the rest ends (finishRestRecord or stopRest) the rest is being
 * recorded (isRecordResetTime, isResting). Screen-offs are counted, since each one costs the usage
 * stats a few seconds.
 */
public class RestRecordManager {
    private static final String TAG = "RestRecordManager";
    public static final String ACTION_REST_REMINDER = "com.vivo.familycare.local.REST_REMINDER";

    private static final RestRecordManager INSTANCE = new RestRecordManager();

    public volatile boolean enabled;
    public volatile boolean isRecordResetTime;
    public volatile boolean isResting;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RestTimeSettingDTO restTimeSetting = new RestTimeSettingDTO();
    private int screenOffCount;
    private long lastScreenOffTime;
    private long recordStartTime;
    private int recordRemindValue; // the interval the running count was started with
    private boolean restRecordShown;

    private final Runnable restReminder = new Runnable() {
        @Override
        public void run() {
            if (context == null || !enabled) {
                return;
            }
            GarriVikLog.i(TAG, "rest remind after " + restTimeSetting.restRemindValue + " min");
            isRecordResetTime = true;
            isResting = true;
            Intent intent = new Intent(ACTION_REST_REMINDER);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    };

    private RestRecordManager() {
    }

    public static RestRecordManager getInstance() {
        return INSTANCE;
    }

    public void initRestRecord(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initRestRecordData(ConfigData configData) {
        if (configData != null && configData.getRestTimeSetting() != null) {
            setRestTimeSetting(configData.getRestTimeSetting());
        }
    }

    public void updateRestRecordSettings(EyeProtectV2DTO dto) {
        if (dto == null || dto.getRestTimeSettingDTO() == null) {
            return;
        }
        setRestTimeSetting(dto.getRestTimeSettingDTO());
    }

    /** Re-reads the rest setting from the stored config. */
    public void refreshData() {
        if (context != null) {
            initRestRecordData(AppSettingsManager.getConfigData(context));
        }
    }

    public RestTimeSettingDTO getRestTimeSetting() {
        return restTimeSetting;
    }

    public void setRestTimeSetting(RestTimeSettingDTO setting) {
        if (setting == null) {
            return;
        }
        restTimeSetting = setting;
        enabled = setting.isOpened;
        if (!enabled) {
            clearRestRecord();
        } else if (context != null && TimeManagerUtils.isScreenOn(context)) {
            if (setting.restRemindValue != recordRemindValue) {
                clearRestRecord(); // a changed interval starts the count again, also one from the server
            }
            // As the sensor reminders' setters do: a rest turned on with the screen on counts now.
            startRestRecord();
        }
    }

    /** Starts counting the use time towards the next rest reminder, unless it already runs. */
    public void startRestRecord() {
        if (!enabled || context == null || restTimeSetting.restRemindValue <= 0 || isRecordResetTime) {
            return;
        }
        if (recordStartTime > 0) {
            return;
        }
        recordStartTime = System.currentTimeMillis();
        recordRemindValue = restTimeSetting.restRemindValue;
        handler.postDelayed(restReminder, restTimeSetting.restRemindValue * 60000L);
    }

    /** Stops the count; the next startRestRecord begins from zero. */
    public void clearRestRecord() {
        handler.removeCallbacks(restReminder);
        recordStartTime = 0;
    }

    /** The rest ended: recording stops and the count towards the next reminder starts. */
    public void finishRestRecord() {
        isRecordResetTime = false;
        isResting = false;
        restRecordShown = false;
        clearRestRecord();
        startRestRecord();
    }

    public void stopRest() {
        isRecordResetTime = false;
        isResting = false;
        clearRestRecord();
    }

    public void releaseRestRecord() {
        clearRestRecord();
        isRecordResetTime = false;
        isResting = false;
        screenOffCount = 0;
    }

    public void recordScreenOffTime(long time) {
        lastScreenOffTime = time;
        screenOffCount++;
    }

    public int getScreenOffCount() {
        return screenOffCount;
    }

    public long getLastScreenOffTime() {
        return lastScreenOffTime;
    }

    public void setRestRecordShown(boolean shown) {
        restRecordShown = shown;
    }

    public boolean isRestRecordShown() {
        return restRecordShown;
    }
}
