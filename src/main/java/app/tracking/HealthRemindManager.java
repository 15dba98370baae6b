/*
 * Keeps in-memory copies of the health-reminder switches (eye protection, light, walk, shake,
 * distance, sitting, lying, gaze) and turns them into sensor registrations, reminder windows, the
 * system night-display state and, on pads, a camera detection service. initHealthConfig must run
 * before anything else, because it sets the context, the window helper, the light sensor wrapper
 * and the ColorDisplayManager that every other method reads; initRemindSettings then loads the
 * switches from ConfigData. Changes arrive either as a whole DTO through onRemindSettingChanged,
 * which acts only on switches that differ, or through single setters, and both paths end in
 * checkSensorService, which re-applies every registration while the screen is on. A
 * ContentObserver keeps eyeSwitchOn in step with the system night-display setting and saves each
 * change on a pool thread.
 */
package app.tracking;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.hardware.display.ColorDisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.EyeProtectV2DTO;
import com.vivo.garrivik.local.common.IBabyCarePadArouterService;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.notification.NotificationDispatcher;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.PadHealthRemindWindowManager;
import com.vivo.garrivik.local.view.TimeManagerActivity;

import app.childmode.KeepUtils;
import app.model2.ExpandedHolder;
import app.remind.RemindManager;
import app.restrict.FloatingWindowManager;
import app.sensor.DistanceSensorManager;
import app.sensor.LightSensorManager;
import app.sensor.LinearAccelSensorManager;
import app.sensor.PostureSensorManager;
import app.sensor.VideoChatChecker;
import app.sensor.WalkSensorManager;
import app.timemanager.AppSettingsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HealthRemindManager {
    private static final String TAG = "HealthRemindManager";

    /**
     * Cached switch states, compared against incoming DTO values so that only flips trigger
     * register or unregister work; they start false until initRemindSettings copies them from
     * ConfigData.
     */
    private boolean eyeSwitchOn;
    private boolean lightRemindOn;
    private boolean walkRemindOn;
    private boolean shakeRemindOn;
    private boolean distanceRemindOn;
    private boolean lyingRemindOn;
    private boolean sittingRemindOn;
    /**
     * Holds the application context set by initHealthConfig; it stays null until then, and
     * checkSensorService and startRemindFlowWindow return early while it is null.
     */
    private Context context;
    private PadHealthRemindWindowManager remindHelper;
    private LightSensorManager visionProtect;
    /**
     * Read and written through getEyeProtectMode and setEyeProtectMode, which catch any exception,
     * so an unset manager reads as night display off.
     */
    private ColorDisplayManager colorDisplay;
    /**
     * Computed once in initHealthConfig; gates the camera detection service and the delayed
     * checkCameraDetection call.
     */
    private boolean isPad;

    // 标志位：确保眼部保护模式的内容观察者只注册一次，避免重复注册导致 onChange 被多次触发
    private boolean eyeObserverRegistered = false;

    // 标志位：记录是否开启了抬头专注检测（Gaze Detection）功能开关
    private boolean gazeDetectionSwitch = false;

    // 标志位：记录 Camera 后台检测服务当前是否已启动，防止重复启动服务
    public boolean cameraServiceStarted = false;

    // 标志位：提醒开关变化后是否需要上报权限状态
    public boolean needsSync = false;

    /**
     * 单例模式实现（静态内部类）
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM's class
         * initialization creates exactly one instance lazily and thread-safely without explicit
         * locking.
         */
        private static final HealthRemindManager instance = new HealthRemindManager();
    }

    public static HealthRemindManager getInstance() {
        return SingletonHolder.instance;
    }

    private HealthRemindManager() {
    }

    /**
     * Needs initHealthConfig to have created remindHelper first.
     */
    public void startRemindService() {
        remindHelper.startRemind();
    }

    /**
     * Applies a new settings DTO by diffing each switch against the cached field: only switches
     * that changed are registered or unregistered, then checkSensorService(false) re-applies the
     * whole set and, if any step raised needsSync, the permission map is pushed to the server.
     */
    public void onRemindSettingChanged(EyeProtectV2DTO mEyeProtectDTO, String transactionId) {
        GarriVikLog.verbose(TAG, "onRemindSettingChanged " + mEyeProtectDTO);
        // The first-sync notification is sent only in child mode, only when there is no
        // transaction id, and only while the first-sync pref is still set; clearing the pref first
        // keeps it to a single notification.
        if (KeepUtils.isChildMode(context) && TextUtils.isEmpty(transactionId)
                && TimeManagerPrefs.isFirstSyncConfigData(context)) { // 首次同步配置时发送通知
            TimeManagerPrefs.setFirstSyncConfigData(context, false);
            showTimeManagerNotification(context);
        }
        // Carries the transaction id plus camera and bodyMovement flags (1 granted, 0 not); it is
        // built on every call but only sent when needsSync ends up true.
        Map<String, Object> params = new HashMap<>(3);
        params.put("transactionId", transactionId);
        if (hasRequiredPermission(0)) {
            params.put("camera", 1);
        } else {
            params.put("camera", 0);
        }
        if (hasRequiredPermission(1)) {
            params.put("bodyMovement", 1);
        } else {
            params.put("bodyMovement", 0);
        }

        // The light sensor wrapper may have been released, so it is recreated lazily before the
        // light branch below can use it.
        if (visionProtect == null){
            visionProtect = new LightSensorManager(context);
        }

        // A changed eye switch is pushed to the system night display right away; an unchanged one
        // is left to checkSensorService, which reconciles it with the system value.
        if (eyeSwitchOn != mEyeProtectDTO.isEyeSwitch()) {
            eyeSwitchOn = mEyeProtectDTO.isEyeSwitch();
            GarriVikLog.verbose(TAG, "mEyeSwitchOn changed to " + eyeSwitchOn);
            setEyeProtectMode(eyeSwitchOn);
        }

        // Read once and shared with applyRemindSettings so that every sensor branch in this call
        // sees the same screen state.
        boolean screenOn = TimeManagerUtils.isScreenOn(context);
        if (walkRemindOn != mEyeProtectDTO.isWalkRemindSwitch()) {
            walkRemindOn = mEyeProtectDTO.isWalkRemindSwitch();
            GarriVikLog.verbose(TAG, "walkRemind changed to " + walkRemindOn);
            // if-else(walk): 步数统计传感器的注册与注销，步行提醒的开关
            if (walkRemindOn) {
                // Turning walk reminders on requests a permission report only on non-pad ROMs.
                if (!CommonUtils.isPadRom()) {
                    needsSync = true;
                }
                // With the screen off no listener is registered here; checkSensorService later
                // registers it once the screen is on, since it returns early while the screen is
                // off.
                if (screenOn) { // 如果屏幕是开着的：注册步数传感器监听
                    WalkSensorManager.getInstance().registerWalkListener();
                }
            } else {
                WalkSensorManager.getInstance().unregisterWalkListener();
                // Turning walk reminders off also hides a reminder that is already showing of type
                // 50, the type isRemindOn ties to the walk switch.
                if (RemindManager.getInstance().getCurrentRemindType() == 50) {
                    RemindManager.getInstance().hideRemindView(50);
                }
            }
        }

        if (lightRemindOn != mEyeProtectDTO.isLightRemindSwitch()) {
            lightRemindOn = mEyeProtectDTO.isLightRemindSwitch();
            GarriVikLog.verbose(TAG, "lightRemind changed to " + lightRemindOn);
            if (lightRemindOn) { // if-else(light): 注册监听光照传感器、注销光照
                if (screenOn) {
                    visionProtect.registerLightListener();
                }
            } else { //  lightRemindOn == false
                visionProtect.unregisterLightListener();
                // Types 70 and 71 are the two types isRemindOn ties to the light switch; whichever
                // one is currently shown is hidden by its own type.
                if (RemindManager.getInstance().getCurrentRemindType() == 70
                        || RemindManager.getInstance().getCurrentRemindType() == 71) {
                    RemindManager.getInstance().hideRemindView(RemindManager.getInstance().getCurrentRemindType());
                }
            }
        }

        // Runs after the walk and light branches so its needsSync changes are in place before the
        // check at the end of this method.
        applyRemindSettings(screenOn, mEyeProtectDTO);
        checkSensorService(false);

        // needsSync is cleared before the push, so one report covers all switches turned on in
        // this call; for example, turning shake and lying on together sends the map once.
        if (needsSync) { // 上报权限状态
            needsSync = false;
            ApiClient.getInstance().pushBackVersionProtectMessage(params, context);
        }
    }

    /**
     * Handles the shake, distance, posture and gaze switches in the same diff-then-register way,
     * raising needsSync for newly enabled sensors: shake and lying on any device, distance and
     * sitting only on pad ROMs.
     */
    private void applyRemindSettings(boolean screenOn, EyeProtectV2DTO mEyeProtectDTO) {
        if (shakeRemindOn != mEyeProtectDTO.isShakeRemindSwitch()) {
            shakeRemindOn = mEyeProtectDTO.isShakeRemindSwitch();
            GarriVikLog.verbose(TAG, "snakeRemind changed to " + shakeRemindOn);
            if (shakeRemindOn) {
                needsSync = true;
                if (screenOn) {
                    LinearAccelSensorManager.getInstance().registerLinearSensor();
                }
            } else {
                LinearAccelSensorManager.getInstance().unregisterLinearSensor();
                if (RemindManager.getInstance().getCurrentRemindType() == 60) {
                    RemindManager.getInstance().hideRemindView(60);
                }
            }
        }

        // On a pad, enabling distance also matters to checkCameraDetection, which starts the
        // camera service whenever distance, sitting, lying or gaze detection is on.
        if (distanceRemindOn != mEyeProtectDTO.isDistanceRemindSwitch()) {
            distanceRemindOn = mEyeProtectDTO.isDistanceRemindSwitch();
            GarriVikLog.verbose(TAG, "distanceRemind changed to " + distanceRemindOn);
            if (distanceRemindOn) {
                if (CommonUtils.isPadRom()) {
                    needsSync = true;
                }
                if (screenOn) {
                    DistanceSensorManager.getInstance().registerDistanceSensor();
                }
            } else {
                DistanceSensorManager.getInstance().unregisterDistanceSensor();
                if (RemindManager.getInstance().getCurrentRemindType() == 20) {
                    RemindManager.getInstance().hideRemindView(20);
                }
            }
        }

        // if-else(pos): 姿势传感器的注册与注销、弹窗的重置，处理坐姿与躺姿提醒
        if ((sittingRemindOn != mEyeProtectDTO.isSittingRemindSwitch())
                || (lyingRemindOn != mEyeProtectDTO.isLyingRemindSwitch())) {
            sittingRemindOn = mEyeProtectDTO.isSittingRemindSwitch();
            lyingRemindOn = mEyeProtectDTO.isLyingRemindSwitch();
            GarriVikLog.verbose(TAG, "sit and lying Remind changed to " + sittingRemindOn + " " + lyingRemindOn);
            if (sittingRemindOn || lyingRemindOn) {
                if (lyingRemindOn) {
                    needsSync = true;
                }
                if (sittingRemindOn && CommonUtils.isPadRom()) {
                    needsSync = true;
                }
                if (screenOn) {
                    PostureSensorManager.getInstance().registerPostureSensor();
                }
            } else {
                PostureSensorManager.getInstance().unregisterPostureSensor(); // 注销姿势传感器
            }
            // Hides a shown sitting (40 to 42) or lying (30) reminder whose switch is now off,
            // even when the other posture switch keeps the sensor registered.
            resetFlowWindowIfNeeded();
        }

        // 处理抬头专注检测开关mGazeDetectionSwitch的变化
        if (gazeDetectionSwitch != mEyeProtectDTO.isConcentrationOpen()) {
            updateGazeDetectionSwitch(context);
        }
    }

    /**
     * 根据抬头专注检测的应用列表更新检测开关状态
     */
    private void updateGazeDetectionSwitch(final Context context) {
        // The switch is on only when at least one gaze app is configured; a null list counts the
        // same as an empty one.
        List<AppGazeInfoDO> appGazeInfoDOList = AppSettingsManager.getAppGazeInfoList(context);
        if (appGazeInfoDOList != null && appGazeInfoDOList.size() > 0) {
            gazeDetectionSwitch = true;
        } else {
            gazeDetectionSwitch = false;
        }
        GarriVikLog.verbose(TAG, "updateGazeDetectionSwitch mGazeDetectionSwitch = " + gazeDetectionSwitch);
    }


    /**
     * Forwards to the window helper, so initHealthConfig must have run.
     */
    public void sendRemindType(int remindType) {
        remindHelper.showRemindView(remindType);
    }

    /**
     * Builds the command bundle for the floating window: each known remind type picks its picture,
     * text and click report type, while an unknown type keeps the defaults, the rest picture, the
     * eye-protect category, empty text and report type -1.
     */
    public void startRemindFlowWindow(int remindType) {
        if (context == null) {
            return;
        }

        GarriVikLog.verbose(TAG, "startRemindFlowWindow type = " + remindType);
        Bundle data = new Bundle();
        data.putString("action", "show_flowting_window");
        // For example, type 60 selects the shake picture, the screen-shake text and report type 3;
        // type 10 also swaps the category for the remaining-time label.
        int reportType = -1;
        String tipsContent = "";
        String reminderCategory = context.getString(R.string.eye_protect);
        int reminderPic = R.drawable.remind_rest_flowtingwindow;
        switch (remindType) {
            case 71:
                reminderPic = R.drawable.remind_highlight_flowtingwindow;
                tipsContent = context.getString(R.string.remind_light_too_bright);
                reportType = 5;
                break;
            case 70:
                reminderPic = R.drawable.remind_lowlight_flowtingwindow;
                tipsContent = context.getString(R.string.remind_light_too_dark);
                reportType = 4;
                break;
            case 50:
                reminderPic = R.drawable.remind_walk_flowtingwindow;
                tipsContent = context.getString(R.string.remind_do_not_look_when_walk);
                reportType = 2;
                break;
            case 60:
                reminderPic = R.drawable.remind_shake_flowtingwindow;
                tipsContent = context.getString(R.string.remind_screen_shake);
                reportType = 3;
                break;
            case 30:
                reminderPic = R.drawable.health_remind_sitting_flowtingwindow;
                tipsContent = context.getString(R.string.remind_do_not_lay_to_look);
                reportType = 1;
                break;
            case 10:
                reminderPic = R.drawable.remind_rest_flowtingwindow;
                tipsContent = "05:00";
                reminderCategory = context.getString(R.string.time_manager_app_detail_limit_remain_time);
                reportType = 6;
                break;
            default:
                break;
        }

        // Any exception from the floating window manager is only logged, so a failed display never
        // reaches the caller.
        try {
            data.putString("reminder_string", tipsContent);
            data.putString("reminder_category", reminderCategory);
            data.putInt("reminder_pic", reminderPic);
            data.putInt("reminder_type", remindType);
            data.putInt("reminder_notification_click_report_type", reportType);
            FloatingWindowManager.getInstance().handleCommand(context, data);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "start remind error " + " " + e.getMessage());
        }
    }

    /** The screen went off: a shown health reminder is taken down. */
    public void onScreenOff() {
        dismissRemindView();
    }

    /** Takes down the health reminder window, when one is shown. */
    public void dismissRemindView() {
        if (remindHelper != null) {
            remindHelper.hideRemindView();
        }
    }

    /**
     * Takes everything down in order: the night-display observer first so no more config writes
     * are queued, then all sensors and monitors, then the window view.
     */
    public void stopEyeKeepService() {
        GarriVikLog.verbose(TAG, "stopEyeKeepService");
        unregisterEyeProtectObserver();
        destroyVisionProtect();
        // 销毁windowView
        if (remindHelper != null) {
            remindHelper.destroyWindowView();
        }
    }

    /**
     * Releases every sensor listener and monitor no matter which switches are on; unregistering a
     * sensor that was never registered is left to each manager.
     */
    public void destroyVisionProtect() {
        GarriVikLog.verbose(TAG, "destoryVisotionProtect");
        if (visionProtect != null) {
            visionProtect.unregisterLightListener();
        }
        // The camera service is stopped only on a pad with a reminder that needs it and with
        // camera permission; the service is looked up by its ARouter path and a null lookup is
        // only logged.
        if (needsCameraService() && KeepUtils.hasCameraPermission(context)) {
            IBabyCarePadArouterService arouterService = (IBabyCarePadArouterService)
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/baby/care/pad/module/service").navigation();
            if (arouterService != null){
                arouterService.stopService(context);
            } else {
                GarriVikLog.verbose(TAG, "arouterService is null");
            }
        }
        WalkSensorManager.getInstance().unregisterWalkListener();
        LinearAccelSensorManager.getInstance().unregisterLinearSensor();
        PostureSensorManager.getInstance().unregisterPostureSensor();
        DistanceSensorManager.getInstance().unregisterDistanceSensor();
        AppGazeMonitor.getInstance().stopMonitor();
        VideoChatChecker.getInstance().stopCheck();
    }

    /**
     * @param mConfigData ConfigData
     */
    public void syncEyeSwitchFromSystem(ConfigData mConfigData) {
        try {
            int value = Settings.Secure.getInt(context.getContentResolver(),
                    "night_display_activated");
            mConfigData.setEyeSwitch(value == 1);
        } catch (Settings.SettingNotFoundException e) {
            GarriVikLog.error(TAG, "sysmode setting not found");
        }
    }

    /**
     * Both the flag and a non-null context are required, so calling this before initHealthConfig
     * does nothing.
     */
    public void registerEyeProtectObserverIfNeeded() {
        if (eyeObserverRegistered) {
            return;
        }
        if (context != null) {
            registerEyeProtectObserver();
        }
    }

    /**
     * When the cached switch and the system state disagree, the observer callback adopts the
     * system value; its argument is ignored because onChange reads the mode itself.
     */
    public void syncEyeProtectMode() {
        boolean currentEyeMode = getEyeProtectMode();
        if (eyeSwitchOn != currentEyeMode) {
            eyeProtectObserver.onChange(currentEyeMode);
        }
    }

    /**
     * Maps a remind type to its switch: 70 and 71 share the light switch, 40 to 42 share the
     * sitting switch, and any unlisted type counts as off.
     */
    public boolean isRemindOn(int remindType) {
        switch (remindType) {
            case 20:
                return distanceRemindOn;
            case 30:
                return lyingRemindOn;
            case 50:
                return walkRemindOn;
            case 60:
                return shakeRemindOn;
            case 70:
            case 71:
                return lightRemindOn;
            case 40:
            case 41:
            case 42:
                return sittingRemindOn;
            default:
                return false;
        }
    }

    /**
     * 内容观察者：检测系统护眼模式改变
     */
    private ContentObserver eyeProtectObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            boolean eyemode = getEyeProtectMode();
            GarriVikLog.verbose(TAG, "eyeProtectObserver-eye protect change to " + eyemode + ", old value:"
                    + eyeSwitchOn);
            // An echo of a change this manager already knows about, including one made by
            // setEyeProtectMode, stops here so nothing is posted or saved twice.
            if (eyeSwitchOn == eyemode) {
                return;
            }
            eyeSwitchOn = eyemode;
            // Notifies event bus subscribers right away, before the slower config save below.
            EventBus.getDefault().post(new ExpandedHolder(eyemode));
            ThreadUtils.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the field again on the pool thread, so a later change that arrives
                    // before this runs is the value saved.
                    GarriVikLog.verbose(TAG, "start postConfig, mEyeSwitchOn:" + eyeSwitchOn);
                    ConfigData mConfigData = AppSettingsManager.getConfigData(context);
                    mConfigData.setEyeSwitch(eyeSwitchOn);
                    AppSettingsManager.saveConfigData(context, mConfigData, false);
                    // Only in child mode is the change marked as altered and uploaded as the
                    // eye_protect_v3 config.
                    if (KeepUtils.isChildMode(context)) {
                        TimeManagerPrefs.setAlterHealthRemindSetting(context, true);
                        ApiClient.getInstance().postConfig(context, "eye_protect_v3", null, false);
                    }
                }
            });
        }
    };

    /**
     * Clears the flag before unregistering so a later registerEyeProtectObserver can register
     * again.
     */
    private void unregisterEyeProtectObserver() {
        GarriVikLog.verbose(TAG, "unregisterEyePeotectChange");
        if (eyeObserverRegistered) {
            eyeObserverRegistered = false;
            context.getContentResolver().unregisterContentObserver(eyeProtectObserver);
        }
    }

    private void registerEyeProtectObserver() {
        GarriVikLog.verbose(TAG, "registerEyeProtectChange mEyeProtectListenerRegistered : " + eyeObserverRegistered);
        if (!eyeObserverRegistered) {
            eyeObserverRegistered = true;
            // Watches the secure night_display_activated setting; the true argument also notifies
            // for descendant URIs.
            context.getContentResolver()
                    .registerContentObserver(
                            Settings.Secure.getUriFor("night_display_activated"),
                            true,
                            eyeProtectObserver);
        }
    }

    /**
     * Reads the current type once and hides it only when it belongs to a posture switch that is
     * now off: 40 to 42 when sitting is off, 30 when lying is off.
     */
    private void resetFlowWindowIfNeeded() {
        int remindType = RemindManager.getInstance().getCurrentRemindType();
        if (!sittingRemindOn) {
            if (remindType == 40 || remindType == 41
                    || remindType == 42) {
                RemindManager.getInstance().hideRemindView(remindType);
            }
        }

        if (!lyingRemindOn && remindType == 30) {
            RemindManager.getInstance().hideRemindView(remindType);
        }
    }

    public boolean isLightRemindOn() {
        return lightRemindOn;
    }

    public boolean isWalkRemindOn() {
        return walkRemindOn;
    }

    public boolean isDistanceRemindOn() {
        return distanceRemindOn;
    }

    public boolean isLyingRemindOn() {
        return lyingRemindOn;
    }

    public boolean isSittingRemindOn() {
        return sittingRemindOn;
    }

    public boolean isGazeDetectionOn() {
        return gazeDetectionSwitch;
    }

    /**
     * True only on a pad with at least one camera-based reminder on; destroyVisionProtect uses it
     * to decide whether to stop the camera service.
     */
    public boolean needsCameraService() {
        return (distanceRemindOn || sittingRemindOn || lyingRemindOn || gazeDetectionSwitch)
                && isPad;
    }

    /**
     * Re-applies every cached switch to the sensors, so it is safe to call repeatedly: enabled
     * sensors are registered and disabled ones unregistered, with any stale reminder hidden first.
     * It does nothing while the screen is off or before initHealthConfig.
     */
    public void checkSensorService(boolean fromInit) {
        GarriVikLog.verbose(TAG, "checkSensorService eyeSwitch:" + eyeSwitchOn + ", light:" + lightRemindOn
                    + ", walk:" + walkRemindOn + ", distance:" + distanceRemindOn + ", shake:" + shakeRemindOn
                    + ", sitting:" + sittingRemindOn + ",lying:" + lyingRemindOn);

        GarriVikLog.verbose(TAG, "checkSensorService");
        if (context == null || !TimeManagerUtils.isScreenOn(context)) {
            GarriVikLog.verbose(TAG,
                    "checkSensorService mContext == null or isScreenOff");
            return;
        }
        GarriVikLog.verbose(TAG,
                "checkSensorService isChild = " + (KeepUtils.isChildMode(context)));
        boolean currentEyeMode = getEyeProtectMode();
        GarriVikLog.verbose(TAG, "checkSensorService currentEyeMode = " + currentEyeMode + ", fromInit = " + fromInit);
        // Resolves a mismatch between the cached eye switch and the system: at init the stored
        // switch wins and is written to the system; otherwise the system wins through the
        // observer, which updates and saves the cache.
        if (eyeSwitchOn != currentEyeMode) {
            if (fromInit) {
                setEyeProtectMode(eyeSwitchOn); // 按开关状态设置系统护眼模式
            } else {
                eyeProtectObserver.onChange(currentEyeMode); // 通知观察就好
            }
        }
        // 【抬头专注检测】开启检测
        AppGazeMonitor.getInstance().startMonitor();

        // 【视频通话检测】开启检测
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoChatChecker.getInstance().startCheck();
            }
        }, 5 * 1000);

        if (visionProtect == null) {
            visionProtect = new LightSensorManager(context);
        }
        // if-else(light): 注册、注销光照传感器监听
        if (lightRemindOn){
            visionProtect.registerLightListener();
        } else {
            if (RemindManager.getInstance().getCurrentRemindType() == 70
                    || RemindManager.getInstance().getCurrentRemindType() == 71) {
                RemindManager.getInstance().hideRemindView(RemindManager.getInstance().getCurrentRemindType());
            }
            visionProtect.unregisterLightListener();
        }

        // if-else(walk): 步行传感器注册、取消注册
        if (walkRemindOn) {
            WalkSensorManager.getInstance().registerWalkListener();
        } else {
            if (RemindManager.getInstance().getCurrentRemindType() == 50) {
                RemindManager.getInstance().hideRemindView(50);
            }
            WalkSensorManager.getInstance().unregisterWalkListener();
        }

        // if-else(shake): 手机抖动传感器的注册、注销
        if (shakeRemindOn) {
            LinearAccelSensorManager.getInstance().registerLinearSensor();
        } else {
            if (RemindManager.getInstance().getCurrentRemindType() == 60) {
                RemindManager.getInstance().hideRemindView(60);
            }
            LinearAccelSensorManager.getInstance().unregisterLinearSensor();
        }

        // if-else(dis): 接近传感器的注册、注销
        if (distanceRemindOn) {
            DistanceSensorManager.getInstance().registerDistanceSensor();
        } else {
            if (RemindManager.getInstance().getCurrentRemindType() == 20) {
                RemindManager.getInstance().hideRemindView(20);
            }
            DistanceSensorManager.getInstance().unregisterDistanceSensor();
        }

        // if-else(pos): 姿势传感器的注册、注销
        if (!sittingRemindOn && !lyingRemindOn) {
            resetFlowWindowIfNeeded();
            PostureSensorManager.getInstance().unregisterPostureSensor();
        } else {
            PostureSensorManager.getInstance().registerPostureSensor();
        }
        // Handled apart from the branch above because lying can be off while sitting keeps the
        // posture sensor registered.
        if (!lyingRemindOn) {
            if (RemindManager.getInstance().getCurrentRemindType() == 30) {
                RemindManager.getInstance().hideRemindView(30);
            }
        }

        // if-exe: 延迟检查前置摄像头检测服务
        if (isPad) {
            // At init the camera check waits 3000 ms; otherwise it is posted with no delay, which
            // still runs on a later main-thread pass.
            long delay = 0;
            if (fromInit) {
                delay = 3000;
            }
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCameraDetection();
                }
            }, delay);
        }
    }

    /**
     * Starts the camera detection service once when any camera-based reminder is on, and stops it
     * when none is; cameraServiceStarted prevents a second start or a stop of a service that was
     * not started.
     */
    public void checkCameraDetection() {
        GarriVikLog.verbose(TAG, "checkJiganDetection mSittingRemindOn: " + sittingRemindOn
                + " mLyingRemindOn: " + lyingRemindOn + " mDevoteDetectionSwitch: " + gazeDetectionSwitch);
        // if-else: 处理前置摄像头开关
        if (distanceRemindOn || sittingRemindOn || lyingRemindOn || gazeDetectionSwitch) {
            // if-exe: 前置摄像头开启
            if (isPad){
                GarriVikLog.verbose(TAG, "checkJiganDetection isCameraServiceStarted = " + cameraServiceStarted);
                // The service starts only with camera permission; without it the check is repeated
                // on the next checkSensorService pass.
                if (KeepUtils.hasCameraPermission(context)
                        && (!cameraServiceStarted)) {
                    try {
                        GarriVikLog.verbose(TAG, "checkJiganDetection startService");
                        IBabyCarePadArouterService arouterService = (IBabyCarePadArouterService)
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/baby/care/pad/module/service").navigation();
                        if (arouterService != null){
                            arouterService.startService(context);
                            // The flag is set only after startService returns, so a null service
                            // lookup or an exception leaves it false and a later call tries again.
                            cameraServiceStarted = true;
                        } else {
                            GarriVikLog.verbose(TAG, "arouterService is null");
                        }

                    } catch (Exception e) {
                        GarriVikLog.error(TAG, "checkJiganDetection startService e = " + e);
                    }
                }
            } else {
                GarriVikLog.verbose(TAG, "checkJiganDetection is not pad");
            }
        } else {
            // The stop branch does not check isPad; it relies on cameraServiceStarted, which only
            // the pad branch above sets to true.
            if (cameraServiceStarted){
                try {
                    GarriVikLog.verbose(TAG, "checkJiganDetection stopService");
                    IBabyCarePadArouterService arouterService = (IBabyCarePadArouterService)
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/baby/care/pad/module/service").navigation();
                    if (arouterService != null){
                        arouterService.stopService(context);
                        cameraServiceStarted = false;
                    } else {
                        GarriVikLog.verbose(TAG, "arouterService is null");
                    }
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "checkJiganDetection stopService e = " + e);
                }
            }
        }
    }

    /**
     * Needs initHealthConfig first: the gaze recompute and the observer registration both use the
     * stored context.
     */
    public void initRemindSettings(ConfigData mConfigData) {
        GarriVikLog.verbose(TAG, "initHealthRemindData");
        eyeSwitchOn = mConfigData.isEyeSwitch();
        lightRemindOn = mConfigData.isLightRemindSwitch();
        walkRemindOn = mConfigData.isWalkRemindSwitch();
        shakeRemindOn = mConfigData.isShakeRemindSwitch();
        distanceRemindOn = mConfigData.isDistanceRemindSwitch();
        lyingRemindOn = mConfigData.isLyingRemindSwitch();
        sittingRemindOn = mConfigData.isSittingRemindSwitch();
        // Gaze detection is not read from the config but derived from whether any gaze apps are
        // listed.
        updateGazeDetectionSwitch(context);
        registerEyeProtectObserver();
        GarriVikLog.verbose(TAG, "initRemindSettings eyeSwitch:" + eyeSwitchOn + ", light:" + lightRemindOn
                + ", walk:" + walkRemindOn);
    }

    public void initHealthConfig(Context context) {
        GarriVikLog.verbose(TAG, "initHealthConfig");
        // Keeps the application context so the singleton does not hold an activity; the window
        // helper below gets the context exactly as passed in.
        this.context = context.getApplicationContext();
        remindHelper = new PadHealthRemindWindowManager(context);
        visionProtect = new LightSensorManager(this.context);
        colorDisplay = this.context.getSystemService(ColorDisplayManager.class);
        isPad = CommonUtils.isPadRom();
    }

    /**
     * Each setter below changes one cached switch and then calls checkSensorService(false) to
     * apply it; unlike onRemindSettingChanged they raise no needsSync.
     */
    public void setWalkRemindOn(boolean walkRemindOn) {
        GarriVikLog.verbose(TAG, "setWalkRemindOn walkRemindOn: " + walkRemindOn);
        this.walkRemindOn = walkRemindOn;
        checkSensorService(false);
    }

    public void setShakeSwitchOn(boolean shakeSwitchOn) {
        GarriVikLog.verbose(TAG, "setShakeSwitchOn shakeSwitchOn: " + shakeSwitchOn);
        this.shakeRemindOn = shakeSwitchOn;
        checkSensorService(false);
    }

    /**
     * The boolean result of setNightDisplayActivated is only logged, so a failed change leaves the
     * cached switch and the system out of step until the next reconcile in checkSensorService or
     * syncEyeProtectMode.
     */
    public void setEyeProtectMode(boolean currentEyeProtectMode) {
        boolean isSuccess = false;
        boolean lastEyeProtectMode = false;
        try {
            lastEyeProtectMode = getEyeProtectMode();
            isSuccess = colorDisplay.setNightDisplayActivated(currentEyeProtectMode);
        } catch (Exception e) {
            GarriVikLog.verbose(TAG, "setEyeProtectMode e " + e);
        }
        GarriVikLog.verbose(TAG, "setEyeProtectMode result:" + isSuccess +
                ",currentEyeProtectMode:"+currentEyeProtectMode + ",lastEyeProtectMode:"+lastEyeProtectMode);
    }

    public void setEyeSwitchOn(boolean eyeSwitchOn) {
        GarriVikLog.verbose(TAG, "setEyeSwitchOn eyeSwitchOn : " + eyeSwitchOn);
        // Writing the system first makes the states match, so the following checkSensorService
        // pass does not fire the observer callback to undo the change.
        this.eyeSwitchOn = eyeSwitchOn;
        boolean currentEyeMode = getEyeProtectMode();
        GarriVikLog.verbose(TAG, "setEyeSwitchOn currentEyeMode = " + currentEyeMode);
        if (eyeSwitchOn != currentEyeMode) {
            setEyeProtectMode(eyeSwitchOn);
        }
        checkSensorService(false);
    }

    public void setLightRemindOn(boolean lightRemindOn) {
        GarriVikLog.verbose(TAG, "setLightRemindOn lightRemindOn : " + lightRemindOn);
        this.lightRemindOn = lightRemindOn;
        checkSensorService(false);
    }

    public void setDistanceRemindOn(boolean distanceRemindOn) {
        GarriVikLog.verbose(TAG, "setDistanceRemindOn distanceRemindOn : " + distanceRemindOn);
        this.distanceRemindOn = distanceRemindOn;
        checkSensorService(false);
    }

    public void setLyingRemindOn(boolean lyingRemindOn) {
        GarriVikLog.verbose(TAG, "setLyingRemindOn lyingRemindOn : " + lyingRemindOn);
        this.lyingRemindOn = lyingRemindOn;
        checkSensorService(false);
    }

    public void setSittingRemindOn(boolean sittingRemindOn) {
        GarriVikLog.verbose(TAG, "setSittingRemindOn sittingRemindOn : " + sittingRemindOn);
        this.sittingRemindOn = sittingRemindOn;
        checkSensorService(false);
    }

    public void setGazeDetectionSwitch(boolean devoteDetectionSwitch) {
        GarriVikLog.verbose(TAG, "setGazeDetectionSwitch gazeDetectionSwitch: " + devoteDetectionSwitch);
        this.gazeDetectionSwitch = devoteDetectionSwitch;
        // The switch is also saved to prefs here, which the other setters do not do.
        TimeManagerPrefs.setDevotedDetectionSwitch(context, devoteDetectionSwitch);
        checkSensorService(false);
    }

    /**
     * 获取系统护眼模式当前的状态，通过Android api
     */
    public boolean getEyeProtectMode() {
        GarriVikLog.verbose(TAG, "getEyeProtectMode");
        boolean isNightDisplayActivated = false;
        try {
            isNightDisplayActivated = colorDisplay.isNightDisplayActivated();
        } catch (Exception e) {
            GarriVikLog.verbose(TAG, "getEyeProtectMode e " + e);
        }
        return isNightDisplayActivated;
    }

    /**
     * 检查前置摄像头（0）或运动识别（1）权限
     *
     * @param type 权限类型
     */
    public boolean hasRequiredPermission(int type) {
        switch (type) {
            case 0:
                return KeepUtils.hasPermission(context, Manifest.permission.CAMERA);
            case 1:
                return KeepUtils.hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION);
            default:
                return false;
        }
    }

    public void setCameraServiceStarted(boolean cameraServiceStarted) {
        this.cameraServiceStarted = cameraServiceStarted;
    }

    /**
     * Opens the time manager screen from a notification; SINGLE_TOP with CLEAR_TOP reuses an
     * existing instance instead of stacking a new one.
     */
    private void showTimeManagerNotification(Context context) {
        String title = context.getString(R.string.time_manager);
        String body =  context.getString(R.string.notificetion_first_sync_content_text);
        int notificationId = 10021;
        int smallIconResId = com.vivo.garrivik.local.common.R.drawable.ic_app_icon;
        Intent intent = new Intent(this.context, TimeManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
        // FLAG_IMMUTABLE stops other apps from changing the intent.
        PendingIntentWrapper pendingIntent =
            PendingIntentWrapper.create(
                10021,
                intent,
                null,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, 1);
        NotificationDispatcher.getInstance(context.getApplicationContext())
            .postNotification(notificationId, pendingIntent, title, title, body, smallIconResId, 0L,
                null);
        // The exposure report runs right after the notification is posted.
        TimeManagerDataReportUtils.reportExposureD();
    }
}
