/*
 * Keeps a device's time-limit state in step with system events. Broadcast receivers, content
 * observers and a login listener turn alarms, clock changes, screen and package events and
 * stored-state changes into integer codes posted to the TimeManager singleton. A private
 * HandlerThread runs most of these callbacks and a few codes of its own. start() either does the
 * full setup through initServer() when the function pref is on, or registers only a small set of
 * time and report receivers when it is off; destroy() undoes either and drops the singleton.
 * Cached strings and old flag values let observers act only on real changes, and while child mode
 * is on some codes wait in deferredMessages until it turns off.
 */
package app.restrict;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import babycare2.DeviceStatsFlags;
import babycare2.InstalledAppsCache;
import babycare2.TimeStatsHelper;
import babycare2.UsageDataManager;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.DelayUsageEventsBean;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.deviceshare.DeviceShareManager;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.notification.NotificationUtil;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.familycare.local.timecontrol.ForegroundEventObserver;
import com.vivo.garrivik.local.utils.AppInstallUtil;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ContactRestrictUtil;
import com.vivo.garrivik.local.utils.DualAppUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.WidgetManagerUtil;
import com.vivo.garrivik.local.view.TimeManagerForSettingActivity;
import com.vivo.receiver.CommonBroadcastReceiver;

import router.RouterHelper;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import app.timemanager2.TimeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeManagerServer {
    private static final String TAG = "TimeManagerServer";
    /**
     * Static, so it outlives destroy() and the next instance; updateHiddenApp uses it to measure
     * the gap since the last package change.
     */
    private static long lastUpdateTime;
    /**
     * Set lazily by getInstance() and reset to null by destroy(), so the next getInstance() after
     * a teardown builds a new server with fresh fields.
     */
    private static volatile TimeManagerServer instance;

    /**
     * Callback for the private work handler built in getWorkHandler(). Its codes belong to that
     * handler's own queue and are separate from the codes posted to TimeManager through
     * sendMessage().
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 only records a baseline: it loads the stored flags and copies them
                    // into the old-value fields without acting on them, so the global-state
                    // observer later compares against real stored values.
                    refreshGlobalState();
                    oldTotalTimeFinished = DeviceStatsFlags.isTotalTimeFinished();
                    oldSleepModeAndAppForbid = DeviceStatsFlags.isSleepModeAndAppForbid();
                    break;
                // Code 5 reaches this handler from packageChangeReceiver, which delays it 2 s to
                // merge bursts of installs and uninstalls. The code 5 that alarmHandleReceiver
                // sends goes to TimeManager, not here.
                case 5:
                    // Posted to the shared pool so the network upload does not block the work
                    // thread that handles broadcasts.
                    ThreadUtils.getPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            // role 2: child device
                            if (TimeManagerPrefs.getTimeManagerRole(context) == 2) {
                                TimeManagerHttpUtil.getInstance().uploadAllAppsList(context, null, false);
                            }
                        }
                    });
                    break;
                case 3:
                    GarriVikLog.logInfo(TAG, "Handler.Callback MSG_SLEEP_TIME_START");
                    // While child mode is on, code 54 is only queued; childrenModeObserver sends
                    // it later if the sleep condition still holds when child mode turns off.
                    if (childModeEnabled) {
                        deferredMessages.add(54);
                    } else {
                        sendMessage(54);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well; a plain
            // Handler's handleMessage does nothing.
            return false;
        }
    };
    /**
     * Fires on the main thread but does all of its work on the work handler, so it runs in order
     * with the receivers that share that thread.
     */
    ContentObserver globalStateObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    // refreshGlobalState updates the flags first; oldTotalTimeFinished and
                    // oldSleepModeAndAppForbid still hold the previous values, so each comparison
                    // below detects a transition.
                    refreshGlobalState();
                    GarriVikLog.logInfo(TAG, "mGlobalStateObserver onChange: isOldOnTotalTimeFinished=" + oldTotalTimeFinished + " new TotalTime" + DeviceStatsFlags.isTotalTimeFinished()
                            + "  isOldOnSleepModeAndAppForbid=" + oldSleepModeAndAppForbid + " new SleepModeAndAppForbid" + DeviceStatsFlags.isSleepModeAndAppForbid());
                    boolean isOpenMachine = false;
                    // A change within 1000 ms of the recorded shutdown time counts as
                    // isOpenMachine. For example, a stored time of 5,000,400 ms and a current time
                    // of 5,000,900 ms differ by 500, so the stored time is left as it is below.
                    if (Math.abs(System.currentTimeMillis() - DeviceStatsFlags.getShutDownTime()) < 1000) {
                        isOpenMachine = true;
                    }
                    // Acts only when the total-time flag changed. For example, old false and new
                    // true with the sleep flag false calls onTotalTimeFinished and then sends or
                    // queues code 52.
                    if (oldTotalTimeFinished != DeviceStatsFlags.isTotalTimeFinished()) {
                        if (!DeviceStatsFlags.isSleepModeAndAppForbid() && DeviceStatsFlags.isTotalTimeFinished()) {
                            GarriVikLog.logInfo(TAG, "mGlobalStateObserver onChange: false&false");
                            AppSettingsManager.onTotalTimeFinished(context);
                        }
                        if (!isOpenMachine) {
                            DeviceStatsFlags.setShutDownTime(System.currentTimeMillis());
                        }
                        // Code 52 goes out only on a change to finished, not on a change back to
                        // unfinished.
                        if (DeviceStatsFlags.isTotalTimeFinished()) {
                            if (childModeEnabled) {
                                deferredMessages.add(52);
                            } else {
                                sendMessage(52);
                            }
                        }
                    }
                    // Runs when either flag changed and both are now false. For example, total
                    // time goes from true to false while sleep stays false: the app-limit config
                    // is reloaded, cleared if closed, and stats collection is set to match whether
                    // it is open.
                    if ((oldTotalTimeFinished != DeviceStatsFlags.isTotalTimeFinished() || DeviceStatsFlags.isSleepModeAndAppForbid() != oldSleepModeAndAppForbid) &&//总有效时间为false 睡眠延期超时为false
                            !DeviceStatsFlags.isTotalTimeFinished() && !DeviceStatsFlags.isSleepModeAndAppForbid()) {
                        ConfigData configData = AppSettingsManager.getConfigData(context);
                        if (!configData.getAppLimit().isOpened()) {
                            AppSettingsManager.clearAppLimit(context);
                        }
                        CommonAppFeature.getSdkConfig().setStatsEnabled(context, configData.getAppLimit().isOpened());
                    }

                    // The baseline is saved after both checks, so both compare against the values
                    // from before this change.
                    oldTotalTimeFinished = DeviceStatsFlags.isTotalTimeFinished();
                    oldSleepModeAndAppForbid = DeviceStatsFlags.isSleepModeAndAppForbid();
                }
            });
        }
    };
    /**
     * A final String set from a literal is a compile-time constant, which is why
     * contactRestrictReceiver can use it as a switch case label.
     */
    private final String restrictChangeAction = "vivo.intent.action.RESTRICT_CHANGE";
    public Context context;
    /**
     * Set once by start() when the function is on; it stays true for this instance, and
     * timeChangedReceiver uses it to choose between its full and reduced set of codes.
     */
    private boolean started = false;
    /**
     * True while only the reduced receivers from start()'s off branch are registered; it decides
     * which receivers unregisterReceivers and the on branch of start() remove.
     */
    private boolean startedWhenClosed = false;
    /**
     * Time of the last unlock; starting at 0 makes the first unlock pass the 30-minute gap check.
     */
    private long lastUserPresentTime = 0;
    /**
     * Registered for the config-settings, limit-events and app-state URIs; the exact-URI checks
     * below decide what each change does.
     */
    ContentObserver configDataObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    GarriVikLog.logInfo(TAG, "mConfigDataObserver onChange: ");
                    // For a config change, each part is compared with a cached string and acts
                    // only when its text differs from what was seen last.
                    if (uri.equals(ProviderUris.CONFIG_SETTINGS_URI)) {
                        ConfigData configData = AppSettingsManager.getConfigData(context);
                        SleepTime sleepTime = configData.getSleepTime();
                        WeekDaysTime weekDaysTime = configData.getWeekDayTime();

                        // A closed weekday schedule cancels notification ids 10003 and 10002 of
                        // group 5; a failure there is only logged, so the sleep and app-limit
                        // checks below still run.
                        if (!weekDaysTime.isOpened()) {
                            try {
                                GarriVikLog.logInfo(TAG, "mConfigDataObserver weekDaysTime: " + weekDaysTime);
                                NotificationWrapper.cancel(context, 5, 10003);
                                NotificationWrapper.cancel(context, 5, 10002);
                            } catch (Exception e) {
                                GarriVikLog.verbose(TAG, e.getMessage());
                            }
                        } else if (TextUtils.isEmpty(weekDaysTimeStr)) {
                            // The first time an open schedule is seen it is only cached, so no
                            // notification is cancelled until its text later changes.
                            weekDaysTimeStr = weekDaysTime.toString();
                        } else {
                            String weeklyTime = weekDaysTime.toString();
                            if (!TextUtils.equals(weekDaysTimeStr, weeklyTime)) {
                                GarriVikLog.verbose(TAG, "mConfigDataObserver weekDaysTimeChange: " + weeklyTime);
                                weekDaysTimeStr = weeklyTime;
                                NotificationWrapper.cancel(context, 5, 10002);
                            }
                        }
                        GarriVikLog.logInfo(TAG, "mConfigDataObserver mOldSleepTimeStr: " + sleepTimeStr + " sleepTime: " + sleepTime);
                        // sleepTimeStr starts empty, so the first observed config whose sleep-time
                        // text is not empty sends code 32.
                        if (!sleepTimeStr.equals(sleepTime.toString())) {
                            sleepTimeStr = sleepTime.toString();
                            sendMessage(32);
                        }

                        if (!TextUtils.equals(appLimitStr, configData.getAppLimit().toString())) {
                            appLimitStr = configData.getAppLimit().toString();
                            // Code 66 is delayed 500 ms here, while a limit-events change below
                            // sends it at once.
                            sendDelayedMessage(66, 500);
                        }
                        // configChanged is called on every config-settings change, whether or not
                        // any cached text changed.
                        AppTimeServer.getInstance().configChanged(configData);
                    } else if (uri.equals(ProviderUris.LIMIT_SET_EVENTS_URI)) {
                        sendMessage(66);
                    }
                }
            });

        }
    };

    /**
     * Cache of the last sleep-time text seen by configDataObserver.
     */
    public String sleepTimeStr = "";
    public String appLimitStr = "";
    /**
     * Flag values as of the last time they were handled; set by work-handler code 1 and by
     * globalStateObserver after each change.
     */
    boolean oldTotalTimeFinished;
    boolean oldSleepModeAndAppForbid;
    /**
     * Handles two settings: the multi-window one is registered only on Android R and later in
     * initServer, and the child-mode one switches deferral on and off.
     */
    ContentObserver childrenModeObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The incoming URI is compared as text with the settings URI for each key to
                    // tell which setting changed.
                    if (TextUtils.equals(uri.toString(), Settings.System.getUriFor("in_multi_window").toString())) {
                        TimeManagerUtils.updateMultiWindowState(context);
                    } else if (TextUtils.equals(uri.toString(), Settings.System.getUriFor("vivo_children_mode_enable").toString())) {
                        boolean isChildModeEnable = TimeManagerUtils.isChildrenModeEnabled(context);
                        GarriVikLog.logInfo(TAG, "mChildrenModeObserver isChildModeEnable=  " + isChildModeEnable);
                        // Turning child mode on drops anything still queued, so a code is replayed
                        // only from the one child-mode period that has just ended.
                        if (isChildModeEnable) {
                            childModeEnabled = true;
                            deferredMessages.clear();
                        } else {
                            childModeEnabled = false;
                            // With nothing queued there is nothing to replay, so the method
                            // returns before the clear below.
                            if (deferredMessages == null || deferredMessages.size() <= 0) {
                                return;
                            }
                            // At most one total-time code is replayed, 52 taking precedence over
                            // 51, and only if total time is still finished. For example, a queue
                            // of [51, 54, 52] with total time finished and no sleep condition
                            // sends only 52 and then clears the queue.
                            if (DeviceStatsFlags.isTotalTimeFinished()) {
                                if (deferredMessages.contains(52)) {
                                    sendMessage(52);
                                } else if (deferredMessages.contains(51)) {
                                    sendMessage(51);
                                }
                            }
                            // Likewise at most one sleep code is replayed, 54 taking precedence
                            // over 55, and only if the sleep time or sleep-forbid flag is still
                            // set.
                            if (DeviceStatsFlags.isInSleepTime() || DeviceStatsFlags.isSleepModeAndAppForbid()) {
                                if (deferredMessages.contains(54)) {
                                    sendMessage(54);
                                } else if (deferredMessages.contains(55)) {
                                    sendMessage(55);
                                }
                            }
                            deferredMessages.clear();
                        }
                    }
                }
            });
        }
    };


    /**
     * On login it reports open status 1 when device share is on and schedules stats upload; on
     * logout it sets the share switch when it is on, stops sharing and clears the daily cache.
     */
    GarriVikAccountManager.LoginChangeListener loginListener =
            new GarriVikAccountManager.LoginChangeListener() {
                @Override
                public void onLoginChanged(boolean login) {
                    GarriVikLog.verbose(TAG, "onLogin login:" + login);
                    if (login) {
                        if (DeviceShareUtils.isDeviceShareOpened(context, true)) {
                            DeviceShareManager.getInstance().postOpenStatus(1);
                        }
                        DeviceShareManager.getInstance().scheduleStatsUpload();
                    } else {
                        if (DeviceShareUtils.isDeviceShareOpened(context, false)) {
                            DeviceShareUtils.setDeviceShareSwitch(context, true, true);
                        }
                        DeviceShareManager.getInstance().release();
                        TimeManagerUtils.clearDailyCache();
                    }
                }
            };
    /**
     * Cache of the last weekday-schedule text seen while the schedule was open.
     */
    private String weekDaysTimeStr = "";
    private ContentResolver contentResolver;
    private GarriVikAccountManager loginManager;
    /**
     * Built by getWorkHandler(); until then it is null, and receivers registered with a null
     * handler run on the main thread.
     */
    private Handler handler;
    private android.os.HandlerThread handlerThread;
    /**
     * Set only by childrenModeObserver, so it stays false after startup until the child-mode
     * setting next changes, even if child mode is already on.
     */
    public boolean childModeEnabled = false;
    /**
     * Holds the codes 51, 52, 54 and 55 while child mode is on; childrenModeObserver replays at
     * most one total-time code and one sleep code from it.
     */
    public List<Integer> deferredMessages = new ArrayList();

    /**
     * Listener on a shared receiver for screen, unlock and user-switch actions; each event is
     * handled on the work handler.
     */
    CommonBroadcastReceiver.IntentListener screenStateListener = new CommonBroadcastReceiver.IntentListener() {
        @Override
        public void onIntentReceived(Intent intent) {
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    GarriVikLog.logInfo(TAG, "onReceive: " + action);
                    // Screen on and unlock both mark the screen interactive (1), screen off marks
                    // it not interactive (0); a user switch leaves it unchanged.
                    if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                        TimeManagerUtils.setScreenInteractiveState(1);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        TimeManagerUtils.setScreenInteractiveState(0);
                    }
                    // The common module service is looked up by route path on every event and
                    // notified only if the router returns one.
                    IBabyCareCommonArouterService service = (IBabyCareCommonArouterService) RouterHelper.getInstance().build("/baby/care/common/module/service").navigation();
                    if (service != null) {
                        service.notifyEvent(action);
                    }
                    if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                        if (Intent.ACTION_USER_PRESENT.equals(action)) {
                            // The checks run only when more than 30 minutes have passed since the
                            // previous unlock, and the time is updated on every unlock. For
                            // example, unlocks at 10:00, 10:20 and 10:45 run the checks only at
                            // 10:00, because each later gap is under 30 minutes.
                            if (System.currentTimeMillis() - lastUserPresentTime > DateUtils.MINUTE_IN_MILLIS * 30) {
                                if (TimeManagerPrefs.isTimeManagerFunctionOn(context)) {

                                    ConfigData configData = AppSettingsManager.getConfigData(context);

                                    if (configData.getWeekDayTime().isOpened()) {
                                        AppSettingsManager.checkWeekDayTime(context);
                                    }
                                    // A device-time refresh failure is logged so that the
                                    // sleep-time check below still runs.
                                    try {
                                        if (DeviceStatsFlags.isTotalTimeFinished() &&
                                                TimeManagerUtils.needCheckDeviceTime()) {
                                            AppTimeServer.getInstance().getDeviceTimeManager().refresh();
                                        }
                                    } catch (Exception e) {
                                        GarriVikLog.error(TAG, "ACTION_USER_PRESENT " + e.getMessage());
                                    }
                                    if (configData.getSleepTime().isOpened()) {
                                        sendMessage(31);
                                    }
                                }
                            }
                            lastUserPresentTime = System.currentTimeMillis();
                        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                            // Returning here also skips setLastScreenEvent(null) below, so that
                            // reset happens on screen off only when the origin notification switch
                            // is open.
                            if (!NotificationUtil.isOriginNotificationOpen()) {
                                GarriVikLog.verbose(TAG, "yuanzi notification switch closed  not need to cancel notifications");
                                return;
                            }

                            NotificationWrapper.cancelGroup(context, 10002, 10004, 10006);

                        }
                        // Reached for unlock and, when notifications are open, for screen off;
                        // screen on and user switch do not reset the last screen event.
                        TimeManagerUtils.setLastScreenEvent(null);
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        GarriVikLog.verbose(TAG, "getProcessUserId: " + CommonUtils.getProcessUserId()
                                + " getCurrentUser: " + CommonUtils.getCurrentUserId() + " isRunInCurrentUser: " + CommonUtils.isRunInCurrentUser());

                        try {
                            NotificationWrapper.sendScreenOnEvent(context);
                        } catch (Exception e) {
                            GarriVikLog.warn(TAG, "onReceive: " + e.getMessage());
                        }

                    } else if ("android.intent.action.USER_SWITCHED".equals(action)) {
                        // The cached user id is reset before any use, so isRunInCurrentUser
                        // reflects the user that was just switched to.
                        CommonUtils.resetCurrentUserId();
                        GarriVikLog.verbose(TAG, "getProcessUserId: " + CommonUtils.getProcessUserId()
                                + " getCurrentUser: " + CommonUtils.getCurrentUserId() + " isRunInCurrentUser: " + CommonUtils.isRunInCurrentUser());

                        // Stats upload is scheduled only while the process runs as the current
                        // user; otherwise device sharing is released.
                        if (CommonUtils.isRunInCurrentUser()) {
                            DeviceShareManager.getInstance().scheduleStatsUpload();
                        } else {
                            DeviceShareManager.getInstance().release();
                        }
                    }
                }
            });

        }
    };
    //关机
    BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

        // Registered without a handler, so it runs on the main thread. At shutdown it stores how
        // much of each active delay has been used, so that usage is not lost.
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SHUTDOWN.equals(action)) {

                // A device with role 2 reports a screen event with value 0 before the delay usage
                // is saved.
                if (TimeManagerPrefs.getTimeManagerRole(context) == 2) {
                    GarriVikLog.logInfo(TAG, "ACTION_SHUTDOWN CHILD");
                    TimeManagerHttpUtil.getInstance().reportScreenOffOrUserPresent(context, 0, null, false);
                }

                long now = System.currentTimeMillis();
                Map<String, AppState> map = AppSettingsManager.getAppStates(context);
                for (AppState state : map.values()) {
                    GarriVikLog.logInfo(TAG, "setDelayUsage  " + state.packageName + "  " + state.lastDelayedUseTime);
                    // Only apps in state 1 whose recorded delay use is below the time they may use
                    // are updated. For example, with delayAvailableTime 600000 and
                    // lastDelayedUseTime 0, a measured use of 240000 ms since lastDelayStartTime
                    // is stored as the new lastDelayedUseTime.
                    if (state.state == 1 && state.lastDelayedUseTime < state.delayAvailableTime) {
                        DelayUsageEventsBean delayUsageEvent = TimeStatsHelper.getAppDelayUsedTime(context, state.packageName, state.lastDelayStartTime, now);//开始延期被用的时长
                        long durationUsedInDelaying = delayUsageEvent.delayUsedTime;
                        if (durationUsedInDelaying > 0) {
                            state.lastDelayedUseTime = durationUsedInDelaying;
                            GarriVikLog.verbose(TAG, "setDelayUsage delayUsageEvent.delayUsedTime: " + delayUsageEvent.delayUsedTime);
                            // The stored state is read again and passed along with the changed one
                            // so updateAppState can compare them.
                            AppState storedState = AppSettingsManager.getAppState(context, state.packageName);

                            AppSettingsManager.updateAppState(context, state, storedState, false);
                        }
                    }
                }
            }
        }
    };

    //双开应用安装卸载
    BroadcastReceiver dualAppInstallReceiver = new BroadcastReceiver() {
        // Registered for the dual-app user id. The context parameter shadows the field, so the
        // config calls here use the receiver's context, while other calls name
        // TimeManagerServer.this.context.
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Uri uri = intent.getData();
            if (uri != null) {
                String pkgName = uri.getSchemeSpecificPart();
                GarriVikLog.logInfo(TAG, "mDualAppInstallReceiver action: " + action +
                        " pkg : " + pkgName);

                // The dual-app package list is queried again before any decision, for every add or
                // remove event.
                DualAppUtils.queryDualAppPackages(TimeManagerServer.this.context);
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                boolean dataRemove = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false);

                // The vhAction extra counts as true only when it is exactly the string "true"; a
                // missing extra gives false.
                boolean removeFromAppHide = "true".equals(intent.getStringExtra("vhAction"));
                GarriVikLog.verbose(TAG, "onReceive action=" + action + ",pkgName=" + pkgName + ",replaceing=" + replacing + ",removeFromAppHide=" + removeFromAppHide + " dataRemoved " + dataRemove + "intent " + intent.getExtras());
                // Only under the virtual system launcher does a removal add the package to
                // systemExcludedApps and the saved white list, and an add with vhAction true
                // remove it; each branch acts only if the set does not already match.
                if (CommonUtils.isVirtualSystemLauncher(TimeManagerServer.this.context)) {
                    if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED) && !TimeManagerUtils.systemExcludedApps.contains(pkgName)) {
                        TimeManagerUtils.systemExcludedApps.add(pkgName);
                        ConfigData configData = AppSettingsManager.getConfigData(context);
                        configData.setWhiteAppsWithLaucherIconList(new ArrayList<String>(TimeManagerUtils.systemExcludedApps));
                        AppSettingsManager.saveConfigData(context, configData);
                        GarriVikLog.logInfo(TAG, "mDualAppInstallReceiver addWhiteList pkg:" + pkgName);
                        TimeManagerUtils.notifyWhiteListChanged();
                    } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED) && removeFromAppHide && TimeManagerUtils.systemExcludedApps.contains(pkgName)) {
                        TimeManagerUtils.systemExcludedApps.remove(pkgName);
                        ConfigData configData = AppSettingsManager.getConfigData(context);
                        configData.setWhiteAppsWithLaucherIconList(new ArrayList<String>(TimeManagerUtils.systemExcludedApps));
                        AppSettingsManager.saveConfigData(context, configData);
                        GarriVikLog.logInfo(TAG, "mDualAppInstallReceiver removeWhiteList pkg:" + pkgName);
                        TimeManagerUtils.notifyWhiteListChanged();
                    }
                }
                // The app list refresh runs for every event that carries a package URI, whatever
                // the launcher check decided.
                TimeManageCommonUtils.refreshAppList(TimeManagerServer.this.context, true, true, true);
            }
        }
    };//超时处理
    /**
     * Timeout broadcasts become TimeManager codes: 51 for total time, which is queued while child
     * mode is on, and 53 for a single app.
     */
    BroadcastReceiver timeOutNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo(TAG, "mTimeOutNotificationReceiver intent: " + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "vivo.local.intent.action.SECURE_TOTAL_TIMEOUT":
                    if (childModeEnabled) {
                        deferredMessages.add(51);
                    } else {
                        sendMessage(51);
                    }
                    break;
                case "vivo.local.intent.action.SECURE_SINGLE_APP_TIMEOUT":
                    Message msg = new Message();
                    msg.what = 53;
                    msg.obj = intent.getStringExtra("pkgname");
                    // The value -2 marks a missing extra. The start/end bundle is attached only
                    // when both times are present; for example, a start time with no end time
                    // sends code 53 with the package name but no bundle.
                    long start_time = intent.getLongExtra("start_time", -2);
                    long end_time = intent.getLongExtra("end_time", -2);
                    if (!(start_time == -2 || end_time == -2)) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("start_time", start_time);
                        bundle.putLong("end_time", end_time);
                        msg.setData(bundle);
                    }
                    sendMessageObject(msg);
                    break;
                default:
                    break;
            }
        }
    };
    //统一配置
    BroadcastReceiver unifiedConfigReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            GarriVikLog.logInfo(TAG, "mUnifiedConfigReceiver: " + intent);
            if ("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_GarriVikLocal".equals(action)) {
                // UnifiedConfig.init runs on the pool, so the receiver returns at once.
                ThreadUtils.getPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        UnifiedConfig.init(TimeManagerServer.this.context);
                    }
                });
            }
        }
    };
    //toast弹窗
    BroadcastReceiver toastReceiver = new BroadcastReceiver() {
        // Registered with LocalBroadcastManager, so it receives only broadcasts sent inside this
        // process, and they arrive on the main thread.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action, "com.vivo.garrivik.local.intent.action.SHOW_TOAST")) {
                // The toast is shown only when the intent targets this app's own package and
                // carries non-empty text.
                if (TextUtils.equals(intent.getPackage(), TimeManagerUtils.selfPackage)) {
                    String toastStr = intent.getStringExtra("TOAST_MSG");
                    if (!TextUtils.isEmpty(toastStr)) {
                        GarriVikLog.verbose(TAG, "mShowToastReceiver:" + toastStr);
                        TimeManagerUtils.showToast(context, toastStr);
                    }
                }
            } else if (TextUtils.equals(action, "com.vivo.garrivik.local.intent.action.START_APP_LAUNCH")) {
                String pkg = intent.getPackage();
                GarriVikLog.verbose(TAG, "launch app pkg :" + pkg);
                if (TextUtils.equals(pkg, TimeManagerUtils.selfPackage)) {
                    String value = intent.getStringExtra("key_app_launch_pkg");
                    if (!TextUtils.isEmpty(value)) {
                        GarriVikLog.verbose(TAG, "launch app :" + value);
                        // The launch runs on the work handler 500 ms after the broadcast.
                        getWorkHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TimeManagerUtils.startAppLaunchActivity(value);
                            }
                        }, 500);
                    }
                }
            }
        }
    };
    //语言切换时上报
    BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only a device with role 2 uploads its app list again after a locale change, on the
            // pool thread.
            if (TextUtils.equals(action, Intent.ACTION_LOCALE_CHANGED) &&
                    TimeManagerPrefs.getTimeManagerRole(TimeManagerServer.this.context) == 2) {
                ThreadUtils.getPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        TimeManagerHttpUtil.getInstance().uploadAllAppsList(TimeManagerServer.this.context, null, false);
                    }
                });
            }
        }
    };
    //接受app安装卸载的广播
    BroadcastReceiver packageChangeReceiver = new BroadcastReceiver() {
        // Handles installs and removals for the current user. It updates app state, hidden and
        // forbidden lists, and records, then delays one app-list upload through work-handler code
        // 5.
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Uri uri = intent.getData();
            if (uri != null) {

                String pkgName = uri.getSchemeSpecificPart();
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                boolean dataRemove = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false);
                boolean removeFromAppHide = "true".equals(intent.getStringExtra("vhAction"));
                GarriVikLog.verbose(TAG, "onReceive action=" + action + ",pkgName=" + pkgName + ",replaceing=" + replacing + ",removeFromAppHide=" + removeFromAppHide + " dataRemoved " + dataRemove);

                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // addInHidden is true for a removal that is neither an update nor a data
                    // removal. Only then is the white list adjusted through handleXSpaceAppChange.
                    boolean addInHidden = !replacing && !dataRemove;
                    GarriVikLog.verbose(TAG, " addInHidden " + addInHidden);
                    if (addInHidden) {
                        TimeManagerServer.this.handleXSpaceAppChange(pkgName, false);
                        TimeManagerUtils.notifyWhiteListChanged();
                    }

                    AppState appState = AppSettingsManager.getAppState(TimeManagerServer.this.context, pkgName);
                    WidgetManagerUtil.updateWidget(pkgName);
                    if (appState != null) {
                        // An app in state 1 is moved to state 2 before its state is deleted, so an
                        // update, which keeps the state row, leaves it in state 2.
                        if (appState.state == 1) {
                            AppSettingsManager.setAppState(context, appState, 2);
                        }
                        GarriVikLog.logInfo(TAG, " ACTION_PACKAGE_REMOVED replaceing pkg : " + replacing +
                                " pkg : " + pkgName);
                        if (!replacing) {
                            AppSettingsManager.deleteAppState(TimeManagerServer.this.context, pkgName);
                        }
                    }
                    // Usage deletion, forbidding through updateHiddenApp, the uninstalled mark and
                    // the record update happen only for a real removal, not for the removal half
                    // of an update.
                    if (!replacing) {
                        AppSettingsManager.deleteAppUsage(context, pkgName);
                        updateHiddenApp(pkgName, false);
                    }
                    if (!replacing) {
                        AppSettingsManager.setAppUninstalled(TimeManagerServer.this.context, pkgName, true);
                        TimeManagerUtils.refreshInstalledApps();

                        TimeManagerUtils.refreshAppStates();

                        AppInstallUtil.markAppUninstalled(TimeManagerServer.this.context, pkgName);
                        AppInstallUtil.getRecordMap(true);

                        // For the one package named here, the time server is started again after a
                        // real removal.
                        if ("com.vivo.agent".equals(pkgName)) {
                            AppTimeServer.getInstance().startAppTimeServer();
                        }
                    }
                    // For a removal, special restriction state and contact restriction are updated
                    // whether or not it was an update.
                    updateSpecialAppState(pkgName);
                    ContactRestrictUtil.onPackageChanged(pkgName);

                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    GarriVikLog.logInfo(TAG, " ACTION_PACKAGE_ADDED replaceing pkg : " + replacing +
                            " pkg : " + pkgName);

                    // isHiddenAppRemove needs a fresh install with vhAction "true"; only then is
                    // the app taken back off the white list.
                    boolean isHiddenAppRemove = !replacing && (removeFromAppHide);
                    GarriVikLog.verbose(TAG, " isHiddenAppRemove " + isHiddenAppRemove);
                    // Set only by a fresh install's fetch below; an update leaves it false, so
                    // updateAppType at the end runs for it.
                    boolean haveUpadte = false;
                    if (!replacing) {
                        if (isHiddenAppRemove) {
                            TimeManagerServer.this.handleXSpaceAppChange(pkgName, true);
                            TimeManagerUtils.notifyWhiteListChanged();
                        }

                        // The install record stores the app's current label and the record map is
                        // reloaded at once.
                        AppInstallUtil.saveOrUpdateRecord(TimeManagerServer.this.context,
                                pkgName,
                                TimeManagerUtils.getAppLabelCompat(CommonAppFeature.getInstance(), pkgName));
                        AppInstallUtil.getRecordMap(true);

                    }
                    WidgetManagerUtil.updateWidget(pkgName);

                    if (!replacing) {
                        AppSettingsManager.setAppUninstalled(TimeManagerServer.this.context, pkgName, false);
                        updateHiddenApp(pkgName, true);
                        // The fetch result decides whether the updateAppType fallback at the end
                        // of this branch is needed.
                        haveUpadte = HealthUsingCommonUtils.fetchUpdatedAppTypes(TimeManagerServer.this.context, pkgName);

                        TimeManagerUtils.refreshInstalledApps();

                        InstalledAppsCache.invalidate();
                        TimeManagerUtils.refreshAppStates();

                        if ("com.vivo.agent".equals(pkgName)) {
                            AppTimeServer.getInstance().startAppTimeServer();
                        }

                    } else {
                        // For an update only, two named packages restart the time server, and
                        // restriction and contact state are updated.
                        if ("com.vivo.hiboard".equals(pkgName) || "com.vivo.magazine".equals(pkgName)) {
                            AppTimeServer.getInstance().startAppTimeServer();
                        }
                        updateSpecialAppState(pkgName);
                        ContactRestrictUtil.onPackageChanged(pkgName);

                        TimeManagerUtils.refreshInstalledApps();
                    }

                    // For the one package named here, a device with role 2 uploads its device info
                    // again on install or update.
                    if ("com.evmerel.account".equals(pkgName) && TimeManagerPrefs.getTimeManagerRole(TimeManagerServer.this.context) == 2) {
                        TimeManagerHttpUtil.getInstance().uploadSpecificDeviceInfo(TimeManagerServer.this.context, null, false);
                    }

                    if (!haveUpadte) {
                        TimeManagerUtils.updateAppType(TimeManagerServer.this.context, false, pkgName);
                    }
                }
                //安装卸载 高频操作 延期处理
                getWorkHandler().removeMessages(5);
                // With the removeMessages call above, a burst of package events leaves one upload.
                // For example, events at 0 s, 0.5 s and 1 s give a single code 5 at 3 s.
                getWorkHandler().sendEmptyMessageDelayed(5, 2000);
            }
        }
    };

    /**
     * Keeps extraForbidApps in step with installs and removals, then posts a TimeManager code
     * after a delay that depends on how recent the last change was.
     */
    private void updateHiddenApp(String packageName, boolean install) {
        if (CommonAppFeature.getInstance() == null)
            return;
        long delay = 30 * 1000;
        boolean contain = false;
        // On install, contain records whether the package was forbidden before being taken out; a
        // removal always adds it and sets contain.
        if (install) {
            Set<String> forbidApps = TimeManagerUtils.extraForbidApps;
            contain = forbidApps.contains(packageName);
            forbidApps.remove(packageName);
        } else {
            TimeManagerUtils.extraForbidApps.add(packageName);
            contain = true;
        }
        long now = System.currentTimeMillis();
        // The delay is 30 s, or 7 s after more than a minute of quiet. For example, a first change
        // after long idle waits 7 s, and a second change 20 s later waits 30 s.
        if (Math.abs(now - lastUpdateTime) > 1 * 1000 * 60) { //超过一分钟 缩短时间
            delay = 7 * 1000;
        }
        lastUpdateTime = now;
        // A forbidden-list change posts code 75. Otherwise an app with an assigned type posts 71;
        // an app without one cancels any pending 71 and posts 73.
        if (contain) {
            TimeManager.getInstance(context).postMessageDelayed(75, delay);
        } else {
            if (TimeManagerUtils.isAppTypeAssigned(context, packageName)) {
                TimeManager.getInstance(context).postMessageDelayed(71, delay);
            } else {
                TimeManager.getInstance(context).cancelMessages(71);
                TimeManager.getInstance(context).postMessageDelayed(73, delay);
            }
        }
    }

    //接受时间变化的广播
    BroadcastReceiver timeChangedReceiver = new BroadcastReceiver() {
        // Registered in both the on and off modes. A full server sends its clock-related codes and
        // resyncs; a reduced one only sends code 21 and refreshes device time.
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo(TAG, "mTimeChangedReceiver intent: " + intent);
            if (started) {
                sendMessage(31);
                sendMessage(41);
                sendMessage(81);
                sendMessage(1);
                sendMessage(66);
                scheduleDelayedSync();
            }
            sendMessage(21);
            // On a date change the daily cache is cleared, and a device with role 2 also runs
            // onDateChanged.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_DATE_CHANGED)) {//修改日期
                TimeManagerUtils.clearDailyCache();

                if (TimeManagerPrefs.getTimeManagerRole(TimeManagerServer.this.context) == 2) {
                    TimeManagerUtils.onDateChanged();
                }
            }
            // Device time is refreshed on every time, zone or date change, in either mode.
            AppTimeServer.getInstance().getDeviceTimeManager().refresh();
        }
    };
    //联系人限制广播
    BroadcastReceiver contactRestrictReceiver = new BroadcastReceiver() {
        // Registered with the WRITE_CONTACTS permission, so only senders holding it can deliver
        // these updates; any exception while applying one is logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo(TAG, "mContactRestrictReceiver intent: " + intent);
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            switch (action) {
                case (restrictChangeAction):
                    try {
                        String type = intent.getStringExtra("type");
                        // Type "delete" clears all restricted contacts; type "update" passes the
                        // old and new name and number lists. Any other type does nothing.
                        if ("delete".equals(type)) {
                            GarriVikLog.logInfo(TAG, "mContactRestrictReceiver delete");
                            ContactRestrictUtil.clearRestrictedContacts();
                        } else if ("update".equals(type)) {
                            String beforeName = intent.getStringExtra("beforeName");
                            String afterName = intent.getStringExtra("afterName");
                            ArrayList<String> beforeNumberList = intent.getStringArrayListExtra("beforeNumbers");
                            ArrayList<String> afterNumberList = intent.getStringArrayListExtra("afterNumbers");
                            GarriVikLog.logInfo(TAG, "mContactRestrictReceiver beforeName \uff1a " + beforeName + " afterName : " + afterName + " beforeNumberList: " + beforeNumberList + " afterNumberList: " + afterNumberList);
                            ContactRestrictUtil.updateRestrictedContact(beforeName, afterName, beforeNumberList, afterNumberList);
                        }
                    } catch (Exception e) {
                        GarriVikLog.error(TAG, "mContactRestrictReceiver e:" + e);
                    }
                    break;
            }
        }
    };
    //闹钟广播
    BroadcastReceiver alarmHandleReceiver = new BroadcastReceiver() {
        // Maps scheduled-alarm actions to TimeManager codes; actions in the filter without a case
        // here, such as the screenshot one, reach default and do nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            GarriVikLog.logInfo(TAG, "mAlarmHandleReceiver intent: " + intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "com.vivo.garrivik.local.timemanager.SLEEP_TIME_MODE":
                    sendMessage(33);
                    break;
                case "com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD":
                    // A skipped sleep time drops this alarm; otherwise code 55 is sent, or queued
                    // while child mode is on.
                    if (DeviceStatsFlags.isSleepTimeSkipped()) {
                        break;
                    }
                    if (childModeEnabled) {
                        deferredMessages.add(55);
                    } else {
                        sendMessage(55);
                    }
                    break;
                case "com.vivo.garrivik.local.NEW_DAY":
                    // A new day sends code 42 and then code 1, so the stored global state is
                    // reloaded after the day change.
                    sendMessage(42);
                    sendMessage(1);
                    break;
                case "com.vivo.garrivik.local.WEEK_REPORT":
                    sendMessage(2);
                    break;
                case "com.vivo.garrivik.local.SAVE_LAST_WEEK_AVERAGE_USED":
                    sendMessage(3);
                    break;
                case "com.vivo.garrivik.local.REPORT_LAST_DAY_USAGE":
                    sendMessage(22);
                    break;
                case "com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE":
                    sendMessage(4);
                    break;
                case "com.vivo.garrivik.local.ACTION_GET_WEEKLY_GET_APP_TYPE":
                    sendMessage(5);
                    break;
                case "com.vivo.garrivik.local.APP_STOP_TIME_NOTIFY_5_MIN":
                    sendMessage(64);
                    break;
                case "com.vivo.garrivik.local.APP_STOP_TIME":
                    // The alarm's extras go along with code 65 when there are any; without them,
                    // the bare code is sent.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        Message msg = new Message();
                        msg.what = 65;
                        msg.setData(bundle);
                        sendMessageObject(msg);
                    } else {
                        sendMessage(65);
                    }
                    break;
                case "com.vivo.garrivik.local.NEW_HOUR":
                    sendMessage(81);
                    break;
                default:
                    break;
            }
        }
    };

    /** Posts the message code to the server's handler, as sendMessage does. */
    public void dispatchAction(int what) {
        sendMessage(what);
    }

    /** Reads the stored global state into the device flags, as refreshGlobalState does. */
    public void loadStateFromDb() {
        refreshGlobalState();
    }

    /**
     * Copies the stored global state into DeviceStatsFlags. Each field counts as true only when
     * its stored value is 1; newDaySate is only logged.
     */
    private void refreshGlobalState() {
        boolean isOnSleepModeAndAppForbid = DeviceStatsFlags.isSleepModeAndAppForbid();
        boolean isTotalTimeFinished = DeviceStatsFlags.isTotalTimeFinished();
        int newDaySate = 0;
        GlobalStateBean globalStateBean = AppSettingsManager.getGlobalState(context);

        // With no stored state, both values keep the current flags, so nothing changes.
        if (null != globalStateBean) {
            isOnSleepModeAndAppForbid = (globalStateBean.getmSleepModeAndLimitApp() == 1);
            isTotalTimeFinished = (globalStateBean.getmPhoneTotalTimeFinished() == 1);
            newDaySate = globalStateBean.getmNewDay();
        }
        GarriVikLog.logInfo(TAG, "mGlobalStateObserver isOnSleepModeAndAppForbid: " + isOnSleepModeAndAppForbid +
                " isTotalTimeFinished: " + isTotalTimeFinished + " newDaySate: " + newDaySate);
        // Setters are called only on a real difference, so an unchanged state writes nothing.
        if (DeviceStatsFlags.isTotalTimeFinished() != isTotalTimeFinished) {
            DeviceStatsFlags.setTotalTimeFinished(isTotalTimeFinished);
        }
        if (DeviceStatsFlags.isSleepModeAndAppForbid() != isOnSleepModeAndAppForbid) {
            DeviceStatsFlags.setSleepModeAndAppForbid(isOnSleepModeAndAppForbid);
        }
    }

    /**
     * Lazy singleton; after destroy() sets instance to null, the next call returns a new,
     * unstarted server.
     */
    public static TimeManagerServer getInstance() {
        if (instance == null) {
            instance = new TimeManagerServer();
        }
        return instance;
    }

    /**
     * Full setup, run once per instance from start() when the function is on.
     */
    private void initServer() {
        GarriVikLog.logInfo(TAG, "initTimeManagerServer");
        // The work handler is built first because registerReceivers passes it to most
        // registrations; without it those receivers would run on the main thread.
        getWorkHandler();
        registerReceivers();
        contentResolver = context.getContentResolver();
        loginManager = GarriVikAccountManager.getInstance();
        loginManager.addLoginChangeListener(loginListener);
        // Codes 1, 21 and 66 go to TimeManager, while sendEmptyMessage(1) below goes to this
        // class's own callback to set the baseline flags.
        sendMessage(1);
        sendMessage(21);
        sendMessage(66);
        getWorkHandler().sendEmptyMessage(1);
        // Observers are registered after the baseline message is queued, so a change handled on
        // the work thread compares against loaded values.
        contentResolver.registerContentObserver(ProviderUris.GLOBAL_STATE_URI, true, globalStateObserver);
        contentResolver.registerContentObserver(ProviderUris.CONFIG_SETTINGS_URI, true, configDataObserver);
        contentResolver.registerContentObserver(ProviderUris.LIMIT_SET_EVENTS_URI, true, configDataObserver);
        contentResolver.registerContentObserver(Settings.System.getUriFor("vivo_children_mode_enable"), true, childrenModeObserver);
        contentResolver.registerContentObserver(ProviderUris.APP_STATE_URI, true, configDataObserver);
        // The multi-window observer is registered only on Android R and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentResolver.registerContentObserver(Settings.System.getUriFor("in_multi_window"), true, childrenModeObserver);
        }
        sendMessage(31);
        sendMessage(41);
        sendMessage(81);
        // One-time data work runs as one task on the work handler, in this order: dual-app list,
        // white-app limit removal, app states, then default data and app types when their prefs
        // say they are not done yet.
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                DualAppUtils.queryDualAppPackages(context);
                removeWhiteAppLimits();
                TimeManagerUtils.refreshAppStates();
                if (!TimeManagerPrefs.isDefaultDataInited(context)) {
                    TimeManagerUtils.initDefaultData(context);
                }
                if (TimeManagerPrefs.getAppTypeInitState(context) != 1) {
                    HealthUsingCommonUtils.fetchAppTypes(context, true, true, false);
                }
                try {
                    // Development control is set only if supported, not yet reset, and developer
                    // settings are on; the lookup uses 0 when the reset setting is missing.
                    if (TimeManagerPrefs.isDevelopmentControlSupported(context)
                            && Settings.Global.getInt(contentResolver, "development_control_has_reset", 0) == 0
                            && TimeManagerUtils.isDevelopmentSettingsOn(context)) {
                        TimeManagerUtils.setDevelopmentControl(context);
                    }
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "setDevelopmentControl Exception: " + e.getMessage());
                }
            }
        });
        try {
            // Settings.Secure.getInt without a default throws when init_time_cfg is missing; that
            // case is only logged and initTimeConfig is not called.
            if (Settings.Secure.getInt(contentResolver, "init_time_cfg") == 0) {
                AppSettingsManager.initTimeConfig(context);
            }
        } catch (Settings.SettingNotFoundException e) {
            GarriVikLog.error(TAG, "SettingNotFoundException: " + e.getMessage());
        }
        ThreadUtils.getPool().submit(() -> enableSettingActivity());
        AppTimeServer.getInstance().startAppTimeServer();
        AppRestrictServer.getInstance().start();
        ContactRestrictUtil.init();
        // Ends with a time-data refresh 500 ms later on the work handler.
        scheduleDelayedSync();
    }

    private void enableSettingActivity() {
        setSettingActivityEnabled(context, true);
    }

    /**
     * Runs on the pool from start() each time the function is on.
     */
    private void refreshAppHideState() {
        TimeManagerUtils.updateAppHideState(context, true);
    }

    /**
     * Refreshes time data 500 ms later on the work handler; used at setup and after clock changes.
     */
    private void scheduleDelayedSync() {
        getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppSettingsManager.refreshTimeData();
            }
        }, 500);
    }

    /**
     * Registers the full receiver set. Except for shutdown and toast, each receiver passes the
     * work handler, so its onReceive runs on the work thread.
     */
    private void registerReceivers() {
        registerTimeChangedReceiver();
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.vivo.garrivik.local.timemanager.SLEEP_TIME_MODE");
        alarmFilter.addAction("com.vivo.garrivik.local.NEW_DAY");
        alarmFilter.addAction("com.vivo.garrivik.local.REPORT_LAST_DAY_USAGE");
        alarmFilter.addAction("com.vivo.garrivik.local.SAVE_LAST_WEEK_AVERAGE_USED");
        alarmFilter.addAction("com.vivo.garrivik.local.WEEK_REPORT");
        alarmFilter.addAction("com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE");
        alarmFilter.addAction("com.vivo.garrivik.local.ACTION_GET_WEEKLY_GET_APP_TYPE");
        alarmFilter.addAction("com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD");
        alarmFilter.addAction("com.vivo.garrivik.local.APP_STOP_TIME");
        alarmFilter.addAction("com.vivo.garrivik.local.APP_STOP_TIME_NOTIFY_5_MIN");
        alarmFilter.addAction("com.vivo.garrivik.local.screenshot_app");
        alarmFilter.addAction("com.vivo.garrivik.local.NEW_HOUR");
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        // The dual-app receiver is registered for the user id from DualAppUtils, so it sees that
        // user's package events, not the current user's.
        DualAppUtils.registerReceiverAsUser(context, dualAppInstallReceiver,
                DualAppUtils.getUserHandle(DualAppUtils.dualUserId), packageFilter, null, handler);
        IntentFilter timeoutFilter = new IntentFilter();
        timeoutFilter.addAction("vivo.local.intent.action.SECURE_SINGLE_APP_TIMEOUT");
        timeoutFilter.addAction("vivo.local.intent.action.SECURE_TOTAL_TIMEOUT");
        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
        List<String> screenActions = new ArrayList<>();
        screenActions.add(Intent.ACTION_SCREEN_OFF);
        screenActions.add(Intent.ACTION_SCREEN_ON);
        screenActions.add(Intent.ACTION_USER_PRESENT);
        screenActions.add("android.intent.action.USER_SWITCHED");
        // Screen and user-switch actions go through the shared CommonBroadcastReceiver instead of
        // a receiver of their own.
        CommonBroadcastReceiver.getInstance().addListener(screenStateListener, screenActions);
        IntentFilter unifiedConfigFilter = new IntentFilter();
        unifiedConfigFilter.addAction("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_GarriVikLocal");
        IntentFilter toastFilter = new IntentFilter();
        toastFilter.addAction("com.vivo.garrivik.local.intent.action.SHOW_TOAST");
        toastFilter.addAction("com.vivo.garrivik.local.intent.action.START_APP_LAUNCH");
        IntentFilter contactFilter = new IntentFilter();
        contactFilter.addAction(restrictChangeAction);
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Export flags are passed only above TIRAMISU (API 33); API 33 and lower take the calls
        // without flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(alarmHandleReceiver, alarmFilter, null, handler, Context.RECEIVER_NOT_EXPORTED);
            context.registerReceiver(packageChangeReceiver, packageFilter, null, handler, Context.RECEIVER_EXPORTED);
            context.registerReceiver(timeOutNotificationReceiver, timeoutFilter, null, handler, Context.RECEIVER_NOT_EXPORTED);
            context.registerReceiver(shutdownReceiver, shutdownFilter, Context.RECEIVER_EXPORTED);
            context.registerReceiver(unifiedConfigReceiver, unifiedConfigFilter, null, handler, Context.RECEIVER_EXPORTED);
            // Here the permission argument is WRITE_CONTACTS, so only senders holding it can
            // deliver contact updates.
            context.registerReceiver(contactRestrictReceiver, contactFilter, Manifest.permission.WRITE_CONTACTS, handler, Context.RECEIVER_EXPORTED);
            context.registerReceiver(localeReceiver, localeFilter, null, handler, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(alarmHandleReceiver, alarmFilter, null, handler);
            context.registerReceiver(packageChangeReceiver, packageFilter, null, handler);
            context.registerReceiver(timeOutNotificationReceiver, timeoutFilter, null, handler);
            context.registerReceiver(shutdownReceiver, shutdownFilter, Context.RECEIVER_EXPORTED);
            context.registerReceiver(unifiedConfigReceiver, unifiedConfigFilter, null, handler);
            context.registerReceiver(contactRestrictReceiver, contactFilter, Manifest.permission.WRITE_CONTACTS, handler);
            context.registerReceiver(localeReceiver, localeFilter, null, handler);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(toastReceiver, toastFilter);
    }

    /**
     * Time, zone and date changes; this receiver is registered in both full and reduced modes.
     */
    private void registerTimeChangedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(timeChangedReceiver, filter, null, handler, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(timeChangedReceiver, filter, null, handler);
        }
    }

    /**
     * For three named packages only, the stored restriction setting is compared with the active
     * one; a change is applied, releasing the restriction when off or starting AppRestrictServer
     * when on and not yet running.
     */
    private void updateSpecialAppState(String packageName) {
        if ("com.evmerel.launcher2".equals(packageName) || "com.iqoo.secure".equals(packageName)
                || "com.android.packageinstaller".equals(packageName)) {
            boolean enabled = AppRestrictionUtil.isRestrictionEnabled(context);
            if (AppRestrictionUtil.isRestrictionActive() != enabled) {
                AppRestrictionUtil.setRestrictionActive(enabled);
                if (!enabled) {
                    AppRestrictionUtil.releaseRestriction();
                } else if (!AppRestrictServer.isProcessStarted()) {
                    AppRestrictServer.getInstance().start();
                }
            }
        }
    }

    /**
     * Codes go to the TimeManager singleton's queue, not to this class's work handler.
     */
    private void sendMessage(int what) {
        TimeManager.getInstance(context).postMessage(what);
    }

    private void sendDelayedMessage(int what, long delay) {
        TimeManager.getInstance(context).postMessageDelayed(what, delay);
    }

    /**
     * Passes a ready Message so extras such as a package name or bundle travel with the code.
     */
    private void sendMessageObject(Message msg) {
        TimeManager.getInstance(context).sendMessage2(msg);
    }

    /**
     * Undoes the registrations of the current mode: only the time and alarm receivers in reduced
     * mode, or every receiver, observer and the login listener in full mode.
     */
    private void unregisterReceivers() {
        if (startedWhenClosed) {
            context.unregisterReceiver(timeChangedReceiver);
            context.unregisterReceiver(alarmHandleReceiver);
        } else {
            context.unregisterReceiver(timeOutNotificationReceiver);
            context.unregisterReceiver(packageChangeReceiver);
            context.unregisterReceiver(dualAppInstallReceiver);
            context.unregisterReceiver(contactRestrictReceiver);
            CommonBroadcastReceiver.getInstance().removeListener(screenStateListener);
            context.unregisterReceiver(unifiedConfigReceiver);
            contentResolver.unregisterContentObserver(globalStateObserver);
            contentResolver.unregisterContentObserver(configDataObserver);
            contentResolver.unregisterContentObserver(childrenModeObserver);
            loginManager.removeLoginChangeListener(loginListener);
            context.unregisterReceiver(timeChangedReceiver);
            context.unregisterReceiver(alarmHandleReceiver);
        }
        // These three are unregistered in both modes.
        context.unregisterReceiver(shutdownReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(toastReceiver);
        context.unregisterReceiver(localeReceiver);
    }

    /**
     * Removes any time limit set on an app in the system white, excluded or extra white sets,
     * checked against the limited list read once at the start.
     */
    private void removeWhiteAppLimits() {
        List<String> limitedApps = AppSettingsManager.getLimitedApps(context);
        List<String> whiteApps = new ArrayList<>(TimeManagerUtils.systemWhiteApps);
        whiteApps.addAll(TimeManagerUtils.systemExcludedApps);
        whiteApps.addAll(TimeManagerUtils.extraWhiteApps);
        for (String packageName : whiteApps) {
            if (limitedApps.contains(packageName)) {
                AppSettingsManager.removeAppLimit(context, packageName);
            }
        }
    }

    /**
     * Runs on the executor every time start() is called, in either mode.
     */
    private void runStartupTasks() {
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UsageDataManager.getInstance().sync(context, true, true);
                AppRestrictionUtil.refresh();
                // && binds tighter than ||, so the restriction is released when it is disabled, or
                // when guard mode is not 2 and guard is off. For example, enabled with mode 1 and
                // guard off releases it; enabled with mode 2 keeps it.
                if (!AppRestrictionUtil.isRestrictionEnabled(context)
                        || TimeManagerPrefs.getGuardMode(context) != 2 && !TimeManagerPrefs.isGuardEnabled(context)) {
                    AppRestrictionUtil.releaseRestriction();
                }
                UnifiedConfig.init(context);
                TimeManagerPrefs.refreshPrefs(context);
            }
        });
    }

    /**
     * Tears down whichever mode is active, then drops the singleton and stops the time and
     * restriction servers.
     */
    public void destroy() {
        GarriVikLog.logInfo(TAG, "destroyServer");
        // A null context means start() never ran, so there is nothing to undo.
        if (context == null) {
            return;
        }
        try {
            // Pending work and messages are cleared before the thread quits, so nothing queued
            // runs after teardown.
            if (handler != null) {
                getWorkHandler().removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
            TimeManager.getInstance(context).quit();
            ForegroundEventObserver.getInstance().stop();
            unregisterReceivers();
        } catch (Exception e) {
            GarriVikLog.error(TAG, "destroyServer e: " + e);
        }
        // These steps sit outside the try, so the singleton is dropped and both servers stop even
        // if unregistering throws.
        instance = null;
        AppTimeServer.getInstance().stopAppTimeServer();
        AppRestrictServer.getInstance().stop();
    }


    /**
     * The settings entry activity is left at its manifest default only when the settings app's
     * meta-data flag is true and enabled is true; in every other case, including a failed lookup,
     * it is disabled.
     */
    public void setSettingActivityEnabled(Context context, boolean enabled) {
        boolean settingsEntrySupported = false;
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, TimeManagerForSettingActivity.class);
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.android.settings", PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                settingsEntrySupported = appInfo.metaData.getBoolean("com.vivo.settings.manager.garrivik.local");
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            GarriVikLog.logInfo(TAG, "getApplicationInfo " + e.toString());
        }
        if (settingsEntrySupported && enabled) {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        } else {//默认关闭
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Synchronized so concurrent callers share one thread. A thread that has died is replaced and
     * a new handler built on its looper.
     */
    public synchronized Handler getWorkHandler() {
        boolean threadDied = false;
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread.quitSafely();
            threadDied = true;
        }
        if ((handlerThread == null || handler == null || threadDied)) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();//启动新线程来运行此线程对象
            Looper looper = handlerThread.getLooper();
            // getLooper() waits until the new thread's looper is ready; if it returns null, the
            // previous handler, possibly null, is returned.
            if (looper != null) {
                handler = new Handler(looper, handlerCallback);
            }
        }
        return handler;
    }

    /**
     * Re-reads whether the time-manager function is on: a server still running for a function that
     * was switched off is torn down, and the server is started for the current state.
     */
    public void updateFunctionState() {
        Context appContext = CommonAppFeature.getInstance();
        if (started && !TimeManagerPrefs.isTimeManagerFunctionOn(appContext)) {
            // destroy() nulls the singleton, so getInstance() here builds a new server and starts
            // it in reduced mode; calling start() on this torn-down object would reuse its started
            // flag.
            destroy();
            getInstance().start();
            return;
        }
        start();
    }

    /**
     * Each call reads the function pref. When on, the feature sync, widget, hide-state and
     * observer steps run every time, but initServer runs only once per instance.
     */
    public void start() {
        context = CommonAppFeature.getInstance();
        boolean functionOn = TimeManagerPrefs.isTimeManagerFunctionOn(context);
        if (functionOn) {
            CommonAppFeature.updateFeatureState(functionOn, context, false);
            TimeManagerUtils.updateMultiWindowState(context);
            TimeManagerUtils.syncSystemState(context);
            WidgetManagerUtil.updateWidget("com.evmerel.launcher2");
            ThreadUtils.getPool().submit(() -> refreshAppHideState());
            ForegroundEventObserver.getInstance().start();
            GarriVikLog.logInfo(TAG, "isTimeManagerFuntion Open");
            if (!started) {
                started = true;
                // Leaving reduced mode first unregisters its two receivers, because initServer
                // registers them again for the full set.
                if (startedWhenClosed) {
                    try {
                        context.unregisterReceiver(alarmHandleReceiver);
                        context.unregisterReceiver(timeChangedReceiver);
                    } catch (Exception e) {
                        GarriVikLog.error(TAG, "unregisterReceiver mStartedWhenClosed e: " + e);
                    }
                    startedWhenClosed = false;
                }
                initServer();
                // Stats upload is scheduled 1 s later only if initServer produced a work handler.
                if (handler != null) {
                    getWorkHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DeviceShareManager.getInstance().scheduleStatsUpload();
                            } catch (Exception e) {
                                GarriVikLog.error(TAG, "startUploadStats " + e.getMessage());
                            }
                        }
                    }, 1000);
                }
            }
        } else {
            GarriVikLog.logInfo(TAG, "isTimeManagerFuntion close");
            // Reduced mode is set up once per off period. handler may still be null here if the
            // server was never started, so these receivers then run on the main thread.
            if (!startedWhenClosed) {
                startedWhenClosed = true;
                sendMessage(21);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.vivo.garrivik.local.REPORT_LAST_DAY_USAGE");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(alarmHandleReceiver, filter, null, handler, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(alarmHandleReceiver, filter, null, handler);
                }
                registerTimeChangedReceiver();
            }
        }
        // Startup tasks run on every start() call, whether the function is on or off.
        runStartupTasks();
    }

    /**
     * Adjusts white-list config for an app added or removed under XSpace; it does nothing when
     * XSpace is off.
     */
    public void handleXSpaceAppChange(String packageName, boolean install) {
        if (CommonUtils.isXSpaceEnabled()) {
            if (!install) {
                AppSettingsManager.removeAppLimit(context, packageName);
            }
            // With XSpace support only the virtual launcher changes one entry, passing !install.
            // Without support, an install changes one entry and a removal rebuilds the whole list.
            if (TimeManagerUtils.isXSpaceSupport(context)) {
                if (CommonUtils.isVirtualSystemLauncher(context)) {
                    AppTimeServer.getInstance().addOrRemoveWhiteListFormConfigDataOne(context, !install, packageName);
                }
            } else {
                if (install) {
                    AppTimeServer.getInstance().addOrRemoveWhiteListFormConfigDataOne(context, false, packageName);
                } else {
                    AppTimeServer.getInstance().addOrRemoveWhiteListFormConfigDataAll(context, true, false);
                }
            }
        } else {
            GarriVikLog.verbose(TAG, "appInstallAndUninstallXSpaceDo return.");
        }

    }
}
