package app.remind;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vivo.familycare.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.EyeProtectV2DTO;
import com.vivo.garrivik.local.bean.HttpDataBean;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.fence.SafeFenceManager;
import com.vivo.familycare.local.receiver.PushMessageReceiver;
import com.vivo.garrivik.local.service.BabyCareLocationService;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.familycare.local.utils.AppSpecialActionRecordUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.RestRemindWindow;
import com.vivo.familycare.local.gaze.AppGazeMonitor;

import app.childmode.KeepUtils;
import app.timemanager.AppSettingsManager;
import app.tracking.HealthRemindManager;
import app.restrict.FloatingWindowManager;
import app.monitor.DeviceUsageUploadManager;
import app.monitor.HttpDataCallback;
import app.model2.ForegroundStateEvent;
import app.model2.VisibleHolder;
import app.sensor.NotificationSender;
import babycare2.BabyCareHelper;
import babycare2.DeviceStatsFlags;
import babycare2.TimeStatsHelperFactory;
import rest.RestRecordManager;
import org.greenrobot.eventbus.EventBus;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single owner of reminder display state. Lower positive type numbers are treated as more serious:
 * a showing type blocks requests with an equal or higher number, and -1 means nothing is showing.
 */
public class RemindManager {

    private Context context;
    private int currentRemindType = -1;
    private boolean isPadMode;
    private boolean isNeedFullScreen = false;
    private boolean isEyeKeepRegistered = false;
    private boolean isInitialized = false;
    private long lastReportTime = 0L;
    private String pendingPushId = "";
    private HttpDataCallback newDataListener;
    private final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    private static RemindManager instance;

