/*
 * Keeps one process-wide reminder controller that loads the reminder switches from the stored
 * config and, when SystemUiUtils reports local mode, registers for screen-off, user-present and
 * rest-alarm broadcasts while driving walk and light sensor listeners and a 45-minute rest alarm.
 * Reminder screens are tracked by showType (1 light, 2 walk, 3 rest, -1 none) with at most one
 * queued pendingType. Dismissing the shown screen either starts the queued one or posts a
 * BooleanStateHolder(true) event. Call init first, since most methods use the context it stores.
 */
package com.vivo.garrivik.local.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.ConfigFromHttpData;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;
import com.vivo.garrivik.local.values.BooleanStateHolder;

import org.greenrobot.eventbus.EventBus;

public class RemindManager{
    private static RemindManager instance = null;
    /**
     * Application context set by init; null until then.
     */
    Context context;
    /**
     * 本次消息类型
     * 如果有未显示的消息则放在pendingType中
     */
    private int showType = -1;

    /**
     * Type waiting behind the shown screen, -1 when none; showRemindActivity only queues a rest
     * screen (3) here, and dismissRemindActivity starts and clears it.
     */
    int pendingType = -1;

    /**
     * 休息计时开始时间
     */
    private long restStartTime = 0;

    /**
     * Compared with the current time in setNewDayTimer: within 5000 ms of it, the running rest
     * period keeps its start time instead of restarting.
     */
    long lastRemindTime = 0;

    /**
     * True from a registering startEyeKeepService until a stopEyeKeepService that completes; keeps
     * screenReceiver from being registered twice.
     */
    private boolean serviceRegistered = false;
    /**
     * Set when setNewDayTimer schedules the rest alarm and cleared only by cancelRestRemindAlarm,
     * so this class schedules at most one at a time.
     */
    private boolean restAlarmSet = false;
    DeviceSensorManager eyeKeeper;

    /**
     * Mirrors the system night display switch from config; onRemindSettingChanged writes the
     * setting only when this value changes.
     */
    boolean eyeSwitchOn = false;
    private boolean lightRemindSwitch = false;
    private boolean walkRemindSwitch = false;
    private boolean restRemindSwitch = false;
    private BroadcastReceiver screenReceiver = new RemindScreenReceiver(this);

    private static final String TAG = "RemindManager";

    final boolean isEyeProtectOn() {
        try {
            // Only the value 1 counts as on; a missing setting reads as 0, and any exception
            // returns false.
            return Settings.Secure.getInt(context.getContentResolver(), "night_display_activated", 0) == 1;
        } catch(Exception e) {
            GarriVikLogger.debug(TAG, "getEyeProtectMode e " + e);
        }
        return false;
    }

    private void initRemindSettings() {
        // Switches are read from storage once here; later onRemindSettingChanged calls overwrite
        // them.
        ConfigData remindConfig = TimeManageDBUtils.queryConfig(context);
        eyeSwitchOn = remindConfig.isEyeSwitch();
        restRemindSwitch = remindConfig.isRestRemindSwitch();
        lightRemindSwitch = remindConfig.isLightRemindSwitch();
        walkRemindSwitch = remindConfig.isWalkRemindSwitch();

        registerEyeProtectObserver();

        GarriVikLogger.debug(TAG, "initRemindSettings eyeSwitch:" + eyeSwitchOn + ", rest:" + restRemindSwitch + ", light:" + lightRemindSwitch + ", walk:" + walkRemindSwitch);
    }

    final void registerEyeKeepListener() {
        GarriVikLogger.debug(TAG, "registerEyeKeepListener eyeSwitch:" + eyeSwitchOn + ", rest:" + restRemindSwitch + ", light:" + lightRemindSwitch + ", walk:" + walkRemindSwitch);
        if (eyeKeeper == null) {
            eyeKeeper = new DeviceSensorManager(context);
        }

        // A listener is added only for an enabled switch; listeners for disabled switches are not
        // unregistered here.
        if (walkRemindSwitch) {
            eyeKeeper.registerWalkListener();
        }
        if (lightRemindSwitch) {
            eyeKeeper.registerLightListener();
        }
        if (restRemindSwitch) {
            setNewDayTimer();
        }
    }

    public boolean isWalkRemindEnabled(){
        return walkRemindSwitch;
    }

    public void onParentBind() {
        GarriVikLogger.debug(TAG, "onParentBind");
        startEyeKeepService();
    }

    public void  onParentUnbind(){
        GarriVikLogger.debug(TAG,"onParentUnbind");
        stopEyeKeepService();
    }

    public void resetRemindState() {
        pendingType = -1;
        showType = -1;
    }

    public void registerEyeProtectObserver() {
        context.getContentResolver().registerContentObserver(
            Settings.Secure.getUriFor("night_display_activated"), true,
            new EyeProtectObserver(this, ThreadUtils.getHandler())
        );
    }

    public void startEyeKeepService() {
        // Local mode is checked on every call, so outside it nothing registers even with switches
        // on.
        final boolean isChild = SystemUiUtils.isLocalMode(context);
        GarriVikLogger.debug(TAG, "startEyeKeepService, regInit:" + serviceRegistered + ", light:" + lightRemindSwitch + ", walk:" + walkRemindSwitch + ", rest:" + restRemindSwitch + " isChild:" + isChild);
        if (!isChild || serviceRegistered) {
            return;
        }
        // With all three switches off there is nothing to listen for, and serviceRegistered stays
        // false so a later call can still register.
        if (!lightRemindSwitch && !walkRemindSwitch && !restRemindSwitch) {
            return;
        }
        serviceRegistered = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Same action as the alarm set in setNewDayTimer, so the rest alarm reaches
        // screenReceiver.
        intentFilter.addAction("com.vivo.garrivik.local.REST_REMINDER");
        context.registerReceiver(screenReceiver, intentFilter);

        // 亮屏时就要注册监听
        if (SystemUiUtils.isScreenInteractive(context)) {
            registerEyeKeepListener();
        }
    }

    public void setNewDayTimer() {
        // No new rest timer while the rest screen (type 3) is showing.
        if (showType == 3) {
            GarriVikLogger.debug(TAG, "current is in rest remind");
            return;
        }
        final long nowTime = System.currentTimeMillis();
        // Example: lastRemindTime 2 s ago and restStartTime 10 min ago keeps the start, so the
        // wait is 35 min; with lastRemindTime 0 or older than 5 s, the period restarts now and
        // waits the full 45 min.
        if (nowTime - lastRemindTime > 5000L) {
            restStartTime = nowTime;
        }
        long timeToWait = (restStartTime + 45 * 60 * 1000L) - nowTime;
        // A period already past 45 min waits a fresh 45 min instead of firing at once.
        if (timeToWait < 0) {
            timeToWait = 45 * 60 * 1000L;
        }
        GarriVikLogger.info(TAG, "setNewDayTimer timeToWait(s):" + timeToWait / 1000L + " hasSet:" + restAlarmSet);
        // An alarm already set is kept; the new timeToWait is then only logged.
        if (!restAlarmSet){
            TimeManagerUtils2.setAlarmClock(context, "com.vivo.garrivik.local.REST_REMINDER", nowTime + timeToWait, TimeManagerUtils2.reserveRequestCode);
            restAlarmSet = true;
        }
    }