    /**
     * Registered in startEyeKeepService as not exported, so only broadcasts from this app reach
     * it.
     */
    private BroadcastReceiver usageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = "";
            if (intent != null) {
                action = intent.getAction();
            }
            GarriVikLog.i("FCRemindManager", "onReceive action " + action);
            // The forced rest remind drops the running rest record before showing. The forward
            // remind leaves it running and shows the non-forced variant.
            if ("com.vivo.familycare.local.REST_REMINDER".equals(action)) {
                RestRecordManager.getInstance().clearRestRecord();
                showRemindView(10, true);
            } else if ("com.vivo.familycare.local.REST_REMINDER_FORWARD".equals(action)) {
                showRemindView(10, false);
            }
        }
    };

    /**
     * Posted on the main handler from onUserPresent, and only for user role 2. Every failure is
     * caught and logged so a bad response cannot break the handler.
     */
    private final java.lang.Runnable reportUserPresentRunnable = new java.lang.Runnable() {
        @Override
        public void run() {
            try {
                GarriVikLog.i("FCRemindManager", "mReportUserPresentRunnable");
                // State 1 reports user present. The screen-off runnable sends 0 through the same
                // call.
                TimeManagerHttpUtil.getInstance().reportScreenOffOrUserPresent(context, 1, new ResultCallback<HttpDataBean>() {
                    @Override
                    public void success(HttpDataBean httpDataBean) {
                        GarriVikLog.i("FCRemindManager", " postStats  success : " + httpDataBean + " mNewDataListener : " + newDataListener);
                        if (newDataListener != null) {
                            newDataListener.onCheckDataGet(httpDataBean);
                        }
                    }

                    @Override
                    public void faliure(int code, String message) {
                        GarriVikLog.e("FCRemindManager", "reportScreenOffOrUserPresent code : " + code + " message : " + message);
                    }
                }, false);
                long currentTime = System.currentTimeMillis();
                //more than 6 hours
                if (currentTime - lastReportTime > 6 * 60 * 60 * 1000) {
                    lastReportTime = currentTime;
                    TimeManagerHttpUtil.getInstance().getPullAllConfig(context, "", null, false);
                    SafeFenceManager.getInstance().getSafeFenceData(context);
                    String reportStr = AppSpecialActionRecordUtils.getInstance().getReportRecordData(context);
                    if (!TextUtils.isEmpty(reportStr)) {
                        TimeManagerHttpUtil.getInstance().postChildSpecialBehavior(context, reportStr, null, false);
                    }
                }

                DeviceUsageUploadManager.getInstance().checkUpload();
                checkIsNeedUploadChildIsAdult();
            } catch (Exception e) {
                GarriVikLog.e("FCRemindManager", "mReportUserPresentRunnable" + e.getMessage());
            }
        }
    };

    private final java.lang.Runnable reportScreenOffRunnable = new java.lang.Runnable() {
        @Override
        public void run() {
            try {
                GarriVikLog.i("FCRemindManager", "mReportScreenOffRunnable");
                TimeManagerHttpUtil.getInstance().reportScreenOffOrUserPresent(context, 0, null, false);
            } catch (Exception e) {
                GarriVikLog.e("FCRemindManager", "mReportScreenOffRunnable" + e.getMessage());
            }
        }
    };

    /**
     * Runs only for the child role while the prefs still ask for the check. An empty birthday
     * returns early, and a birthday not in yyyy-MM-dd form is caught and logged.
     */
    private void checkIsNeedUploadChildIsAdult() {
        GarriVikLog.i("FCRemindManager", "checkIsNeedUploadChildIsAdult");
        if (TimeManageCommonUtils.isChildRole(context) && TimeManagerPrefs.needCheckAdult(context)) {
            String birthday = TimeManagerPrefs.getChildBirthday(context);
            if (TextUtils.isEmpty(birthday)) {
                return;
            }
            try {
                LocalDate childBirthday = LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                int agePeriod = TimeManagerDateUtils.getAgePeriod(childBirthday);
                GarriVikLog.i("FCRemindManager", "checkIsNeedUploadChildIsAdult agePeriod = " + agePeriod);
                if (agePeriod == 0) {
                    TimeManagerHttpUtil.getInstance().uploadChildIsAdult(this.context, null, false);
                }
            } catch (Exception e) {
                GarriVikLog.e("FCRemindManager", "checkIsNeedUploadChildIsAdult e = " + e);
            }
        }
    }

    /**
     * The rest remind (type 10) is switched by the rest time setting. Every other type is switched
     * by HealthRemindManager.
     */
    private boolean isRemindFeatureOpen(int type) {
        if (type == 10) {
            return RestRecordManager.getInstance().getRestTimeSetting().isOpened;
        } else {
            return HealthRemindManager.getInstance().isRemindOn(type);
        }
    }

    /**
     * Lazily created on first call and reused afterwards.
     */
    public static RemindManager getInstance() {
        if (instance == null) {
            instance = new RemindManager();
        }
        return instance;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * On pad the non-forced rest remind is only a small window. The forced one clears the shown
     * flag before starting the full remind activity.
     */
    private void showPadRemindView(int type, boolean isForceRest) {
        GarriVikLog.i("FCRemindManager", "showPadRemindView type : " + type + " isNeedFullScreen : " + isForceRest);
        if (type == 10) {
            if (!isForceRest) {
                String contentText = context.getString(R.string.time_manager_pad_rest_reminder_forward);
                RestRemindWindow.getInstance().showView(context, contentText, false);
            } else {
                RestRecordManager.getInstance().setRestRecordShown(false);
                KeepUtils.startRemindActivity(context, type);
            }
        } else {
            HealthRemindManager.getInstance().sendRemindType(type);
        }
    }

    /**
     * On phone only the forced rest remind opens the activity. A non-forced rest remind goes
     * through the same floating window as health reminds.
     */
    private void showPhoneRemindView(int type, boolean isForceRest) {
        GarriVikLog.i("FCRemindManager", "showPhoneRemindView type : " + type + " isNeedFullScreen : " + isForceRest);
        if (isForceRest && type == 10) {
            GarriVikLog.i("FCRemindManager", "showPhoneRemindView  rest activity");
            RestRecordManager.getInstance().setRestRecordShown(false);
            KeepUtils.startRemindActivity(context, 10);
        } else {
            GarriVikLog.i("FCRemindManager", "showPhoneRemindView health remind");
            HealthRemindManager.getInstance().startRemindFlowWindow(type);
        }
    }

    /**
     * Returns true only when the remind may be shown now. The order matters: a displaced remind is
     * hidden only at the very end, so a rejected request never dismisses the one on screen.
     */
    private boolean showRemindViewCheck(int type, boolean force) {
        if (!isRemindFeatureOpen(type)) {
            GarriVikLog.i("FCRemindManager", " showRemindViewCheck type feature is close");
            return false;
        }

        if (context == null || !TimeManagerPrefs.isAppOpened(context)) {
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck no open app");
            return false;
        }
        //mCurrentRemindType more serious type remind is showing...
        if (currentRemindType > 0 && type >= currentRemindType) {
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck type level is lower type : " + type + " mCurrentRemindType : " + currentRemindType);
            return false;
        }
        //gaze app no need remind
        if (AppGazeMonitor.getInstance().currentAppNoNeedRemind()) {
            // A forced rest that cannot be shown still consumes the record. The record is cleared,
            // marked not shown and replaced by a toast. The same pattern repeats below.
            if (type == 10 && force) {
                RestRecordManager.getInstance().clearRestRecord();
                RestRecordManager.getInstance().setRestRecordShown(false);
                showNeedRestToast();
            }
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck current app no need remind");
            return false;
        }

        //systemApp will show toast
        if (AppGazeMonitor.getInstance().isSystemApp() && type == 10) {
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck current app is system app");
            if (force) {
                RestRecordManager.getInstance().clearRestRecord();
                RestRecordManager.getInstance().setRestRecordShown(false);
                showNeedRestToast();
            }
            return false;
        }

        if (AppGazeMonitor.getInstance().currentAppIsAlwaysAllowApp() && type == 10) {
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck current app is always app");
            if (force) {
                RestRecordManager.getInstance().clearRestRecord();
                RestRecordManager.getInstance().setRestRecordShown(false);
                showNeedRestToast();
            }
            return false;
        }

        //multitask app will show toast
        if (TimeManagerUtils.isMultiTaskMode() && !AppGazeMonitor.getInstance().checkMultiTaskAppWhetherNeedRemind()) {
            //multi task app toast
            if (type == 10 && force) {
                RestRecordManager.getInstance().clearRestRecord();
                RestRecordManager.getInstance().setRestRecordShown(false);
                showNeedRestToast();
            }
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck multi task app no need remind");
            return false;
        }

        // In children mode without remind support, a forced rest only restarts the record, with no
        // toast.
        if (!PackageUtils.supportChildrenModeRemind(context)) {
            if (AppGazeMonitor.getInstance().currentAppIsChildrenMode()) {
                if (type == 10 && force) {
                    RestRecordManager.getInstance().clearRestRecord();
                    RestRecordManager.getInstance().startRestRecord();
                }
                GarriVikLog.i("FCRemindManager", "showRemindViewCheck current app is childrenmode and not support remind");
                return false;
            }
        }

        if (!CommonUtils.isRunInCurrentUser()) {
            GarriVikLog.i("FCRemindManager", "process app is not current user id");
            return false;
        }

        // Rest reminds are also checked against today's measured use. Each screen off adds 5 s of
        // tolerance. Example: setting 45 gives 2,700,000 ms. With 30 min used (1,800,000) and 3
        // screen offs (15,000), the forward check compares 2,400,000 > 1,815,000, so the remind is
        // rejected and the record restarts.
        if (type == 10) {
            long todayTotalUsedTime = TimeStatsHelperFactory.getInstance(false).getTotalUsedTime();
            long restRemindTime = RestRecordManager.getInstance().getRestTimeSetting().restRemindValue * 60 * 1000L; //ms
            int screenOffCount = RestRecordManager.getInstance().getScreenOffCount();
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck screenOffCount = " + screenOffCount);
            long errorTime = screenOffCount * 5 * 1000L; //5s tolerance per screen off
            // The non-forced forward remind may fire up to 5 minutes (300000 ms) before the limit,
            // not earlier.
            if (!force && restRemindTime - 300000L > todayTotalUsedTime + errorTime) {
                RestRecordManager.getInstance().clearRestRecord();
                RestRecordManager.getInstance().startRestRecord();
                GarriVikLog.i("FCRemindManager", "showRemindViewCheck restRemindTime - 5min > todayTotalUsedTime, restRemindTime = " + restRemindTime + ",todayTotalUsedTime = " + todayTotalUsedTime + ",errorTime = " + errorTime);
                return false;
            }
            // The forced remind needs the full limit reached, tolerance included.
            if (force && restRemindTime > todayTotalUsedTime + errorTime) {
                RestRecordManager.getInstance().clearRestRecord();
                RestRecordManager.getInstance().startRestRecord();
                GarriVikLog.i("FCRemindManager", "showRemindViewCheck restRemindTime > todayTotalUsedTime, restRemindTime = " + restRemindTime + ",todayTotalUsedTime = " + todayTotalUsedTime + ",errorTime = " + errorTime);
                return false;
            }
        }

        // Reached only when every check passed, so the less serious remind on screen is replaced
        // now.
        if (currentRemindType > 0 && type < currentRemindType) {
            GarriVikLog.i("FCRemindManager", "showRemindViewCheck mCurrentRemindType : " + currentRemindType + " need show more high level remind  type : " + type);
            hideRemindView(currentRemindType);
        }

        return true;
    }

    /**
     * Splits the minute setting into hours and minutes to pick the wording. 90 gives 1 h 30 min
     * (minute3), 125 gives 2 h 5 min (minute2), 121 gives 2 h 1 min (minute4), 61 gives minute1.
     * 60 and 45 use the plural forms. A value of 0 or less shows nothing.
     */
    private void showNeedRestToast() {
        int restRemindTime = RestRecordManager.getInstance().getRestTimeSetting().restRemindValue; //分钟
        GarriVikLog.i("FCRemindManager", "showNeedRestToast restRemindTime = " + restRemindTime);
        if (restRemindTime > 0) {
            int hours = 0;

            if (restRemindTime >= 60) {
                hours = restRemindTime / 60;
                restRemindTime %= 60;
            }
            String tipContent;
            // The four strings cover the one/one, many/many, one/many and many/one combinations of
            // hours and minutes.
            if (hours > 0 && restRemindTime > 0) {
                if (hours == 1 && restRemindTime == 1) {
                    tipContent = context.getResources().getString(R.string.need_rest_after_continuous_use_device_tip_hour_and_minute1, hours, restRemindTime);
                } else if (hours > 1 && restRemindTime > 1) {
                    tipContent = context.getResources().getString(R.string.need_rest_after_continuous_use_device_tip_hour_and_minute2, hours, restRemindTime);
                } else if (hours == 1) {
                    tipContent = context.getResources().getString(R.string.need_rest_after_continuous_use_device_tip_hour_and_minute3, hours, restRemindTime);
                } else {
                    tipContent = context.getResources().getString(R.string.need_rest_after_continuous_use_device_tip_hour_and_minute4, hours, restRemindTime);
                }
            } else {
                if (hours > 0) {
                    tipContent = context.getResources().getQuantityString(R.plurals.need_rest_after_continuous_use_device_tip_hour, hours, hours);
                } else {
                    tipContent = context.getResources().getQuantityString(R.plurals.need_rest_after_continuous_use_device_tip_minute, restRemindTime, restRemindTime);
                }
            }
            TimeManagerUtils.showToast(context, tipContent);
        }
    }

    /**
     * Only when not in phone mode and only for user role 2. Both location permissions and the
     * foreground service permission for this SDK level are required, otherwise it returns without
     * starting. hasStartService is only logged.
     */
    private void startLocationService() {
        boolean hasStartService = DeviceStatsFlags.isPhoneMode();
        GarriVikLog.i("FCRemindManager", "startLocationService hasStartService = " + hasStartService);
        if (context != null && !DeviceStatsFlags.isPhoneMode()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                GarriVikLog.i("FCRemindManager", "startLocationService return - ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION not granted");
                return;
            }
            // From SDK 34 a location foreground service needs FOREGROUND_SERVICE_LOCATION. Below
            // that, FOREGROUND_SERVICE is enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    GarriVikLog.i("FCRemindManager", "startLocationService return - FOREGROUND_SERVICE_LOCATION not granted");
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
                    GarriVikLog.i("FCRemindManager", "startLocationService return - FOREGROUND_SERVICE not granted");
                    return;
                }
            }
            if (TimeManagerPrefs.getUserRole(context) == 2) {
                try {
                    GarriVikLog.i("FCRemindManager", "startLocationService startForegroundService");
                    Intent intent = new Intent(context, BabyCareLocationService.class);
                    context.startForegroundService(intent);
                } catch (Exception e) {
                    GarriVikLog.e("FCRemindManager", "startLocationService e:" + e);
                }
            }
        }
    }

    /**
     * Stopping is requested through an action sent to the service itself, so the service handles
     * its own shutdown. Unlike start, this runs in every mode.
     */
    private void stopLocationService() {
        boolean hasStartService = DeviceStatsFlags.isPhoneMode();
        GarriVikLog.i("FCRemindManager", "stopLocationService hasStartService = " + hasStartService);
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, BabyCareLocationService.class);
            intent.setAction("ACTION_STOP_SERVICE");
            context.startService(intent);
        } catch (Exception e) {
            GarriVikLog.e("FCRemindManager", "stopLocationService e:" + e);
        }
    }

    /**
     * Types not listed here are not recorded.
     */
    private void recordRemindTime(int type, long time) {
        switch (type) {
            //疲劳提醒
            case 10:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "rest_remind_type", time);
                break;
            case 20:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "distance_remind_type", time);
                break;
            //姿态提醒
            case 42:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "sitting_position_raise_remind_type", time);
                break;
            case 40:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "sitting_position_yield_remind_type", time);
                break;
            case 41:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "sitting_position_wryneck_remind_type", time);
                break;
            //运动提醒
            case 50:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "walk_remind_type", time);
                break;
            //躺下提醒
            case 30:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "lying_posture_remind_type", time);
                break;
            //当天摇晃提醒
            case 60:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "shake_today_remind_type", time);
                break;
            //当天弱光提醒
            case 70:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "low_light_today_remind_type", time);
                break;
            //当天强光提醒
            case 71:
                VelneZoDataUtils.getInstance().addHealthRemind(context, "high_light_remind_type", time);
                break;
        }
    }

    public void setNewDataListener(HttpDataCallback newDataListener) {
        this.newDataListener = newDataListener;
    }

    /**
     * isNeedFullScreen is stored before showing because afterRemindShown reads it.
     */
    public boolean showRemindView(int type, boolean isForceRest) {
        GarriVikLog.i("FCRemindManager", "showRemindView type = " + type + ", isNeedFullScreen = " + isForceRest);
        if (!showRemindViewCheck(type, isForceRest)) {
            GarriVikLog.i("FCRemindManager", "showRemindView check fail");
            return false;
        }
        this.isNeedFullScreen = isForceRest;

        if (isPadMode) {
            showPadRemindView(type, isForceRest);
        } else {
            showPhoneRemindView(type, isForceRest);
        }

        afterRemindShown(type);
        return true;
    }

    /**
     * A non-forced rest remind on pad does not hold currentRemindType, so it never blocks other
     * reminds. On phone it keeps the type but is not reported to the parent.
     */
    private void afterRemindShown(int type) {
        GarriVikLog.i("FCRemindManager", "remindShowAfter type : " + type);
        currentRemindType = type;
        if (!isNeedFullScreen && type == 10 && isPadMode) {
            currentRemindType = -1;
        } else {
            if (!isNeedFullScreen && type == 10) {
                GarriVikLog.i("FCRemindManager", "showRemindView no need notify about small rest remind");
                return;
            }
            notifyRemindToParent(type);
        }
    }

    private void notifyRemindToParent(int type) {
        GarriVikLog.i("FCRemindManager", "notifyRemindToParent type : " + type);
        long currentTime = System.currentTimeMillis();
        recordRemindTime(type, currentTime);
        KeepUtils.notifyRemindStart(context, type, currentTime);
        KeepUtils.notifyStatusChanged(context, type);
        // remind_type carries the full-screen flag (1 or 0), not the type. The type goes in
        // remind_reason.
        int needFull = isNeedFullScreen ? 1 : 0;
        DataReportUtils.newEvent("A561|10024").addParam("remind_type", needFull).addParam("remind_reason", getRemindReasonCode(type)).report();
    }

    /**
     * Registers at most once. If the screen is already on, listeners start here because no
     * user-present event will come to start them.
     */
    public void startEyeKeepService() {
        GarriVikLog.i("FCRemindManager", "startEyeKeepService");
        if (context == null || isEyeKeepRegistered) {
            GarriVikLog.i("FCRemindManager", "startEyeKeepService  return");
            return;
        }
        isEyeKeepRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.familycare.local.REST_REMINDER");
        filter.addAction("com.vivo.familycare.local.REST_REMINDER_FORWARD");
        ContextCompat.registerReceiver(context, usageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        if (TimeManagerUtils.isScreenOn(context)) {
            registerRemindListener(true);
        }
    }

    /**
     * Both flags are cleared before teardown. If any step throws, they are set back so a later
     * call can try again, though steps before the failure stay undone.
     */
    public void stopEyeKeepService() {
        GarriVikLog.i("FCRemindManager", "stopEyeKeepService, registerInit:" + isEyeKeepRegistered);
        if (!isEyeKeepRegistered) {
            return;
        }
        try {
            isInitialized = false;
            isEyeKeepRegistered = false;
            hideRemindView(currentRemindType);
            RestRecordManager.getInstance().clearRestRecord();
            RestRecordManager.getInstance().releaseRestRecord();
            HealthRemindManager.getInstance().stopEyeKeepService();
            context.unregisterReceiver(usageReceiver);
            stopLocationService();
        } catch (Exception e) {
            GarriVikLog.i("FCRemindManager", "stopEyeKeepService e:" + e);
            isEyeKeepRegistered = true;
            isInitialized = true;
        }
    }

    /**
     * The first call only marks the health setting as set and runs the full init. Later calls copy
     * the switches into an EyeProtectV2DTO. The concentration flag is copied only when the config
     * has one.
     */
    public void updateHealthRemindByChangeMode(ConfigData dto) {
        GarriVikLog.i("FCRemindManager", "updateHealthRemindByChangeMode data.isEyeSwitch() = " + dto.isEyeSwitch());
        //no sp data init data
        if (!TimeManagerPrefs.isHealthSettingSet(CommonAppFeature.getInstance())) {
            GarriVikLog.i("FCRemindManager", "updateHealthRemindByChangeMode enter init");
            TimeManagerPrefs.setHealthSettingSet(CommonAppFeature.getInstance(), true);
            RemindManager.getInstance().init(BabyCareHelper.getInstance().context);
            RemindManager.getInstance().startEyeKeepService();
        } else {
            EyeProtectV2DTO eyeProtectV2DTO = new EyeProtectV2DTO();
            eyeProtectV2DTO.setEyeSwitch(dto.isEyeSwitch());
            eyeProtectV2DTO.setLightRemindSwitch(dto.isLightRemindSwitch());
            eyeProtectV2DTO.setWalkRemindSwitch(dto.isWalkRemindSwitch());
            eyeProtectV2DTO.setShakeRemindSwitch(dto.isShakeRemindSwitch());
            eyeProtectV2DTO.setLyingRemindSwitch(dto.isLyingRemindSwitch());
            eyeProtectV2DTO.setDistanceRemindSwitch(dto.isDistanceRemindSwitch());
            eyeProtectV2DTO.setSittingRemindSwitch(dto.isSittingRemindSwitch());
            eyeProtectV2DTO.setRestTimeSettingDTO(dto.getRestTimeSetting());
            if (dto.getConcentration() != null) {
                eyeProtectV2DTO.setConcentrationOpen(dto.getConcentration().isOpened());
            }
            onRemindSettingChanged(eyeProtectV2DTO, null);
        }
    }

    /**
     * Screen events are ignored until startEyeKeepService has registered. Location runs while the
     * screen is off and is stopped on screen on. Listeners restart on USER_PRESENT, not on screen
     * on.
     */
    public void onBroadcastAction(String action) {
        GarriVikLog.i("FCRemindManager", "broadcastActionCustom action : " + action);
        if (TextUtils.isEmpty(action) || !isEyeKeepRegistered) {
            GarriVikLog.i("FCRemindManager", "broadcastActionCustom mRegisterInit : " + isEyeKeepRegistered);
            return;
        }

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            onScreenOff();
            startLocationService();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            stopLocationService();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            onUserPresent();
        }
    }

    /**
     * The off time is recorded before the rest record is cleared. While reset time is being
     * recorded, the rest view stays up.
     */
    private void onScreenOff() {
        GarriVikLog.i("FCRemindManager", "onScreenOff");
        FaqLogCollector.getInstance().recordScreenChange(false);
        RestRecordManager.getInstance().recordScreenOffTime(System.currentTimeMillis());
        RestRecordManager.getInstance().clearRestRecord();
        HealthRemindManager.getInstance().onScreenOff();
        HealthRemindManager.getInstance().destroyVisionProtect();
        if (!RestRecordManager.getInstance().isRecordResetTime) {
            hideRemindView(currentRemindType);
        }

        if (TimeManagerPrefs.getUserRole(context) == 2) {
            mainHandler.post(reportScreenOffRunnable);
        }
    }

    /**
     * The multi task package list is refreshed before the gaze monitor handles a pending rest in
     * multi task mode.
     */
    private void onUserPresent() {
        GarriVikLog.i("FCRemindManager", "onUserPresent");
        FaqLogCollector.getInstance().recordScreenChange(true);
        if (TimeManagerUtils.isMultiTaskMode()) {
            AppGazeMonitor.getInstance().updateMultiTaskModePackageList();
        }
        registerRemindListener(false);

        if (TimeManagerPrefs.getUserRole(context) == 2) {
            mainHandler.post(reportUserPresentRunnable);
        }
        GarriVikLog.i("FCRemindManager", "onUserPresent isRecordResetTime = " + RestRecordManager.getInstance().isRecordResetTime);
        if (RestRecordManager.getInstance().isRecordResetTime) {
            if (TimeManagerUtils.isMultiTaskMode()) {
                AppGazeMonitor.getInstance().dealMultiTaskAppRestRemind();
            } else {
                AppGazeMonitor.getInstance().dealSingleAppRestRemind();
            }
        }
    }

    private void registerRemindListener(boolean isInit) {
        GarriVikLog.i("FCRemindManager", "registerRemindListener fromInit = " + isInit);
        RestRecordManager.getInstance().startRestRecord();
        HealthRemindManager.getInstance().checkSensorService(isInit);
    }

    /**
     * Does nothing unless the given type is the one showing. The shown state is then cleared and
     * one status change is sent.
     */
    public void hideRemindView(int type) {
        if (currentRemindType != type || currentRemindType == -1) {
            GarriVikLog.i("FCRemindManager", "hideRemindView return type : " + type);
            return;
        }

        GarriVikLog.i("FCRemindManager", "hideRemindView type : " + type);

        if (isPadMode) {
            hidePadRemindView(type);
        } else {
            hidePhoneRemindView(type, false, true, true);
        }

        resetCurrentRemindType();
        isNeedFullScreen = false;

    }

    /**
     * On pad a non-rest remind also clears its notification and resets the type here.
     * resetCurrentRemindType then finds -1 and sends no second status change.
     */
    private void hidePadRemindView(int type) {
        GarriVikLog.i("FCRemindManager", "hidePadRemindView mCurrentRemindType :" + currentRemindType + " dismissType:" + type + " isRecordResetTime:" + RestRecordManager.getInstance().isRecordResetTime);
        if (type == 10) {
            if (RestRecordManager.getInstance().isRecordResetTime) {
                RestRecordManager.getInstance().finishRestRecord();
                EventBus.getDefault().post(new VisibleHolder(true));
            } else {
                RestRemindWindow.getInstance().dismissView();
            }
        } else {
            HealthRemindManager.getInstance().dismissRemindView();
            NotificationSender.getInstance(context).cancelNotification(type);
            setCurrentRemindType(-1);
        }
    }

    private void hidePhoneRemindView(int type, boolean dismissFlowingWindow, boolean needCancelNotify, boolean needResetCurType) {
        GarriVikLog.i("FCRemindManager", " hidePhoneRemindView mCurrentRemindType = " + currentRemindType + " want to stop type" + type + " isRecordResetTime = " + RestRecordManager.getInstance().isRecordResetTime);
        // While reset time is being recorded, a rest remind ends the record and posts visibility
        // instead of dismissing the floating window.
        if (type == 10 && RestRecordManager.getInstance().isRecordResetTime) {
            RestRecordManager.getInstance().finishRestRecord();
            EventBus.getDefault().post(new VisibleHolder(true));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("action", "dismiss_flowting_window");
            FloatingWindowManager.getInstance().handleCommand(context, bundle);
            GarriVikLog.i("FCRemindManager", " hidePhoneRemindView mCurrentStartRemindFlowingWindowType = " + currentRemindType + " want to stop type" + type + " reset to -1");
            if (needCancelNotify) {
                NotificationSender.getInstance(context).cancelNotification(type);
            }
        }
    }

    //region init
    public void init(Context context) {
        GarriVikLog.i("FCRemindManager", "init");
        if (isInitialized) {
            GarriVikLog.i("FCRemindManager", "init is over");
            return;
        }
        this.context = context.getApplicationContext();
        RestRecordManager.getInstance().initRestRecord(this.context);
        HealthRemindManager.getInstance().initHealthConfig(this.context);

        initRemindSettings();
        startEyeKeepService();

        // Guarded so the instance is registered on the event bus only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isInitialized = true;
    }

    /**
     * Defaults are applied only in memory and only while no health setting has been saved. In
     * minor mode the config is used as loaded.
     */
    public void initRemindSettings() {
        GarriVikLog.i("FCRemindManager", "initRemindSettings");
        isPadMode = CommonUtils.isPad();

        boolean isSetEnable = TimeManagerPrefs.isHealthSettingSet(context);
        ConfigData dto = AppSettingsManager.getConfigData(context);
        if (KeepUtils.needDefaultHealthSetting(context)) {
            //all open by default
            if (dto.isDefaultHealthSetting() && !isSetEnable) {
                GarriVikLog.i("FCRemindManager", "initRemindSettings change to true");
                dto.setEyeSwitch(true);
                RestTimeSettingDTO remindTime = new RestTimeSettingDTO(true, 45, 10);
                dto.setRestTimeSetting(remindTime);
                dto.setLightRemindSwitch(true);
                dto.setShakeRemindSwitch(true);
                dto.setWalkRemindSwitch(true);
                dto.setDistanceRemindSwitch(true);
                dto.setLyingRemindSwitch(true);
                dto.setSittingRemindSwitch(true);
            }
        } else if (TimeManageCommonUtils.isMinorMode(context)) {
            GarriVikLog.i("FCRemindManager", "initRemindSettings is minor mode!");
        } else {
            //sync eye switch from system
            HealthRemindManager.getInstance().syncEyeSwitchFromSystem(dto);
        }

        HealthRemindManager.getInstance().initRemindSettings(dto);
        RestRecordManager.getInstance().initRestRecordData(dto);
    }

    /**
     * Clearing the flag makes the next updateHealthRemindByChangeMode run the full init again.
     */
    public void onParentUnbind() {
        GarriVikLog.i("FCRemindManager", "onParentUnbind");
        TimeManagerPrefs.setHealthSettingSet(context, false);
        stopEyeKeepService();
    }

    public void onRemindSettingChanged(EyeProtectV2DTO eyeProtectV2DTO, String fromWho) {
        if (eyeProtectV2DTO == null) {
            GarriVikLog.i("FCRemindManager", " onRemindSettingChanged eyeProtectV2DTO is null");
            return;
        }
        RestRecordManager.getInstance().updateRestRecordSettings(eyeProtectV2DTO);
        HealthRemindManager.getInstance().onRemindSettingChanged(eyeProtectV2DTO, fromWho);
        AppGazeMonitor.getInstance().updateAlwaysAllowAppData();
    }

    public synchronized void reportScreenStatus() {
        int state = TimeManagerUtils.isScreenOn(context) ? 1 : 0;
        GarriVikLog.i("FCRemindManager", "reportScreenStatusCaseChildRole status = " + state);
        TimeManagerHttpUtil.getInstance().reportScreenOffOrUserPresent(context, state, null, false);
    }

    private void resetCurrentRemindType() {
        setCurrentRemindType(-1);
    }

    /**
     * Sets the field directly, so unlike setCurrentRemindType no status change is sent.
     */
    public void onRestRemindDestroy() {
        GarriVikLog.i("FCRemindManager", "onRestRemindDestroy");
        currentRemindType = -1;
        if (TimeManagerUtils.isScreenOn(context)) {
            RestRecordManager.getInstance().startRestRecord();
        } else {
            AppGazeMonitor.getInstance().resetCurrentPackageName();
        }
    }

    public int getCurrentRemindType() {
        return currentRemindType;
    }

    /**
     * The parent is told of a status change only on the move from a showing remind to none.
     */
    public void setCurrentRemindType(int remindType) {
        if (currentRemindType > 0 && remindType == -1) {
            KeepUtils.notifyStatusChanged(context, -1);
        }
        currentRemindType = remindType;
    }

    /**
     * Types 70 and 71 share code 9. Unknown types fall back to 1, the rest code.
     */
    public int getRemindReasonCode(int remindType) {
        //rest default
        int remindReason = 1;
        switch (remindType) {
            //疲劳提醒
            case 10:
                remindReason = 1;
                break;
            case 20:
                remindReason = 2;
                break;
            case 42:
                remindReason = 6;
                break;
            case 40:
                remindReason = 4;
                break;
            case 41:
                remindReason = 5;
                break;
            case 50:
                remindReason = 7;
                break;
            case 60:
                remindReason = 8;
                break;
            case 70:
            case 71:
                remindReason = 9;
                break;
            case 30:
                remindReason = 3;
                break;
            default:
                break;
        }
        //others default
        return remindReason;
    }

    public Context getContext() {
        return this.context;
    }

    //region vpush event
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStartServiceEvent(ForegroundStateEvent startForundServiceEvent) {
        GarriVikLog.i("FCRemindManager", "onStartServiceEvent startForundServiceEvent : " + startForundServiceEvent);
        if (startForundServiceEvent == null) {
            return;
        }
        if (startForundServiceEvent.pendingDispatch) {
            if (!pendingPushId.isEmpty()) {
                PushMessageReceiver.dispatchPushMessage(pendingPushId, CommonAppFeature.getInstance(), "vpush");
                pendingPushId = "";
            }
        } else {
            if (startForundServiceEvent.locationStart) {
                pendingPushId = startForundServiceEvent.pushId;
                startLocationService();
            } else {
                pendingPushId = "";
                if (TimeManagerUtils.isScreenOn(context)) {
                    stopLocationService();
                }
            }
        }
    }
}