    public void stopEyeKeepService() {
        GarriVikLogger.debug(TAG, "stopEyeKeepService, registerInit:" + serviceRegistered);
        // unregisterReceiver would throw for a receiver that was never registered.
        if (!serviceRegistered) {
            return;
        }
        // An exception in any step skips the remaining ones and leaves serviceRegistered true.
        try {
            // 解注册
            eyeKeeper.unregisterWalkListener();
            eyeKeeper.unregisterLightListener();
            cancelRestRemindAlarm();
            context.unregisterReceiver(screenReceiver);
            serviceRegistered = false;
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "stopEyeKeepService e:" + e);
        }
    }

    public static RemindManager getInstance(){
        if(instance == null){
            instance = new RemindManager();
        }
        return instance;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isLightRemindEnabled() {
        return lightRemindSwitch;
    }

    public boolean isRemindSystemFlag() {
        // Stays -1 if reading throws, which, like 0, gives false.
        int schoolFlag = -1;
        try {
            schoolFlag = Settings.Secure.getInt(context.getContentResolver(), "family_care_remind_type", 0);
        } catch (Exception e){
            GarriVikLogger.debug(TAG, "isRemindSystemFlag e " + e);
        }
        GarriVikLogger.debug(TAG, "isRemindSystemFlag " + schoolFlag);
        return schoolFlag == 1;
    }

    public void init(Context _context) {
        context = _context.getApplicationContext();
        eyeKeeper = new DeviceSensorManager(context);
        // A flag left at 1 is reset to 0 and the status bar re-enabled before the settings load.
        if(isRemindSystemFlag()){
            setRemindSystemFlag(false);
            SystemUiUtils.setStatusBarEnabled(context, true);
        }
        initRemindSettings();
    }

    public boolean setRemindSystemFlag(boolean enabled){
        boolean result = false;
        try {
            // The write is tried once more in the catch; result stays false if both attempts
            // throw.
            result = Settings.Secure.putInt(context.getContentResolver(), "family_care_remind_type", enabled ? 1 : 0);
        } catch (Exception e){
            GarriVikLogger.debug(TAG, "setRemindSystemFlag e " + e);
            try {
                result = Settings.Secure.putInt(context.getContentResolver(), "family_care_remind_type", enabled ? 1 : 0);
            } catch (Exception e2) {
                GarriVikLogger.debug(TAG, "setRemindSystemFlag e2 " + e);
            }
        }
        GarriVikLogger.debug(TAG, "setRemindSystemFlag result:" + result + ", enable:" + enabled);
        return result;
    }

    public void startRemindActivity(int msgType) {
        final boolean isChild = SystemUiUtils.isLocalMode(context);
        GarriVikLogger.debug(TAG, "startRemindActivity type:" + msgType + " showType:" + showType + " isChild:" + isChild);
        // Outside local mode the request is dropped; showRemindActivity does not check the mode
        // itself.
        if (!isChild) {
            return;
        }
        showRemindActivity(msgType);
    }

    /**
     * Shows or queues the remind screen on a device of any role. The health reminders, which
     * check their own switches, come here through KeepUtils.
     */
    public void showRemindActivity(int msgType) {
        // Any shown type blocks a new screen. Example: with light (1) showing, a rest request (3)
        // is queued; a walk request (2), or any request while rest shows, is dropped.
        if (this.showType > 0) {
            if (msgType == 3 && showType < 3) {
                pendingType = msgType;
            }
        } else {
            SystemUiUtils.startRemindActivity(context, msgType);
            // Recorded only after the screen is started; dismissRemindActivity clears it.
            showType = msgType;
        }
    }

    public void onRemindSettingChanged(ConfigFromHttpData config) {
        GarriVikLogger.debug(TAG, "onRemindSettingChanged " + config);
        if(eyeKeeper == null){
            eyeKeeper = new DeviceSensorManager(context);
        }
        // Writing only on a change leaves the current system night display setting untouched when
        // the config's eye switch is unchanged.
        if(eyeSwitchOn !=  config.isEyeSwitch()) {
            eyeSwitchOn = config.isEyeSwitch();
            GarriVikLogger.debug(TAG, "mEyeSwitchOn changed to " + eyeSwitchOn);
            setEyeProtectMode(eyeSwitchOn);
        }

        // Read once for all three switches; with the screen off, newly enabled listeners and the
        // rest timer are not started here.
        boolean interactive = SystemUiUtils.isScreenInteractive(context);
        if (walkRemindSwitch != config.isWalkRemindSwitch()) {
            walkRemindSwitch = config.isWalkRemindSwitch();
            GarriVikLogger.debug(TAG, "walkRemind changed to " + walkRemindSwitch);
            if (walkRemindSwitch) {
                if (interactive) {
                    eyeKeeper.registerWalkListener();
                }
            } else {
                eyeKeeper.unregisterWalkListener();
                // Turning a reminder off also closes its screen if it is the one shown: 2 walk
                // here, 3 rest and 1 light below.
                if (showType == 2) {
                    dismissRemindActivity(2);
                }

            }
        }
        if (restRemindSwitch != config.isRestRemindSwitch()) {
            restRemindSwitch = config.isRestRemindSwitch();
            GarriVikLogger.debug(TAG, "restRemind changed to " + restRemindSwitch);
            if (restRemindSwitch) {
                if (interactive) {
                    setNewDayTimer();
                }
            } else {
                cancelRestRemindAlarm();
                if (showType == 3) {
                    dismissRemindActivity(3);
                }
            }
        }
        if (lightRemindSwitch != config.isLightRemindSwitch()) {
            lightRemindSwitch = config.isLightRemindSwitch();
            GarriVikLogger.debug(TAG, "lightRemind changed to " + lightRemindSwitch);
            if (lightRemindSwitch) {
                if (interactive) {
                    eyeKeeper.registerLightListener();
                }
            } else {
                eyeKeeper.unregisterLightListener();
                if (showType == 1) {
                    dismissRemindActivity(1);
                }
            }
        }
        // startEyeKeepService returns at once when already registered, so the per-switch updates
        // above are then the only changes; with all off, stopEyeKeepService removes everything.
        if (!lightRemindSwitch && !walkRemindSwitch && !restRemindSwitch) {
            stopEyeKeepService();
        } else {
            startEyeKeepService();
        }
    }

    public void setEyeProtectMode(boolean eyeSwitch) {
        boolean result = false;
        try {
            // Any exception leaves result false; it is only logged, never returned.
            result = Settings.Secure.putInt(context.getContentResolver(), "night_display_activated", eyeSwitch ? 1 : 0);
        } catch (Exception e){
            GarriVikLogger.debug(TAG, "setEyeProtectMode e " + e);
        }
        GarriVikLogger.debug(TAG, "setEyeProtectMode " + result + ", enable:" + eyeSwitch);
    }

    public void cancelRestRemindAlarm() {
        // Without a set alarm this does nothing, so repeated calls cancel only once.
        if (restAlarmSet) {
            GarriVikLogger.debug(TAG, "cancelRestRemindAlarm");
            TimeManagerUtils2.cancelAlarm(context, "com.vivo.garrivik.local.REST_REMINDER", TimeManagerUtils2.reserveRequestCode);
            restAlarmSet = false;
        }
    }

    public void dismissRemindActivity(int type) {
        GarriVikLogger.debug(TAG, "dismissRemindActivity showType:" + showType + " dismissType:" + type + " pendType:" + pendingType);
        // A dismiss for a type that is not shown is ignored, so it cannot close another screen.
        if (showType != type) {
            return;
        }
        // Example: rest (3) queued while light (1) shows; dismissing 1 starts 3 and clears the
        // queue. A pending type equal to the shown one is dropped instead.
        if (pendingType >= 0 && pendingType != showType) {
            SystemUiUtils.startRemindActivity(context, pendingType);
            showType = pendingType;
            pendingType = -1;
        } else {
            GarriVikLogger.debug(TAG, "dismiss remind " + showType);
            pendingType = -1;
            showType = -1;
            // Posted only when no reminder screen remains shown.
            EventBus.getDefault().post(new BooleanStateHolder(true));
        }
    }
}
