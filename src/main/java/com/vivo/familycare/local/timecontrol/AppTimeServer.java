package com.vivo.familycare.local.timecontrol;

import android.app.ActivityOptions;
import android.app.ActivityTaskManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioFeatures;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.IVivoFloatWindowListener;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppRecordParam;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.SpecialAppEvent;
import com.vivo.garrivik.local.common.FfpmReporter;
import com.vivo.familycare.local.heath.R;
import com.vivo.familycare.local.receiver.ProcessObserverHelper;
import com.vivo.garrivik.local.utils.AppConfigInitializer;
import com.vivo.garrivik.local.utils.AppInstallUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DualAppUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.ScreenProjectionManager;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.SystemMediaUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeUtils;
import com.vivo.garrivik.local.utils.WidgetManagerUtil;
import com.vivo.garrivik.local.utils.WindowManagerUtil;
import com.vivo.garrivik.local.view.AppTimeControlActivity;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.receiver.CommonBroadcastReceiver;

import event.AppBackgroundEvent;
import app.model2.MutedHolder;
import event.OutOfTimeAppChangeEvent;
import app.model2.PositionHolder;
import org.greenrobot.eventbus.EventBus;
import babycare2.DeviceStatsFlags;
import babycare2.MinorsModeManager;
import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;
import app.timemanager2.TimeManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import com.vivo.garrivik.local.timecontrol.AppTimeManager;
import com.vivo.garrivik.local.timecontrol.AudioTrackStateManager;
import com.vivo.garrivik.local.timecontrol.DeviceTimeManager;
import com.vivo.garrivik.local.timecontrol.FloatWindowListener;
import com.vivo.garrivik.local.timecontrol.FloatWindowObserver;
import com.vivo.garrivik.local.timecontrol.TaskStackListenerGlobal;

/**
 * Singleton coordinator for windowed and background time counting; callers share one instance from
 * getInstance until stopAppTimeServer clears it.
 */
public class AppTimeServer {
    private static final String TAG = "AppTimeServer";
    public static final String UPNP_DEVICE_CAST_CONNECT_STATUS = "upnp_cast_connect_status";
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance; reset to
     * null under the class lock by stopAppTimeServer.
     */
    private static volatile AppTimeServer sInstance;
    /**
     * Volatile because it is set from callers' threads and read on the server thread;
     * setSpecialCurrentTopPkg calls it with the old and new values before the field changes.
     */
    private volatile SpecialTopPkgChangedCallback specialCurrentTopPkgChangedCallback;
    /**
     * Created by getHandler on the looper of mHandlerThread; both managers built in the
     * constructor receive this same handler, so their messages share the thread with the server's
     * own work.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Freeform state seen on the previous switch change; vivoFreeFormTimeControl uses it so that
     * startCountDown("") runs only on a change from on to off, not on every off report.
     */
    private boolean mIsInFreeForm;
    /**
     * Set by startAppTimeServer and cleared by stopAppTimeServer; notifySpecialForegroundEvent
     * starts the server on demand when this is false.
     */
    private boolean isServerRunning = false;
    private long timeControlLastStartTime = 0;
    public static final int MSG_LAUNCH_TIME_CONTROL_ACTIVITY = 1;
    public static final int MSG_LAUNCH_FREEFORM_TIME_CONTROL_ACTIVITY = 2;
    public static final int MSG_RECHECK_FLOAT_EVENT = 3;
    public static final int MSG_RECHECK_MUSIC_EVENT = 4;
    public static final int MSG_NOTIFY_MINOR_MODE_CHANGE = 5;
    public static final int MSG_ACTION_CHECK_REBOOT_FORBID_ERROR = 6;
    /**
     * Used as the what of Runnable messages built by sendMessageDelayed, so handleOutOfTimeAppList
     * can cancel a pending audio pass with removeMessages; because these messages carry a
     * Runnable, Handler runs it directly and mCallback never sees this code.
     */
    public static final int MSG_FORCE_STOP_PACKAGE = 101;
    /**
     * Compared with equals against the URI given to mContentObserver, so it must be built the same
     * way as the URI registered in the constructor.
     */
    private static final Uri FREEFORM_SWITCH_URI = Uri.parse(Settings.System.CONTENT_URI + "/smartmultiwindow_freeform");
    /**
     * Packages whose next arrival in the foreground schedules MSG_NOTIFY_MINOR_MODE_CHANGE;
     * refilled when minor mode changes and replaced by the stored recent apps in
     * startAppTimeServer.
     */
    private static Set<String> sRecentMinorsModeApps = Collections.synchronizedSet(new HashSet<>());
    /**
     * The three support flags stay false until the task posted by startAppTimeServer fills them,
     * so handlers that run earlier skip lock-screen, hiboard and xspace handling.
     */
    private boolean isHiboardSupport = false;
    private boolean isLockScreenSupport = false;
    private boolean isXSpaceSupport = false;
    public Context mContext;
    DeviceTimeManager mDeviceTimeManager;
    public AppTimeManager mAppTimeManager;
    KeyguardManager mKeyguardManager;
    /**
     * Last foreground package reported to mProcessChanged; starts empty, so the first report
     * always counts as a change.
     */
    private String mCurrentTopPkg = "";
    //special top pkg
    private String mSpecialCurrentTopPkg = "";
    //marked top activity in pip window
    private String mCurrentPinnedAppPkg = "";
    //pinned pkg currently counted for time control
    private String mCurrentPinnedAppTimePkg = "";
    //marked top activity in float win
    public CopyOnWriteArraySet<String> mCurrentFloatAppPkgSet = new CopyOnWriteArraySet<>();
    //float win pkgs currently counted for time control
    public CopyOnWriteArraySet<String> mCurrentFloatAppTimePkgSet = new CopyOnWriteArraySet<>();
    //marked play music app
    private CopyOnWriteArraySet<String> mCurrentPlayMusicPkgSet = new CopyOnWriteArraySet<>();
    //play music pkgs currently counted for time control
    public CopyOnWriteArraySet<String> mCurrentPlayMusicTimePkgSet = new CopyOnWriteArraySet<>();
    //play count per pkg
    private ConcurrentHashMap<String, Integer> mCurrentPlayAppMap = new ConcurrentHashMap<>();
    /**
     * Built in the constructor but only registered with FloatWindowObserver in startAppTimeServer,
     * and unregistered in stopAppTimeServer.
     */
    private IVivoFloatWindowListener floatWindowListener;
    /**
     * True from ACTION_SCREEN_OFF until ACTION_USER_PRESENT; also read from the keyguard at start
     * and on every seventh processForegroundChange run while locked.
     */
    private boolean isScreenLocked = false;
    //float window apps that need limit
    Set<String> mNeedLimitFloatWineSet = new HashSet<>();
    /**
     * Cached role and minor-mode flags; mDataChangeObserver compares fresh values with these to
     * detect a real transition, and counting applies when either is true.
     */
    private boolean mIsChild = false;
    private boolean mIsMinorModeEnable = false;
    /**
     * Time of the last multi-task toast; the toast is skipped if the last one was sent 2000 ms or
     * less ago.
     */
    private long mShowToastTime = 0;
    private long mRefreshControlListTime = 0;
    private AudioFeatures.AudioFeatureCallback mAudioFeatureCallback;
    /**
     * Shared observer for the freeform switch, the out-of-time list, widget refresh and
     * float-limit URIs; it is called on the work handler but reposts to the server thread, so its
     * changes to the package sets run in order with the other handlers.
     */
    ContentObserver mContentObserver = new ContentObserver(ThreadUtils.getWorkHandler()) {
        @Override
        public void onChange(boolean selfChange, final Uri changedUri) {
            AppTimeServer.this.getHandler().post(new Runnable() {

                // Applies a new out-of-time list in stages: freeform windows, the pinned app,
                // float windows, a delayed pass over background audio, a projected virtual
                // display, and finally the fullscreen top app through checkForbid. Pinned and
                // float packages stopped here are collected in pkgList so the audio pass skips
                // them, and isForegroundChanged records whether a windowed app was removed so the
                // delayed TimeManager message is posted from only one place.
                private void handleOutOfTimeAppList() {
                    List<String> outOfTimeList = AppTimeServer.this.mAppTimeManager.getOutOfTimeApps();
                    // The event is posted before the empty check, so subscribers also learn when
                    // the list becomes empty; with nothing out of time the rest of the stages are
                    // skipped.
                    EventBus.getDefault().post(new OutOfTimeAppChangeEvent(outOfTimeList));
                    if (outOfTimeList.size() <= 0) {
                        return;
                    }
                    // Freeform state is read straight from the system setting here rather than
                    // from mIsInFreeForm, so it reflects the setting even if
                    // vivoFreeFormTimeControl has not run yet for the latest change.
                    boolean isInFreeform = Settings.System.getInt(AppTimeServer.this.mContext.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
                    GarriVikLog.debug(AppTimeServer.TAG, "OUT_OF_TIME_APP_LIST_URI isInFreeform: " + isInFreeform);
                    if (isInFreeform) {
                        Set<String> freeFormApps = TimeManagerUtils.getFreeFormApps();
                        if (freeFormApps != null) {
                            for (String freeFormApp : freeFormApps) {
                                if (!TextUtils.isEmpty(freeFormApp) && outOfTimeList.contains(freeFormApp)) {
                                    // Freeform apps get the control screen with needKillProgress
                                    // and fromPipWindow both false, so no windowing options are
                                    // applied and multi-task mode cannot suppress the launch.
                                    AppTimeServer.this.launchTimeControlActivity(freeFormApp, false, false);
                                }
                            }
                        }
                        // Tasks of out-of-time packages with a real task id (not -1) are removed;
                        // a failure while reading records or removing tasks is only logged so the
                        // later stages still run.
                        try {
                            List<AppRecordParam> recordList = TimeManagerUtils.getAppRecordList();
                            AppTimeServer.this.removeForbidTask(outOfTimeList, recordList);
                        } catch (Exception e) {
                            GarriVikLog.warn(AppTimeServer.TAG, "run: " + e);
                        }
                    }

                    // Read once up front: with multi-task mode on, force stops wait 400 ms and
                    // forceStopType marks that a toast is due, instead of stopping at once.
                    boolean multiTaskModeOnByUser = TimeManagerUtils.isMultiTaskModeOn();
                    boolean isChildRole = TimeManagerPrefs.isChildOrMinorMode(AppTimeServer.this.mContext);
                    final List<String> pkgList = new ArrayList<>();
                    // One-element array so the anonymous Runnables below can read the flag after
                    // this method returns; a plain local boolean would have to be effectively
                    // final.
                    final boolean[] isForegroundChanged = {false};

                    boolean isPinnedPkg = false;
                    String pinnedAppPkg = "";
                    int forceStopType = 0;
                    if (isChildRole) {
                        // The system's pinned package wins; when none is reported, the package
                        // last remembered by pinnedCallback is used instead.
                        pinnedAppPkg = TimeManagerUtils.getPinnedPackage();
                        if (TextUtils.isEmpty(pinnedAppPkg)) {
                            pinnedAppPkg = AppTimeServer.this.mCurrentPinnedAppPkg;
                        }
                        GarriVikLog.debug(AppTimeServer.TAG, "pinnedAppPkg " + TimeManagerUtils.getPinnedPackage() + " pinnedAppPkg" + AppTimeServer.this.mCurrentPinnedAppPkg);
                        // Only a pinned package that is in the out-of-time list is handled; it
                        // joins pkgList and marks the foreground as changed.
                        if (!TextUtils.isEmpty(pinnedAppPkg) && outOfTimeList.contains(pinnedAppPkg)) {
                            pkgList.add(pinnedAppPkg);
                            isForegroundChanged[0] = true;
                            // When the pinned app is being counted, its out event (event type 0,
                            // window type 1) is written and its countdown stopped before both
                            // pinned fields are cleared; isPinnedPkg then hands the screen launch
                            // to delaylaunchTimeControlActivity instead of the 400 ms post below.
                            if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                                GarriVikLog.debug(AppTimeServer.TAG, "pinnedAppNeedLaunchForbidActivity true pinnedPkg" + pinnedAppPkg);
                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, AppTimeServer.this.mCurrentPinnedAppTimePkg, 0, TimeUtils.getCurrentTime(), 1);
                                GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                                AppTimeServer.this.mAppTimeManager.stopCountDown(AppTimeServer.this.mCurrentPinnedAppTimePkg);
                                AppTimeServer.this.mCurrentPinnedAppTimePkg = "";
                                AppTimeServer.this.mCurrentPinnedAppPkg = "";
                                isPinnedPkg = true;
                            } else if (TextUtils.equals(pinnedAppPkg, AppTimeServer.this.mCurrentPinnedAppPkg)) {
                                AppTimeServer.this.mCurrentPinnedAppTimePkg = "";
                                AppTimeServer.this.mCurrentPinnedAppPkg = "";
                            }
                            // The report uses user type 2 in minor mode and 1 otherwise; the
                            // second argument is 2 on this pinned path, 1 for float windows and 3
                            // for background audio.
                            int userType = TimeManageCommonUtils.isMinorModeEnabled(AppTimeServer.this.mContext) ? 2 : 1;
                            TimeManagerDataReportUtils.reportForceStop(userType, 2);
                            // In multi-task mode the stop waits 400 ms on the server thread and a
                            // delayed-stop report follows it; otherwise the package is stopped at
                            // once.
                            if (multiTaskModeOnByUser) {
                                forceStopType = 1; //pip
                                String finalPinnedPkg = pinnedAppPkg;
                                AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppTimeServer.this.forceStopPackage(finalPinnedPkg);
                                        TimeManagerDataReportUtils.reportDelayForceStop(1);
                                    }
                                }, 400L);
                            } else {
                                AppTimeServer.this.forceStopPackage(pinnedAppPkg);
                            }
                            final String finalPinnedPkg2 = pinnedAppPkg;
                            // Only a pinned app that was not being counted is relaunched here,
                            // after 400 ms and only if its control screen is not already showing.
                            if (!isPinnedPkg) {
                                AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!AppTimeControlActivity.isShowing(finalPinnedPkg2)) {
                                            AppTimeServer.this.launchTimeControlActivity(finalPinnedPkg2, true, true);
                                        }
                                    }
                                }, 400L);
                            }
                        }
                        // Off the server thread, packages in the APP_TODAY_ALWAYS_REJECT
                        // preference set that are no longer out of time are removed from it,
                        // except the package whose forbid screen is showing (sForbidShowingPkg).
                        // Example: stored set {a, b}, out-of-time list [b], nothing showing: a is
                        // removed and b stays.
                        ThreadUtils.getTaskRunner().execute(new Runnable() {
                            @Override
                            public void run() {
                                Set<String> rejectPkgs = SharedPreferencesUtils.getStringSet(CommonAppFeature.getInstance(), "APP_TODAY_ALWAYS_REJECT");
                                if (rejectPkgs != null) {
                                    for (String pkg : rejectPkgs) {
                                        if (!outOfTimeList.contains(pkg) && !TextUtils.equals(pkg, TimeManagerUtils.sForbidShowingPkg)) {
                                            GarriVikLog.debug(AppTimeServer.TAG, "reset APP_TODAY_ALWAYS_REJECT pkg:" + pkg);
                                            SharedPreferencesUtils.updateStringSet(CommonAppFeature.getInstance(), pkg, false, "APP_TODAY_ALWAYS_REJECT");
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // Float windows are checked for child or minor roles; for other roles the loop
                    // runs only when the special float package hard-coded here is floating, and
                    // then it still covers every floating package in the list.
                    if (WindowManagerUtil.isFloatWindowSupported()) {
                        final List<String> floatWinList = WindowManagerUtil.getFloatWindowPackages();
                        if (isChildRole || floatWinList.contains("com.vivo.ai.copilot")) {
                            for (final String pkg : floatWinList) {
                                if (!TextUtils.isEmpty(pkg) && outOfTimeList.contains(pkg)) {
                                    pkgList.add(pkg);
                                    int userType2 = TimeManageCommonUtils.isMinorModeEnabled(AppTimeServer.this.mContext) ? 2 : 1;
                                    TimeManagerDataReportUtils.reportForceStop(userType2, 1);
                                    // Same rule as the pinned path, with forceStopType 2: in
                                    // multi-task mode the stop waits 400 ms; otherwise the package
                                    // is stopped now and a second launch is posted for 400 ms
                                    // later, made only if the screen is not showing by then.
                                    if (multiTaskModeOnByUser) {
                                        forceStopType = 2; //float
                                        AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppTimeServer.this.forceStopPackage(pkg);
                                                TimeManagerDataReportUtils.reportDelayForceStop(2);
                                            }
                                        }, 400L);
                                    } else {
                                        AppTimeServer.this.forceStopPackage(pkg);
                                        AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!AppTimeControlActivity.isShowing(pkg)) {
                                                    AppTimeServer.this.launchTimeControlActivity(pkg, true, true);
                                                }
                                            }
                                        }, 400L);
                                    }
                                    // In multi-task mode this call returns without starting
                                    // anything, because fromPipWindow is true and
                                    // launchTimeControlActivity stops early in that case.
                                    AppTimeServer.this.launchTimeControlActivity(pkg, true, true);
                                    isForegroundChanged[0] = true;

                                    // A float app that was being counted gets its out event
                                    // (window type 2), a stopped countdown and removal from both
                                    // float sets, so the foreground listener's later checks find
                                    // no open float count for it.
                                    if (AppTimeServer.this.mCurrentFloatAppTimePkgSet.contains(pkg)) {
                                        AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 0, TimeUtils.getCurrentTime(), 2);
                                        GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                                        AppTimeServer.this.mAppTimeManager.stopCountDown(pkg);
                                        AppTimeServer.this.mCurrentFloatAppTimePkgSet.remove(pkg);
                                        AppTimeServer.this.mCurrentFloatAppPkgSet.remove(pkg);
                                    }
                                }
                            }
                        }
                    }
                    // An audio pass still pending from an earlier list change is dropped, so only
                    // the newest list drives the delayed stops.
                    AppTimeServer.this.getHandler().removeMessages(MSG_FORCE_STOP_PACKAGE);
                    if (isChildRole) {
                        // The audio pass is scheduled only when the first playing-set query is not
                        // empty, and waits 1000 ms in multi-task mode or 700 ms otherwise.
                        Set<String> playPkgs = SystemMediaUtils.getPlayingPackageSet(false);
                        if (playPkgs != null && playPkgs.size() > 0) {
                            long delayTime = multiTaskModeOnByUser ? 1000 : 700;
                            AppTimeServer.this.sendMessageDelayed(MSG_FORCE_STOP_PACKAGE, new Runnable() {
                                @Override
                                public void run() {
                                    // Foreground packages plus those already handled in pkgList
                                    // are excluded, so only out-of-time apps playing behind other
                                    // apps are stopped here. Note that getForegroundPackageSet's
                                    // result is mutated by addAll.
                                    Set<String> topPkgList = TimeManagerUtils.getForegroundPackageSet(AppTimeServer.this.mContext, false, false);
                                    topPkgList.addAll(pkgList);
                                    boolean isMusicForbid = false;
                                    Set<String> playAppPkgSet = SystemMediaUtils.getPlayingPackageSet(true);
                                    GarriVikLog.debug(AppTimeServer.TAG, "playAppPkgSet111:" + playAppPkgSet);
                                    for (final String pkg2 : playAppPkgSet) {
                                        if (outOfTimeList.contains(pkg2) && !topPkgList.contains(pkg2)) {
                                            if (!AppTimeControlActivity.isShowing(pkg2)) {
                                                // Playback is paused only when no drawer or hiboard
                                                // action was flagged within the last 3000 ms.
                                                // Example: a drawer action 1200 ms ago with the
                                                // drawer flag set skips the pause, but the force
                                                // stop below still runs.
                                                boolean isDrawListScrollOrUserAction = Math.abs(System.currentTimeMillis() - DeviceStatsFlags.getDrawerActionTime()) < 3000 && DeviceStatsFlags.isDrawerAction();
                                                boolean isHiboardScrollOrUserAction = Math.abs(System.currentTimeMillis() - DeviceStatsFlags.getHiboardActionTime()) < 3000 && DeviceStatsFlags.isHiboardAction();
                                                if (!isDrawListScrollOrUserAction && !isHiboardScrollOrUserAction) {
                                                    SystemMediaUtils.stopPlayback(AppTimeServer.this.mContext, pkg2);
                                                }
                                            }
                                            // The package is force-stopped whether or not the
                                            // pause ran, and isMusicForbid records that at least
                                            // one audio app was stopped.
                                            if (playAppPkgSet.contains(pkg2)) {
                                                int userType22 = TimeManageCommonUtils.isMinorModeEnabled(AppTimeServer.this.mContext) ? 2 : 1;
                                                TimeManagerDataReportUtils.reportForceStop(userType22, 3);
                                                AppTimeServer.this.forceStopPackage(pkg2);
                                                isMusicForbid = true;
                                            }
                                        }
                                    }
                                    // If audio apps were stopped but no pinned or float app was,
                                    // message 71 is posted to TimeManager here, because the main
                                    // path below did not post it.
                                    if (isMusicForbid && !isForegroundChanged[0]) {
                                        TimeManager.getInstance(AppTimeServer.this.mContext).postMessageDelayed(71, 1000L);
                                    }
                                }
                            }, delayTime);
                        }
                    }

                    boolean isVirtualApp = false;
                    // Posted once, 1000 ms ahead, when a pinned or float app was removed; the
                    // audio pass then skips its own post because isForegroundChanged is already
                    // true.
                    if (isForegroundChanged[0]) {
                        TimeManager.getInstance(AppTimeServer.this.mContext).postMessageDelayed(71, 1000L);
                    }
                    String virtualPackageName = ScreenProjectionManager.getInstance().getVirtualPackageName();
                    GarriVikLog.debug(AppTimeServer.TAG, "virtualPackageName " + virtualPackageName);
                    // An out-of-time app shown on a projected virtual display has that display
                    // closed, and isVirtualApp asks delaylaunchTimeControlActivity to show the
                    // control screen for it.
                    if (!TextUtils.isEmpty(virtualPackageName) && outOfTimeList.contains(virtualPackageName)) {
                        ScreenProjectionManager.getInstance().exitVirtualDisplay();
                        GarriVikLog.debug(AppTimeServer.TAG, "virtualAppNeedLaunchForbidActivity true virtualPackageName" + virtualPackageName);
                        isVirtualApp = true;
                    }
                    // Runs after 200 ms on the server thread; with neither flag set it launches
                    // nothing.
                    AppTimeServer.this.delaylaunchTimeControlActivity(isPinnedPkg, pinnedAppPkg, isVirtualApp, virtualPackageName);
                    // Multi-task force stops produce a broadcast toast 400 ms later, at most once
                    // per 2000 ms and not during a recent drawer or hiboard action. Example: a
                    // second list change whose toast check comes 1500 ms after the last toast
                    // sends none.
                    if (0 != forceStopType) {
                        AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean isDrawListScrollOrUserAction = Math.abs(System.currentTimeMillis() - DeviceStatsFlags.getDrawerActionTime()) < 3000 && DeviceStatsFlags.isDrawerAction();
                                boolean isHiboardScrollOrUserAction = Math.abs(System.currentTimeMillis() - DeviceStatsFlags.getHiboardActionTime()) < 3000 && DeviceStatsFlags.isHiboardAction();
                                // The comparison uses the absolute difference, so a clock moved
                                // backwards by more than 2000 ms also allows a new toast.
                                if (Math.abs(System.currentTimeMillis() - AppTimeServer.this.mShowToastTime) > 2000 && !isDrawListScrollOrUserAction && !isHiboardScrollOrUserAction) {
                                    Intent intent = new Intent();
                                    intent.setPackage("com.vivo.daemonService");
                                    intent.setAction("com.vivo.familycare.local.global_toast");
                                    String content = AppTimeServer.this.mContext.getResources().getString(R.string.multi_task_force_process_toast);
                                    intent.putExtra("global_toast_content", content);
                                    AppTimeServer.this.mContext.sendBroadcast(intent);
                                    AppTimeServer.this.mShowToastTime = System.currentTimeMillis();
                                }
                            }
                        }, 400L);
                    }

                    // On API level 32 or lower, the limit for this one hard-coded package is
                    // deleted as soon as the package appears in the list.
                    if (Build.VERSION.SDK_INT <= 32 && outOfTimeList.contains("com.iqoo.secure")) {
                        AppSettingsManager.deleteAppLimit(CommonAppFeature.getInstance(), "com.iqoo.secure");
                    }
                    // Non-child roles only stop playback of out-of-time apps. Child or minor roles
                    // leave lock-task mode when needed and, outside super power mode and phone
                    // calls, pass the current top package to checkForbid so a fullscreen
                    // out-of-time app is blocked as well.
                    if (!isChildRole) {
                        SystemMediaUtils.stopPlaybackForPackages(outOfTimeList);
                    } else {
                        AppTimeServer.getInstance().stopLockTaskWhenStartForbidApp();
                        if (!TimeManagerUtils.isInSuperPowerMode() && !TimeManagerUtils.isInPhoneCall()) {
                            String topPkg = TimeManagerUtils.getTopPackage(AppTimeServer.this.mContext);
                            AppTimeServer.this.mAppTimeManager.checkForbid(topPkg);
                        }
                    }
                }

                @Override
                public void run() {
                    // While the feature is disabled every change is ignored; the observer stays
                    // registered and acts again on the next change after the feature is enabled.
                    if (!CommonUtils.isFeatureEnabled()) {
                        return;
                    }
                    if (changedUri.equals(AppTimeServer.FREEFORM_SWITCH_URI)) {
                        AppTimeServer.this.vivoFreeFormTimeControl();
                    } else if (changedUri.equals(ProviderUris.OUT_OF_TIME_APP_LIST_URI)) {
                        handleOutOfTimeAppList();
                        WidgetManagerUtil.updateForbidState();
                    } else if (changedUri.equals(ProviderUris.WIDGET_REFRESH_URI)) {
                        WidgetManagerUtil.updateAll();
                    } else if (changedUri.equals(ProviderUris.FLOAT_WINDOW_LIMIT_URI)) {
                        // Float-limit changes wait 300 ms on the server thread and then reload the
                        // set on the executor, replacing the field reference.
                        AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ThreadUtils.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppTimeServer.this.mNeedLimitFloatWineSet = TimeManagerUtils.getNeedLimitFloatApps(AppTimeServer.this.mContext);
                                        GarriVikLog.debug(AppTimeServer.TAG, " mNeedLimitFloatWineSet " + AppTimeServer.this.mNeedLimitFloatWineSet);
                                    }
                                });
                            }
                        }, 300L);
                    }
                }
            });
        }
    };
    /**
     * Watches the role and minor-mode secure settings and turns a real transition into starting or
     * stopping windowed and background counting through dealChildOrMinorModeChange.
     */
    ContentObserver mDataChangeObserver = new ContentObserver(ThreadUtils.getWorkHandler()) {
        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            AppTimeServer.this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean notifyLaunchActivity = false;
                    boolean toChild = false;

                    // The changed URI is matched by its string form against the two secure-setting
                    // URIs registered with this observer in the constructor.
                    boolean isRoleChange = TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("key_time_manager_role").toString());
                    boolean isMinorModeChange = TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("minors_mode_enabled").toString());

                    if (isRoleChange || isMinorModeChange) {
                        if (isRoleChange) {
                            boolean curIsChild = TimeManagerPrefs.isChildRole(AppTimeServer.this.mContext);
                            // Leaving the child role resets child state; PositionHolder(0) is
                            // posted on every role change notification, even when the role did not
                            // really change.
                            if (AppTimeServer.this.mIsChild && !curIsChild) {
                                CommonUtils.resetChildState();
                            }
                            EventBus.getDefault().post(new PositionHolder(0));
                            GarriVikLog.debug(AppTimeServer.TAG, "mIsChild:" + AppTimeServer.this.mIsChild + " curIsChild : " + curIsChild);
                            // Counting is switched only on a real change and only when the other
                            // mode is off, since either mode enables counting. Example: minor mode
                            // already on and the role becomes child leaves notifyLaunchActivity
                            // false, because counting is already active.
                            if (AppTimeServer.this.mIsChild != curIsChild) {
                                AppTimeServer.this.mIsChild = curIsChild;
                                if (!AppTimeServer.this.mIsMinorModeEnable) {
                                    notifyLaunchActivity = true;
                                    toChild = AppTimeServer.this.mIsChild;
                                }
                            }
                        } else if (isMinorModeChange) {
                            boolean curIsMinorModeEnable = TimeManageCommonUtils.isMinorModeEnabled(AppTimeServer.this.mContext);
                            GarriVikLog.debug(AppTimeServer.TAG, "mIsMinorModeEnable:" + AppTimeServer.this.mIsMinorModeEnable + " curIsMinorModeEnable : " + curIsMinorModeEnable);
                            // A minor-mode transition also saves the current minors-mode apps as
                            // recent apps, refills sRecentMinorsModeApps from the saved result and
                            // posts MutedHolder(true), whether or not counting changes.
                            if (AppTimeServer.this.mIsMinorModeEnable != curIsMinorModeEnable) {
                                AppTimeServer.this.mIsMinorModeEnable = curIsMinorModeEnable;
                                if (!AppTimeServer.this.mIsChild) {
                                    notifyLaunchActivity = true;
                                    toChild = AppTimeServer.this.mIsMinorModeEnable;
                                }
                                Set<String> minorsModeApps = MinorsModeManager.saveRecentApps(MinorsModeManager.getMinorsModeApps());
                                AppTimeServer.sRecentMinorsModeApps.clear();
                                AppTimeServer.sRecentMinorsModeApps.addAll(minorsModeApps);
                                EventBus.getDefault().post(new MutedHolder(true));
                            }

                        }
                        // Role changes are applied at once and also notify
                        // ForegroundEventObserver; minor-mode changes are applied 3000 ms later on
                        // the server thread.
                        if (notifyLaunchActivity) {
                            if (isRoleChange) {
                                AppTimeServer.this.dealChildOrMinorModeChange(toChild);
                                ForegroundEventObserver.getInstance().onRoleChanged();

                            } else if (isMinorModeChange) {
                                final boolean finalToChild = toChild;
                                AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppTimeServer.this.dealChildOrMinorModeChange(finalToChild);
                                    }
                                }, 3000L);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Handles plain messages on the server thread; messages that carry a Runnable bypass this
     * callback.
     */
    Handler.Callback mCallback = new Handler.Callback() {
        // Within 180000 ms (three minutes) of boot, and not in super power mode, a phone call or
        // while locked, the current top app is checked through launchCurForbid; any exception is
        // logged so the task runner is not disrupted.
        private void checkRebootForbidState() {
            try {
                if (SystemClock.elapsedRealtime() < 180000 && !TimeManagerUtils.isInSuperPowerMode() && !TimeManagerUtils.isInPhoneCall() && !AppTimeServer.this.isScreenLocked) {
                    AppTimeServer.this.launchCurForbid();
                }
            } catch (Exception e) {
                GarriVikLog.warn(AppTimeServer.TAG, "MSG_ACTION_CHECK_REBOOT_FORBID_ERROR" + e.getMessage());
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LAUNCH_FREEFORM_TIME_CONTROL_ACTIVITY:
                    String freeFormApp = (String) msg.obj;
                    GarriVikLog.debug(AppTimeServer.TAG, "MSG_LAUNCH_FREEFORM_TIME_CONTROL_ACTIVITY freeFormApp: " + freeFormApp);
                    Set<String> limitApps = TimeManagerUtils.getFreeFormApps();
                    // The control screen opens only if the app is still in the freeform set when
                    // the message runs, and without killing the process.
                    if (limitApps != null && limitApps.contains(freeFormApp)) {
                        AppTimeServer.this.launchTimeControlActivity(freeFormApp, false, false);
                        break;
                    }
                    break;
                // Float resync every time the five-minute timer fires: the marked set becomes
                // every floating package, and only those not also in the foreground go to
                // dealFloatWinProcessStart to be reconciled with stored events.
                case MSG_RECHECK_FLOAT_EVENT:
                    if (WindowManagerUtil.isFloatWindowSupported()) {
                        GarriVikLog.debug(AppTimeServer.TAG, "MSG_RECHECK_FLOAT_EVENT");
                        Set<String> topPkgList = TimeManagerUtils.getForegroundPackageSet(AppTimeServer.this.mContext, true, false);
                        List<String> floatWinList = WindowManagerUtil.getFloatWindowPackages();
                        AppTimeServer.this.mCurrentFloatAppPkgSet.clear();
                        AppTimeServer.this.mCurrentFloatAppPkgSet.addAll(floatWinList);
                        floatWinList.removeAll(topPkgList);
                        AppTimeServer.this.dealFloatWinProcessStart(floatWinList, false);
                        break;
                    }
                    break;
                case MSG_RECHECK_MUSIC_EVENT:
                    // Audio resync, only in child or minor mode: per-package track counts are
                    // rebuilt from the current playing list, e.g. [a, a, b] gives a=2 and b=1,
                    // which PlayStateCallback then raises and lowers; apps playing outside the
                    // foreground are reconciled through dealAppAudioPlayProcessStart.
                    if (AppTimeServer.this.mIsChild || AppTimeServer.this.mIsMinorModeEnable) {
                        GarriVikLog.debug(AppTimeServer.TAG, "MSG_RECHECK_MUSIC_EVENT");
                        List<String> topPkgList2 = TimeManagerUtils.getForegroundPackageList(AppTimeServer.this.mContext, false, false, true);
                        TimeManagerUtils.updateForegroundPackages(topPkgList2);
                        List<String> playAppPkgList = SystemMediaUtils.getPlayingPackageList(true);
                        AppTimeServer.this.mCurrentPlayAppMap.clear();
                        for (String playAppPkg : playAppPkgList) {
                            if (!AppTimeServer.this.mCurrentPlayAppMap.containsKey(playAppPkg)) {
                                AppTimeServer.this.mCurrentPlayAppMap.put(playAppPkg, 1);
                            } else {
                                AppTimeServer.this.mCurrentPlayAppMap.put(playAppPkg, AppTimeServer.this.mCurrentPlayAppMap.get(playAppPkg).intValue() + 1);
                            }
                        }
                        Set<String> playAppPkgSet = new HashSet<>(playAppPkgList);
                        Set<String> pkgSet = TimeManagerUtils.getForegroundPackageSet(AppTimeServer.this.mContext, true, true);
                        playAppPkgSet.removeAll(pkgSet);
                        AppTimeServer.this.dealAppAudioPlayProcessStart(playAppPkgSet);
                        break;
                    }
                    break;
                case MSG_NOTIFY_MINOR_MODE_CHANGE:
                    String pkg = (String) msg.obj;
                    // If the package is still a minors-mode app, the change is announced, the
                    // package leaves the recent set and the smaller set is saved.
                    if (TimeManagerUtils.isMinorsModeApp(pkg)) {
                        TimeManageCommonUtils.notifyMinorModeChanged(AppTimeServer.this.mContext);
                        AppTimeServer.sRecentMinorsModeApps.remove(pkg);
                        GarriVikLog.debug(AppTimeServer.TAG, "sRecentMinorsModeApps " + AppTimeServer.sRecentMinorsModeApps);
                        MinorsModeManager.saveRecentApps(AppTimeServer.sRecentMinorsModeApps);
                    }
                    // falls through to the reboot forbid check
                case MSG_ACTION_CHECK_REBOOT_FORBID_ERROR:
                    // Both the minor-mode notice and the direct reboot-check message reach this
                    // line; the check itself runs on the task runner, off the server thread.
                    ThreadUtils.getTaskRunner().execute(() -> checkRebootForbidState());
                    break;
                // Message 30 is forwarded to DeviceTimeManager, which shares this handler.
                case 30:
                    AppTimeServer.this.mDeviceTimeManager.handleMessage(msg);
                    break;
                // Returning false lets Handler fall back to its own handleMessage; known codes
                // also return false, which has no further effect with a plain Handler.
                default:
                    return false;
            }
            return false;
        }
    };
    /**
     * Process foreground listener: a foreground report starts counting for a pinned app whose task
     * left the top and ends background-audio or float counting for an app that came to the front;
     * a background report ends pinned counting and starts background-audio or float counting.
     */
    ProcessObserverHelper.ProcessListener mProcessChanged = new ProcessObserverHelper.ProcessListener() {
        @Override
        public void onForegroundChanged(int pid, int uid, boolean foreground, String pkgParam) {
            boolean topPkgChanged;
            if (!CommonUtils.isFeatureEnabled()) {
                return;
            }
            // An empty package name is looked up from the uid map; it stays null when the uid is
            // unknown.
            if (TextUtils.isEmpty(pkgParam)) {
                pkgParam = TimeManagerUtils.sUidPkgMap.get(uid);
            }
            String pkg = pkgParam;
            GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged uid: " + uid + "pid" + pid + " new pkg:" + pkg + ",old pkg:" + AppTimeServer.this.mCurrentTopPkg + " foreground: " + foreground);
            if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppPkg)) {
                GarriVikLog.debug(AppTimeServer.TAG, "mCurrentPinnedAppPkg " + AppTimeServer.this.mCurrentPinnedAppPkg + " mCurrentPinnedAppTimePkg " + AppTimeServer.this.mCurrentPinnedAppTimePkg);
            }
            if (!AppTimeServer.this.mCurrentFloatAppPkgSet.isEmpty()) {
                GarriVikLog.debug(AppTimeServer.TAG, "mCurrentFloatAppPkgSet " + AppTimeServer.this.mCurrentFloatAppPkgSet + " mCurrentFloatAppTimePkgSet " + AppTimeServer.this.mCurrentFloatAppTimePkgSet);
            }
            // topPkgChanged is true only when the package differs from the last foreground one;
            // two reports in a row for the same app give false on the second.
            if (foreground) {
                if (TextUtils.equals(pkg, AppTimeServer.this.mCurrentTopPkg)) {
                    topPkgChanged = false;
                } else {
                    AppTimeServer.this.mCurrentTopPkg = pkg;
                    topPkgChanged = true;
                }
                // Screen projection listening is registered here if the projection manager reports
                // it is needed.
                if (ScreenProjectionManager.getInstance().needRegister()) {
                    ScreenProjectionManager.getInstance().register();
                }

                // With lock-screen support, each change of top package goes to
                // processForegroundChange, which starts a countdown only while the screen is
                // considered locked.
                if (AppTimeServer.this.isLockScreenSupport && topPkgChanged) {
                    AppTimeServer.this.processForegroundChange(pkg);
                }

                // A hiboard session ends when any app other than the package also compared in
                // isHiboardTop reaches the foreground.
                if (AppTimeServer.this.isHiboardSupport && "com.vivo.hiboard".equals(AppTimeServer.this.mSpecialCurrentTopPkg) && !"com.evmerel.launcher2".equals(AppTimeServer.this.mCurrentTopPkg)) {
                    AppTimeServer.this.forceExitHiboardWindow();
                }
                boolean isChildRole = TimeManagerPrefs.isChildOrMinorMode(AppTimeServer.this.mContext);
                if (isChildRole) {
                    // In child or minor mode, a pinned app that is marked but not yet counted and
                    // is no longer among the top task packages starts counting now with an in
                    // event of window type 1.
                    if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppPkg)) {
                        List<String> topPkgList = TimeManagerUtils.getTaskTopPackages(AppTimeServer.this.mContext, 1, pkg);
                        GarriVikLog.debug(AppTimeServer.TAG, "topPkgList " + topPkgList);
                        if (TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg) && !topPkgList.contains(AppTimeServer.this.mCurrentPinnedAppPkg) && !TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppPkg)) {
                            GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_IN");
                            AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, AppTimeServer.this.mCurrentPinnedAppPkg, 1, TimeUtils.getCurrentTime(), 1);
                            AppTimeServer.this.mCurrentPinnedAppTimePkg = AppTimeServer.this.mCurrentPinnedAppPkg;
                            AppTimeServer.this.mAppTimeManager.startCountDown(AppTimeServer.this.mCurrentPinnedAppTimePkg);
                        }
                    }
                    // An app that is counted as background audio and comes to the front stops
                    // being counted that way; addBgAudioEvent writes its out event and stops the
                    // countdown.
                    if (AppTimeServer.this.mCurrentPlayMusicPkgSet.contains(pkg) && AppTimeServer.this.mCurrentPlayMusicTimePkgSet.contains(pkg)) {
                        AppTimeServer.this.addBgAudioEvent(AppTimeServer.this.mContext, pkg, 0, TimeUtils.getCurrentTime());
                        AppTimeServer.this.mCurrentPlayMusicTimePkgSet.remove(pkg);
                        GarriVikLog.debug(AppTimeServer.TAG, "mCurrentPlayMusicPkgSet : " + AppTimeServer.this.mCurrentPlayMusicPkgSet);
                        GarriVikLog.debug(AppTimeServer.TAG, "mCurrentPlayMusicTimePkgSet : " + AppTimeServer.this.mCurrentPlayMusicTimePkgSet);
                    }
                }
                // A float-managed app brought to the front ends its float count 200 ms later, if
                // it is still in the counted float set then; no countdown is stopped on this path.
                if (AppTimeServer.this.needFloatWinManage(pkg)) {
                    final String finalPkg = pkg;
                    AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!AppTimeServer.this.mCurrentFloatAppPkgSet.isEmpty() && !AppTimeServer.this.mCurrentFloatAppTimePkgSet.isEmpty() && AppTimeServer.this.mCurrentFloatAppTimePkgSet.contains(finalPkg)) {
                                GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_OUT" + finalPkg);
                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, finalPkg, 0, TimeUtils.getCurrentTime(), 2);
                                AppTimeServer.this.mCurrentFloatAppTimePkgSet.remove(finalPkg);
                            }
                        }
                    }, 200L);
                }

                // A recent minors-mode app in front schedules MSG_NOTIFY_MINOR_MODE_CHANGE after
                // 500 ms; a pending one is removed first, so only the latest package is handled.
                if (AppTimeServer.sRecentMinorsModeApps.contains(pkg)) {
                    Message msg = AppTimeServer.this.getHandler().obtainMessage(MSG_NOTIFY_MINOR_MODE_CHANGE);
                    msg.obj = pkg;
                    AppTimeServer.this.getHandler().removeMessages(MSG_NOTIFY_MINOR_MODE_CHANGE);
                    AppTimeServer.this.getHandler().sendMessageDelayed(msg, 500L);
                }

                // The app in front is timed and, when out of time, forbidden before the check.
                final String topPkg = pkg;
                // The AppTimeManager update is queued on the server thread, behind any work
                // already posted.
                AppTimeServer.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppTimeServer.this.mAppTimeManager.setCurrentPkg(topPkg);
                        AppTimeServer.this.mAppTimeManager.updateCurrentTopPkg(topPkg);
                    }
                });
                // Child or minor roles check the new top package against the forbid list right
                // away on the listener's thread, which can happen before the queued update above
                // runs.
                if (isChildRole) {
                    AppTimeServer.this.mAppTimeManager.checkForbid(pkg);
                }
            } else {
                // When this app itself goes to the background in the parent role while
                // TimeManagerActivity is showing, AppBackgroundEvent(true) is posted.
                if (TextUtils.equals(pkg, AppTimeServer.this.mContext.getPackageName()) && TimeManagerPrefs.isParentRole(AppTimeServer.this.mContext)) {
                    boolean temp = TimeManagerActivity.sIsShowing;
                    if (temp) {
                        EventBus.getDefault().post(new AppBackgroundEvent(true));
                    }
                }
                if (TimeManagerPrefs.isChildOrMinorMode(AppTimeServer.this.mContext)) {
                    // For a counted pinned app, a background report decides how pinned counting
                    // ends: if the pinned package is still in the task top list, its out event is
                    // written now and the marked package is cleared 200 ms later unless a pin is
                    // still reported; if the backgrounded package is the pinned one, the out event
                    // waits 200 ms for the pin to disappear; otherwise nothing is stopped.
                    if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppPkg) && !TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                        boolean stopCountDown = true;
                        List<String> topPkgList2 = TimeManagerUtils.getTaskTopPackages(AppTimeServer.this.mContext, -1, pkg);
                        if (topPkgList2.contains(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                            GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                            if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, AppTimeServer.this.mCurrentPinnedAppTimePkg, 0, TimeUtils.getCurrentTime(), 1);
                            }
                            AppTimeServer.this.mCurrentPinnedAppTimePkg = "";
                            AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(TimeManagerUtils.getPinnedPackage())) {
                                        AppTimeServer.this.mCurrentPinnedAppPkg = "";
                                    }
                                }
                            }, 200L);
                        } else if (TextUtils.equals(AppTimeServer.this.mCurrentPinnedAppTimePkg, pkg)) {
                            AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(TimeManagerUtils.getPinnedPackage()) && !TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                                        GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                                        AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, AppTimeServer.this.mCurrentPinnedAppTimePkg, 0, TimeUtils.getCurrentTime(), 1);
                                        AppTimeServer.this.mCurrentPinnedAppPkg = "";
                                        AppTimeServer.this.mCurrentPinnedAppTimePkg = "";
                                    }
                                }
                            }, 200L);
                        } else {
                            stopCountDown = false;
                        }
                        // In both ending cases the countdown stopped is the one for the
                        // backgrounded package, pkg, not the pinned field.
                        if (stopCountDown) {
                            GarriVikLog.debug(AppTimeServer.TAG, "stop count down " + pkg);
                            AppTimeServer.this.mAppTimeManager.stopCountDown(pkg);
                        }
                    }
                    // An audio app moving to the background starts background counting 200 ms
                    // later, if it is still marked as playing, not already counted and not among
                    // the foreground packages then.
                    if (AppTimeServer.this.mCurrentPlayMusicPkgSet.contains(pkg)) {
                        final String finalPkg2 = pkg;
                        AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppTimeServer.this.mCurrentPlayMusicPkgSet.contains(finalPkg2)) {
                                    List<String> backPkgList = TimeManagerUtils.getForegroundPackageList(AppTimeServer.this.mContext, true, true, true);
                                    GarriVikLog.info(AppTimeServer.TAG, "back topPkgList " + backPkgList + " mCurrentPlayMusicPkgSet " + AppTimeServer.this.mCurrentPlayMusicPkgSet);
                                    if (!AppTimeServer.this.mCurrentPlayMusicTimePkgSet.contains(finalPkg2) && !backPkgList.contains(finalPkg2)) {
                                        AppTimeServer.this.mCurrentPlayMusicTimePkgSet.add(finalPkg2);
                                        AppTimeServer.this.addBgAudioEvent(AppTimeServer.this.mContext, finalPkg2, 1, TimeUtils.getCurrentTime());
                                        GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_IN");
                                    }
                                }
                            }
                        }, 200L);
                    }

                }
                // A float-managed app that leaves the foreground while still floating starts float
                // counting with an in event of window type 2; for non-child roles
                // needFloatWinManage only allows the special float package.
                if (AppTimeServer.this.needFloatWinManage(pkg) && !AppTimeServer.this.mCurrentFloatAppPkgSet.isEmpty() && AppTimeServer.this.mCurrentFloatAppPkgSet.contains(pkg) && !AppTimeServer.this.mCurrentFloatAppTimePkgSet.contains(pkg)) {
                    GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_IN " + pkg);
                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 1, TimeUtils.getCurrentTime(), 2);
                    AppTimeServer.this.mCurrentFloatAppTimePkgSet.add(pkg);
                    AppTimeServer.this.mAppTimeManager.startCountDown(pkg);
                }
            }
        }

        // Process deaths are not used.
        @Override
        public void onProcessDied(int pid) {
        }
    };

    /**
     * Counts processForegroundChange runs while locked; the seventh run refreshes isScreenLocked
     * from the keyguard and resets the count to 0.
     */
    private int processForegroundDealCount = 0;
    /**
     * Screen broadcast handler: screen off ends pinned, float and hiboard sessions and opens
     * screen-off audio counting, screen on undoes the screen-off audio bookkeeping, and user
     * present clears the lock flag and re-checks the forbidden top app.
     */
    CommonBroadcastReceiver.IntentListener mScreenCallback = new CommonBroadcastReceiver.IntentListener() {
        @Override
        public void onIntentReceived(Intent intent) {
            String action = intent.getAction();

            GarriVikLog.debug(AppTimeServer.TAG, "mScreenCallback action: " + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    // The lock flag from before this broadcast is kept, so the special float
                    // package's count is ended only if the device was already considered locked.
                    final boolean wasScreenLocked = AppTimeServer.this.isScreenLocked;
                    AppTimeServer.this.isScreenLocked = true;
                    if ("com.vivo.hiboard".equals(AppTimeServer.this.mSpecialCurrentTopPkg)) {
                        GarriVikLog.debug(AppTimeServer.TAG, "SCREEN_OFF mSpecialCurrentTopPkg: " + AppTimeServer.this.mSpecialCurrentTopPkg);
                        AppTimeServer.this.forceExitHiboardWindow();
                    }
                    // With lock-screen support, a top package equal to the package hard-coded here
                    // is cleared, so its next foreground report counts as a change.
                    if (AppTimeServer.this.isLockScreenSupport && TextUtils.equals("com.vivo.magazine", AppTimeServer.this.mCurrentTopPkg)) {
                        AppTimeServer.this.mCurrentTopPkg = "";
                    }
                    // If the last xspace event was an in event, its temporary white-list entries
                    // are removed on the server thread and an out event is written.
                    if (AppTimeServer.this.isXSpaceSupport) {
                        AppTimeServer.this.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                SpecialAppEvent sp = AppSettingsManager.getLastSpecialEvent(AppTimeServer.this.mContext, "com.vivo.xspace");
                                if (sp != null && 1 == sp.getEventType()) {
                                    AppTimeServer.this.addOrRemoveWhiteListFormConfigDataAll(AppTimeServer.this.mContext, false, true);
                                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.xspace", 0, TimeUtils.getCurrentTime(), 0);
                                }
                            }
                        });
                    }
                    // The delayed work runs only when a pinned app is counted in child or minor
                    // mode, the special float package is counted while already locked, or audio
                    // apps are marked in child or minor mode.
                    boolean isChild = AppTimeServer.this.mIsChild || AppTimeServer.this.mIsMinorModeEnable;
                    final boolean pipWinCount = isChild && !TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg);
                    boolean floatCountTime = wasScreenLocked && AppTimeServer.this.mCurrentFloatAppTimePkgSet != null && AppTimeServer.this.mCurrentFloatAppTimePkgSet.contains("com.vivo.ai.copilot");
                    boolean hasPlayingMusic = isChild && !AppTimeServer.this.mCurrentPlayMusicPkgSet.isEmpty();
                    final boolean audioOnCount = hasPlayingMusic;
                    if (!pipWinCount && !floatCountTime && !audioOnCount) {
                        return;
                    }
                    AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pinned count ends at screen off whatever the role, since the
                            // field is only set in child or minor mode.
                            if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                                GarriVikLog.debug(AppTimeServer.TAG, "ACTION_SCREEN_OFF EVENT_TYPE_OUT:" + AppTimeServer.this.mCurrentPinnedAppTimePkg);
                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, AppTimeServer.this.mCurrentPinnedAppTimePkg, 0, TimeUtils.getCurrentTime(), 1);
                                AppTimeServer.this.mAppTimeManager.stopCountDown(AppTimeServer.this.mCurrentPinnedAppTimePkg);
                                AppTimeServer.this.mCurrentPinnedAppTimePkg = "";
                                AppTimeServer.this.mCurrentPinnedAppPkg = "";
                            }
                            // The special float package's count ends only if it is still floating
                            // 200 ms after screen off.
                            if (AppTimeServer.this.mCurrentFloatAppTimePkgSet != null && AppTimeServer.this.mCurrentFloatAppTimePkgSet.contains("com.vivo.ai.copilot") && WindowManagerUtil.getFloatWindowPackages().contains("com.vivo.ai.copilot")) {
                                GarriVikLog.debug(AppTimeServer.TAG, "floatWin out: com.vivo.ai.copilot");
                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.ai.copilot", 0, TimeUtils.getCurrentTime(), 2);
                                AppTimeServer.this.mAppTimeManager.stopCountDown("com.vivo.ai.copilot");
                                AppTimeServer.this.mCurrentFloatAppTimePkgSet.remove("com.vivo.ai.copilot");
                            }
                            // If something is still playing, a screen-off audio in event is
                            // written unless one is already open, and each playing app not yet
                            // counted starts background counting, including apps that were in the
                            // foreground.
                            if (!AppTimeServer.this.mCurrentPlayMusicPkgSet.isEmpty()) {
                                Set<String> appAudioPlaySet = SystemMediaUtils.getPlayingPackageSet(true);
                                if (!appAudioPlaySet.isEmpty()) {
                                    SpecialAppEvent sp2 = AppSettingsManager.getLastSpecialEvent(AppTimeServer.this.mContext, "system_off_audio");
                                    if (sp2 == null || sp2.getEventType() == 0) {
                                        AppTimeServer.this.insertScreenOffAudioEvent(1, TimeUtils.getCurrentTime());
                                        for (String pkg : appAudioPlaySet) {
                                            if (!AppTimeServer.this.mCurrentPlayMusicTimePkgSet.contains(pkg)) {
                                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 1, TimeUtils.getCurrentTime(), 3);
                                                AppTimeServer.this.mCurrentPlayMusicTimePkgSet.add(pkg);
                                                if (!AppTimeServer.this.mCurrentPlayMusicPkgSet.contains(pkg)) {
                                                    AppTimeServer.this.mCurrentPlayMusicPkgSet.add(pkg);
                                                }
                                                AppTimeServer.this.mAppTimeManager.startCountDown(pkg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 200L);
                    break;
                case Intent.ACTION_SCREEN_ON:
                    // Screen on is handled by dealScreenOnSpecialApp; isScreenLocked stays true
                    // until ACTION_USER_PRESENT.
                    AppTimeServer.this.dealScreenOnSpecialApp();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    AppTimeServer.this.isScreenLocked = false;
                    // If the user is inside xspace when unlocking, its temporary white-list
                    // entries are added and an in event is written.
                    if (AppTimeServer.this.isXSpaceSupport) {
                        AppTimeServer.this.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (CommonUtils.isInXSpace(AppTimeServer.this.mContext)) {
                                    GarriVikLog.debug(AppTimeServer.TAG, "ACTION_USER_PRESENT enterXSpace:");
                                    AppTimeServer.this.addOrRemoveWhiteListFormConfigDataAll(AppTimeServer.this.mContext, true, true);
                                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.xspace", 1, TimeUtils.getCurrentTime(), 0);
                                }
                            }
                        });
                    }
                    // On API levels 29 to 32 the re-check always runs; on other levels it is
                    // skipped when launch checking is disabled.
                    if (Build.VERSION.SDK_INT != 29 && Build.VERSION.SDK_INT != 30 && Build.VERSION.SDK_INT != 31 && Build.VERSION.SDK_INT != 32 && TimeManagerUtils.isLaunchCheckDisabled()) {
                        break;
                    }
                    // 2000 ms after unlock, the current top app is checked against the forbid
                    // list.
                    AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppTimeServer.this.launchCurForbid();
                        }
                    }, 2000L);
                    break;
            }
        }
    };
    /**
     * Last package reported pinned in any role; used to tell AppTimeManager which app was unpinned
     * outside child mode.
     */
    private String mCurrentGlobalPinnedAppPkg = "";
    /**
     * Pinned-task callback: in child or minor mode a limited app entering a pinned window is
     * either stopped (if already forbidden) or starts pinned counting.
     */
    TaskStackListenerGlobal.PinnedCallback pinnedCallback = new TaskStackListenerGlobal.PinnedCallback() {
        @Override
        public void onActivityPinned2(String pkg) {
            // The global pinned package and ForegroundEventObserver are updated before the role
            // and feature checks, so they see every pin.
            AppTimeServer.this.mCurrentGlobalPinnedAppPkg = pkg;
            ForegroundEventObserver.getInstance().updateSpecialState(3, pkg, true);
            if (TimeManagerPrefs.isChildOrMinorMode(AppTimeServer.this.mContext)) {
                if (!CommonUtils.isFeatureEnabled()) {
                    return;
                }
                GarriVikLog.debug(AppTimeServer.TAG, "pkg : " + pkg);
                // Apps without a limit are not marked or counted.
                if (!TimeManagerUtils.getLimitApps(AppTimeServer.this.mContext).contains(pkg)) {
                    return;
                }
                List<String> forbidsPkg = AppSettingsManager.getForbidPackages(AppTimeServer.this.mContext);
                GarriVikLog.info(AppTimeServer.TAG, "onActivityPinned forbidsPkg:" + forbidsPkg);
                AppTimeServer.this.mCurrentPinnedAppPkg = pkg;
                // A forbidden app that gets pinned is force-stopped after 500 ms and its control
                // screen shown if not already showing.
                if (forbidsPkg.contains(pkg)) {
                    AppTimeServer.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppTimeServer.this.forceStopPackage(pkg);
                            if (!AppTimeControlActivity.isShowing(pkg)) {
                                AppTimeServer.this.launchTimeControlActivity(pkg, true, true);
                            }
                        }
                    }, 500L);
                } else if (!TimeManagerUtils.getWhiteApps(AppTimeServer.this.mContext).contains(pkg) && TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                    AppTimeServer.this.mCurrentPinnedAppTimePkg = pkg;
                    GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_IN");
                    if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                        if (AppTimeServer.this.mCurrentPlayMusicTimePkgSet.contains(pkg)) {
                            AppTimeServer.this.mCurrentPlayMusicTimePkgSet.remove(pkg);
                            AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 0, TimeUtils.getCurrentTime(), 3);
                        }
                        AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 1, TimeUtils.getCurrentTime(), 1);
                    }
                    AppTimeServer.this.mAppTimeManager.startCountDown(AppTimeServer.this.mCurrentPinnedAppTimePkg);
                }
                // The app is recorded once in the used-app list.
                if (!TimeManagerUtils.sUsedApps.contains(pkg)) {
                    TimeManagerUtils.sUsedApps.add(pkg);
                }
            }
        }

        @Override
        public void onActivityUnpinned() {
            GarriVikLog.debug(AppTimeServer.TAG, "onActivityUnpinned.mCurrentPinnedAppTimePkg:" + AppTimeServer.this.mCurrentPinnedAppTimePkg);
            ForegroundEventObserver.getInstance().updateSpecialState(3, AppTimeServer.this.mCurrentPinnedAppPkg, false);
            if (TimeManagerPrefs.isChildOrMinorMode(AppTimeServer.this.mContext)) {
                if (!CommonUtils.isFeatureEnabled()) {
                    return;
                }
                if (!TextUtils.isEmpty(AppTimeServer.this.mCurrentPinnedAppTimePkg)) {
                    GarriVikLog.info(AppTimeServer.TAG, "onActivityUnpinned EVENT_TYPE_OUT");
                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, AppTimeServer.this.mCurrentPinnedAppTimePkg, 0, TimeUtils.getCurrentTime(), 1);
                    AppTimeServer.this.mAppTimeManager.stopCountDown(AppTimeServer.this.mCurrentPinnedAppTimePkg);
                }
                AppTimeServer.this.mCurrentPinnedAppTimePkg = "";
                AppTimeServer.this.mCurrentPinnedAppPkg = "";
            } else {
                AppTimeServer.this.mAppTimeManager.onPinnedAppRemoved(AppTimeServer.this.mCurrentGlobalPinnedAppPkg);
            }
            AppTimeServer.this.mCurrentGlobalPinnedAppPkg = "";
        }
    };

    /**
     * Builds the managers on the handler thread's looper, links them, then registers the process,
     * settings and screen listeners; pinned, float and audio listeners wait for
     * startAppTimeServer.
     */
    private AppTimeServer() {
        this.floatWindowListener = new FloatWindowListener(this);
        this.mContext = CommonAppFeature.getInstance();
        // The handler must exist before the two managers are built, because both receive mHandler.
        getHandler();
        this.mDeviceTimeManager = new DeviceTimeManager(this.mContext, this.mHandler);
        AppTimeManager appTimeManager = new AppTimeManager(this.mContext, this.mHandler);
        this.mAppTimeManager = appTimeManager;
        // AppTimeManager reports to DeviceTimeManager and DeviceTimeManager reports back, so both
        // are constructed before either link is set.
        appTimeManager.setListener(this.mDeviceTimeManager);
        this.mDeviceTimeManager.setStateListener(this.mAppTimeManager);
        this.mKeyguardManager = (KeyguardManager) this.mContext.getSystemService("keyguard");
        ProcessObserverHelper.getInstance(this.mContext).addListener(this.mProcessChanged);
        this.mContext.getContentResolver().registerContentObserver(FREEFORM_SWITCH_URI, true, this.mContentObserver);
        this.mContext.getContentResolver().registerContentObserver(ProviderUris.OUT_OF_TIME_APP_LIST_URI, true, this.mContentObserver);
        this.mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("key_time_manager_role"), true, this.mDataChangeObserver);
        this.mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("minors_mode_enabled"), true, this.mDataChangeObserver);
        // The widget and float-limit URIs are registered in a try block, so a failure there is
        // logged and leaves the earlier registrations in place.
        try {
            this.mContext.getContentResolver().registerContentObserver(ProviderUris.WIDGET_REFRESH_URI, true, this.mContentObserver);
            this.mContext.getContentResolver().registerContentObserver(ProviderUris.FLOAT_WINDOW_LIMIT_URI, true, this.mContentObserver);
        } catch (Exception e) {
            GarriVikLog.warn(TAG, "registerContentObserver error: " + e.getMessage());
        }
        // Only creates the projection manager instance; its listener is registered later.
        ScreenProjectionManager.getInstance();
        List<String> intentActions = new ArrayList<>();
        intentActions.add(Intent.ACTION_SCREEN_OFF);
        intentActions.add(Intent.ACTION_SCREEN_ON);
        intentActions.add(Intent.ACTION_USER_PRESENT);
        CommonBroadcastReceiver.getInstance().addListener(this.mScreenCallback, intentActions);
    }

    /**
     * Writes a background-audio event only when it changes the counted state. Background start:
     * counted if not yet (event 1). Background stop: uncounted if counted (event 0). Start while
     * in the foreground of an app still counted: uncounted (event 0). Every other case writes
     * nothing, e.g. a foreground stop or a second background start.
     */
    private void checkAndinsertPlayEvent(SpecialAppEvent event, boolean startEvent, boolean isForegroundApp) {
        String playPkg = event.getPackageName();
        if (!isForegroundApp) {
            if (startEvent) {
                if (!this.mCurrentPlayMusicTimePkgSet.contains(playPkg)) {
                    this.mCurrentPlayMusicTimePkgSet.add(playPkg);
                    event.setEventType(1);
                } else {
                    return;
                }
            } else if (this.mCurrentPlayMusicTimePkgSet.contains(playPkg)) {
                this.mCurrentPlayMusicTimePkgSet.remove(playPkg);
                event.setEventType(0);
            } else {
                return;
            }
        } else if (startEvent && this.mCurrentPlayMusicTimePkgSet.contains(playPkg)) {
            this.mCurrentPlayMusicTimePkgSet.remove(playPkg);
            event.setEventType(0);
        } else {
            return;
        }
        addBgAudioEvent(this.mContext, event.getPackageName(), event.getEventType(), event.getTime());
        GarriVikLog.debug(TAG, "mCurrentPlayMusicPkgSet : " + this.mCurrentPlayMusicPkgSet);
        GarriVikLog.debug(TAG, "mCurrentPlayMusicTimePkgSet : " + this.mCurrentPlayMusicTimePkgSet);
    }

    /**
     * Schedules the reboot forbid check 10000 ms ahead, replacing any pending one; nothing is
     * scheduled before the handler exists.
     */
    private void checkRebootForbidApp() {
        if (this.mHandler != null) {
            Message msg = getHandler().obtainMessage(MSG_ACTION_CHECK_REBOOT_FORBID_ERROR);
            getHandler().removeMessages(MSG_ACTION_CHECK_REBOOT_FORBID_ERROR);
            getHandler().sendMessageDelayed(msg, 10000L);
        }
    }

    /**
     * At screen on, after 200 ms, the special float package starts counting again if it was
     * floating while locked, and in child or minor mode an open screen-off audio session is
     * closed; playing apps now in the foreground then stop background counting.
     */
    private void dealScreenOnSpecialApp() {
        final boolean copilotFloat = WindowManagerUtil.isFloatWindowSupported() && this.mCurrentFloatAppPkgSet != null && this.mCurrentFloatAppPkgSet.contains("com.vivo.ai.copilot");
        final boolean isChildOrMinorEnable = this.mIsChild || this.mIsMinorModeEnable;
        if (copilotFloat || isChildOrMinorEnable) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isScreenLocked is still true here, so this runs on a screen on before
                    // unlock; once ACTION_USER_PRESENT has cleared it, the float part is skipped.
                    if (AppTimeServer.this.isScreenLocked && copilotFloat && WindowManagerUtil.getFloatWindowPackages().contains("com.vivo.ai.copilot")) {
                        GarriVikLog.debug(AppTimeServer.TAG, "floatWin in: com.vivo.ai.copilot");
                        AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.ai.copilot", 1, TimeUtils.getCurrentTime(), 2);
                        AppTimeServer.this.mAppTimeManager.startCountDown("com.vivo.ai.copilot");
                        AppTimeServer.this.mCurrentFloatAppTimePkgSet.add("com.vivo.ai.copilot");
                    }
                    if (isChildOrMinorEnable) {
                        SpecialAppEvent sp = AppSettingsManager.getLastSpecialEvent(AppTimeServer.this.mContext, "system_off_audio");
                        // Nothing more is done unless the last screen-off audio event is an open
                        // in event.
                        if (sp == null || sp.getEventType() != 1) {
                            return;
                        }
                        AppTimeServer.this.insertScreenOffAudioEvent(0, TimeUtils.getCurrentTime());
                        Set<String> appAudioPlaySet = SystemMediaUtils.getPlayingPackageSet(true);
                        List<String> topPkgList = TimeManagerUtils.getForegroundPackageList(AppTimeServer.this.mContext, true, true, true);
                        for (String pkg : appAudioPlaySet) {
                            if (topPkgList.contains(pkg)) {
                                AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 0, TimeUtils.getCurrentTime(), 3);
                                AppTimeServer.this.mAppTimeManager.stopCountDown(pkg);
                                AppTimeServer.this.mCurrentPlayMusicTimePkgSet.remove(pkg);
                            }
                        }
                    }
                }
            }, 200L);
        }
    }

    /**
     * After 200 ms, launches the control screen for the pinned and/or projected package; an empty
     * name for a requested launch cancels both, and a package whose screen is already showing is
     * skipped. Example: pinned a and projected a, neither showing, gives one launch for a.
     */
    private void delaylaunchTimeControlActivity(final boolean isNeedPinnedPkgLaunchActivity, final String pinnedPkg, final boolean isNeedVirtualPkgLaunchActivity, final String virtualPackageName) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean need1 = isNeedPinnedPkgLaunchActivity;
                boolean need2 = isNeedVirtualPkgLaunchActivity;
                if (isNeedPinnedPkgLaunchActivity) {
                    if (TextUtils.isEmpty(pinnedPkg)) {
                        return;
                    }
                    if (AppTimeControlActivity.isShowing(pinnedPkg)) {
                        need1 = false;
                    }
                }
                if (isNeedVirtualPkgLaunchActivity) {
                    if (TextUtils.isEmpty(virtualPackageName)) {
                        return;
                    }
                    if (AppTimeControlActivity.isShowing(virtualPackageName)) {
                        need2 = false;
                    }
                }
                if (need1 && need2) {
                    if (TextUtils.equals(pinnedPkg, virtualPackageName)) {
                        AppTimeServer.this.launchTimeControlActivity(pinnedPkg, true, true);
                    } else {
                        AppTimeServer.this.launchTimeControlActivity(pinnedPkg, true, true);
                        AppTimeServer.this.launchTimeControlActivity(virtualPackageName, true, true);
                    }
                } else if (!need1 && need2) {
                    // The projected package is launched with fromPipWindow false, so multi-task
                    // mode does not suppress it.
                    AppTimeServer.this.launchTimeControlActivity(virtualPackageName, true, false);
                } else if (need1 && !need2) {
                    AppTimeServer.this.launchTimeControlActivity(pinnedPkg, true, true);
                }
            }
        }, 200L);
    }

    /**
     * Ends a hiboard session on the server thread, checking the special top package again there
     * because it may have changed after the post.
     */
    private void forceExitHiboardWindow() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if ("com.vivo.hiboard".equals(AppTimeServer.this.mSpecialCurrentTopPkg)) {
                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.hiboard", 0, TimeUtils.getCurrentTime(), 0);
                    GarriVikLog.debug(AppTimeServer.TAG, "ExitHiboard EVENT_TYPE_OUT mCurrentTopPkg: " + AppTimeServer.this.mCurrentTopPkg);
                    AppTimeServer.this.mAppTimeManager.stopCountDown("com.vivo.hiboard");
                    AppTimeServer.this.setSpecialCurrentTopPkg("");
                }
            }
        });
    }

    /**
     * Double-checked locking on the volatile field; stopAppTimeServer sets it back to null under
     * the same lock.
     */
    public static AppTimeServer getInstance() {
        if (sInstance == null) {
            synchronized (AppTimeServer.class) {
                if (sInstance == null) {
                    sInstance = new AppTimeServer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses a track-state string of semicolon-separated key=value fields after the prefix: pid,
     * type, state and an optional uid, which otherwise is looked up from the pid. Example:
     * "pid=1234;type=0;state=1;uid=10123" gives [package for 10123, "1"]. Returns null for uids
     * below 10000 or types other than 0 and 3; with fewer than three fields, or a bad number, it
     * returns an array of two nulls, which the caller rejects.
     */
    private String[] getPlayingInfo(String arg0, String prefix) {
        String info = arg0.substring(prefix.length());
        String[] infoArra = info.split(";");
        String[] tempArray = new String[2];
        if (infoArra.length >= 3) {
            try {
                String pid = infoArra[0].split("=")[1];
                String type = infoArra[1].split("=")[1];
                String state = infoArra[2].split("=")[1];
                String uid = infoArra.length > 3 ? infoArra[3].split("=")[1] : SystemMediaUtils.getUidByPid(CommonAppFeature.getInstance(), Integer.parseInt(pid));
                int uidVal = Integer.parseInt(uid);
                // Uids below 10000 are ignored.
                if (uidVal < 10000) {
                    return null;
                }

                try {
                    // Only type values 0 and 3, or an empty type, continue; a type that is not a
                    // number is ignored and passes.
                    if (!TextUtils.isEmpty(type) && Integer.parseInt(type) != 0) {
                        if (Integer.parseInt(type) != 3) {
                            return null;
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    // For user 999 the first three characters of the uid string are dropped before
                    // the lookup, e.g. "99910123" becomes "10123".
                    if (SystemMediaUtils.getUserId(uidVal) == 999) {
                        GarriVikLog.debug(TAG, "onCallback is clone app");
                        uid = uid.substring(3);
                    }
                    int adjustedUid = Integer.parseInt(uid);
                    String processName = TimeManagerUtils.sUidPkgMap.get(adjustedUid);
                    GarriVikLog.debug(TAG, "processName " + processName + "pid: " + pid + ", type: " + type + ", state: " + state);
                    tempArray[0] = processName;
                    tempArray[1] = state;
                    return tempArray;
                } catch (NumberFormatException nfe) {
                    GarriVikLog.error(TAG, "getPlayingInfo error", nfe);
                }
            } catch (NumberFormatException e) {
                GarriVikLog.error(TAG, "getPlayingInfo error", e);
            }
        }
        return tempArray;
    }

    /**
     * Writes a screen-off audio event (window type 4) under the fixed key system_off_audio, then
     * tells DeviceTimeManager that screen-off audio started for 1 or stopped for any other value.
     */
    private void insertScreenOffAudioEvent(int eventType, long time) {
        AppSettingsManager.insertSpecialEvent(CommonAppFeature.getInstance(), "system_off_audio", eventType, time, 4);
        if (eventType == 1) {
            this.mDeviceTimeManager.onScreenOffAudioStart();
        } else {
            this.mDeviceTimeManager.onScreenOffAudioStop();
        }
    }

    /**
     * The keyguard service is fetched again if it was not available at construction.
     */
    private boolean isKeyguardLocked() {
        if (this.mKeyguardManager == null) {
            this.mKeyguardManager = (KeyguardManager) this.mContext.getSystemService("keyguard");
        }
        return this.mKeyguardManager.isKeyguardLocked();
    }

    private boolean isLockScreenHiboadNow(String packageName) {
        return "com.vivo.hiboard".equals(packageName);
    }

    /**
     * The special float package is always managed when float windows are supported; other packages
     * need to be in the limit set and a child or minor role.
     */
    public final boolean needFloatWinManage(String pkg) {
        if (!WindowManagerUtil.isFloatWindowSupported()) {
            return false;
        }
        if ("com.vivo.ai.copilot".equals(pkg)) {
            return true;
        }
        return this.mNeedLimitFloatWineSet.contains(pkg) && TimeManagerPrefs.isChildOrMinorMode(this.mContext);
    }

    /**
     * Runs on the server thread and only while the screen is considered locked; the ignored top
     * package is mapped to an empty name before its countdown starts.
     */
    private void processForegroundChange(final String packageName) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!AppTimeServer.this.isScreenLocked) {
                    GarriVikLog.debug(AppTimeServer.TAG, "processForegroundChange return isScreenLocked =" + AppTimeServer.this.isScreenLocked);
                    return;
                }
                // Example: the seventh locked foreground change refreshes the lock flag from the
                // keyguard and resets the counter to 0.
                AppTimeServer.this.processForegroundDealCount++;
                if (AppTimeServer.this.processForegroundDealCount > 6) {
                    AppTimeServer appTimeServer = AppTimeServer.this;
                    appTimeServer.isScreenLocked = appTimeServer.isKeyguardLocked();
                    AppTimeServer.this.processForegroundDealCount = 0;
                }
                String pkg = packageName;
                if (TimeManagerUtils.sIgnoredTopPkg.equals(pkg)) {
                    pkg = "";
                }
                AppTimeServer.this.mAppTimeManager.startCountDown(pkg);
            }
        });
    }

    /**
     * Removes the task of each recorded app that is forbidden and has a task id other than -1; a
     * null list on either side does nothing.
     */
    private void removeForbidTask(List<String> forbidPkg, List<AppRecordParam> recordList) {
        if (recordList == null || forbidPkg == null) {
            return;
        }
        for (AppRecordParam record : recordList) {
            String pkg = record.getPackageName();
            int taskId = record.getTaskId();
            if (forbidPkg.contains(pkg) && -1 != taskId) {
                TimeManagerUtils.removeTask(taskId);
            }
        }
    }

    /**
     * The message's callback is the Runnable and its what is set as given, so a later
     * removeMessages with that code can cancel it.
     */
    private void sendMessageDelayed(int what, Runnable runnable, long delayMillis) {
        Message msg = Message.obtain(getHandler(), runnable);
        msg.what = what;
        getHandler().sendMessageDelayed(msg, delayMillis);
    }

    /**
     * A repeat of the current value is ignored; otherwise the callback gets the old and new values
     * before the new one is stored.
     */
    private void setSpecialCurrentTopPkg(String pkg) {
        if (TextUtils.equals(this.mSpecialCurrentTopPkg, pkg)) {
            return;
        }
        if (this.specialCurrentTopPkgChangedCallback != null) {
            this.specialCurrentTopPkgChangedCallback.onSpecialTopPkgChanged(this.mSpecialCurrentTopPkg, pkg);
        }
        this.mSpecialCurrentTopPkg = pkg;
    }

    private void startAppLaunchActivity(String appPkg) {
        try {
            Intent intent = CommonAppFeature.getInstance().getPackageManager().getLaunchIntentForPackage(appPkg);
            intent.putExtra("come_from", TimeManagerUtils.sIgnoredTopPkg);
            CommonAppFeature.getInstance().startActivity(intent);
        } catch (Exception e) {
            GarriVikLog.warn(TAG, "startAppLaunchActivity e:" + e);
        }
    }

    /**
     * Syncs freeform mode: when on, every freeform app is added to AppTimeManager and its
     * countdown started; a change from on to off calls startCountDown with an empty name.
     */
    private void vivoFreeFormTimeControl() {
        ContentResolver contentResolver = this.mContext.getContentResolver();
        boolean isInFreeform = false;
        if (Settings.System.getInt(contentResolver, "smartmultiwindow_freeform", 0) == 1) {
            isInFreeform = true;
        }
        TimeManagerUtils.setInFreeForm(isInFreeform);
        GarriVikLog.debug(TAG, "vivoFreeFormTimeControl isInFreeform: " + isInFreeform);
        if (isInFreeform) {
            Set<String> freeFormApps = TimeManagerUtils.getFreeFormApps();
            GarriVikLog.debug(TAG, "vivoFreeFormTimeControl freeFormApp: " + freeFormApps + " old: " + this.mAppTimeManager.getFreeFormApps());
            if (freeFormApps != null) {
                for (String freeFormApp : freeFormApps) {
                    if (!TextUtils.isEmpty(freeFormApp)) {
                        this.mAppTimeManager.addFreeFormApp(freeFormApp);
                        this.mAppTimeManager.startCountDown(freeFormApp);
                    }
                }
            }
        } else if (this.mIsInFreeForm) {
            this.mAppTimeManager.startCountDown("");
        }
        this.mIsInFreeForm = isInFreeform;
    }

    /**
     * Receives audio track state strings and keeps per-package playing-track counts, so
     * background-audio counting starts with the first track and ends with the last.
     */
    private class PlayStateCallback extends AudioFeatures.AudioFeatureCallback {
        PlayStateCallback(Context context, String callbackKey, Object cookie) {
            super(context, callbackKey, cookie);
        }

        /**
         * synchronized keeps callbacks in order; parsing happens on the caller's thread and the
         * state change is posted to the server thread.
         */
        public synchronized String onCallback(String arg0, Object arg1) {
            GarriVikLog.debug(AppTimeServer.TAG, "onCallback arg0=" + arg0);
            try {
                if (!TextUtils.isEmpty(arg0)) {
                    if (arg0.startsWith("TrackState:") && (AppTimeServer.this.mIsChild || AppTimeServer.this.mIsMinorModeEnable)) {
                        if (!CommonUtils.isFeatureEnabled()) {
                            return null;
                        }
                        String[] playInfo = AppTimeServer.this.getPlayingInfo(arg0, "TrackState:");
                        if (playInfo == null || playInfo.length != 2 || TextUtils.isEmpty(playInfo[0]) || TextUtils.isEmpty(playInfo[1])) {
                            return null;
                        }
                        // A state that is not a number throws NumberFormatException, which the
                        // outer catch logs.
                        final int playState = Integer.parseInt(playInfo[1]);
                        final String playPkg = playInfo[0];
                        long currentTime = TimeUtils.getCurrentTime();
                        final SpecialAppEvent event = new SpecialAppEvent();
                        GarriVikLog.debug(AppTimeServer.TAG, "processName " + playPkg + " playState " + playState);
                        event.setTime(currentTime);
                        event.setPackageName(playPkg);
                        AppTimeServer.this.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Only apps with a limit are tracked.
                                Set<String> limitAppSet = TimeManagerUtils.getLimitApps(CommonAppFeature.getInstance());
                                GarriVikLog.debug(AppTimeServer.TAG, "processName " + limitAppSet.contains(playPkg));
                                if (!limitAppSet.contains(playPkg)) {
                                    return;
                                }
                                // Starting count: the stored value, or 1 for a stop with no entry
                                // so it reads as the last track. Example: a start with no entry
                                // gives 0 + 1 = 1, a first start; a stop with no entry gives 1 - 1
                                // = 0, a last stop.
                                int curPlayCnt = 0;
                                if (AppTimeServer.this.mCurrentPlayAppMap.containsKey(playPkg)) {
                                    curPlayCnt = ((Integer) AppTimeServer.this.mCurrentPlayAppMap.get(playPkg)).intValue();
                                } else if (playState == 0) {
                                    curPlayCnt = 1;
                                }
                                // Each callback makes sure a full recount is pending within 300000
                                // ms (five minutes); an already pending recount is kept.
                                AppTimeServer.this.checkMusicEventAtTime(300000L);
                                int state = playState;
                                if (state == 0) {
                                    ForegroundEventObserver.getInstance().updateSpecialState(1, playPkg, false);
                                    int curPlayCnt2 = curPlayCnt - 1;
                                    AppTimeServer.this.mCurrentPlayAppMap.put(playPkg, Integer.valueOf(curPlayCnt2));
                                    // Only the last track stopping ends the count; example: a
                                    // count of 2 and a stop give 1, and nothing is written.
                                    if (curPlayCnt2 == 0) {
                                        boolean isFore = TimeManagerUtils.getForegroundPackageSet(AppTimeServer.this.mContext, true, true).contains(event.getPackageName());
                                        AppTimeServer.this.mCurrentPlayMusicPkgSet.remove(event.getPackageName());
                                        AppTimeServer.this.checkAndinsertPlayEvent(event, false, isFore);
                                        GarriVikLog.debug(AppTimeServer.TAG, "processName " + playPkg + " playState false mCurrentPlayMusicPkgSet " + AppTimeServer.this.mCurrentPlayMusicPkgSet);
                                    }
                                } else if (state == 1) {
                                    ForegroundEventObserver.getInstance().updateSpecialState(1, playPkg, true);
                                    int curPlayCnt3 = curPlayCnt + 1;
                                    AppTimeServer.this.mCurrentPlayAppMap.put(playPkg, Integer.valueOf(curPlayCnt3));
                                    // Only the first track starting begins the count and records
                                    // the app as used.
                                    if (curPlayCnt3 == 1) {
                                        boolean isFore2 = TimeManagerUtils.getForegroundPackageSet(AppTimeServer.this.mContext, true, true).contains(event.getPackageName());
                                        AppTimeServer.this.mCurrentPlayMusicPkgSet.add(event.getPackageName());
                                        AppTimeServer.this.checkAndinsertPlayEvent(event, true, isFore2);
                                        if (!TimeManagerUtils.sUsedApps.contains(playPkg)) {
                                            TimeManagerUtils.sUsedApps.add(playPkg);
                                        }
                                        GarriVikLog.debug(AppTimeServer.TAG, "processName " + playPkg + " playState true isFore " + isFore2 + " mCurrentPlayMusicPkgSet " + AppTimeServer.this.mCurrentPlayMusicPkgSet);
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (NumberFormatException e) {
                GarriVikLog.error(AppTimeServer.TAG, "AudioFeatureCallback error", e);
            }
            return null;
        }
    }

    /**
     * Forwards resumed and paused activity packages to TimeManagerUtils, skipping empty names.
     */
    private class TopActivityObserver implements TopActivityManager.ActivityListener {
        @Override
        public void onActivityPaused(int taskId, int windowId, ComponentName component) {
            String bottomPkg = component.getPackageName();
            if (!TextUtils.isEmpty(bottomPkg)) {
                TimeManagerUtils.updateTopActivity(bottomPkg, false);
            }
        }

        @Override
        public void onActivityResumed(int taskId, int windowId, ComponentName component) {
            String topPkg = component.getPackageName();
            if (!TextUtils.isEmpty(topPkg)) {
                TimeManagerUtils.updateTopActivity(topPkg, true);
            }
        }
    }

    /**
     * Set once by registerTopActivityObserver and cleared by unregisterTopActivityObserver;
     * volatile because both may run on different threads.
     */
    private volatile TopActivityObserver listener = null;

    /**
     * Writes a background-audio event (window type 3) and starts the countdown for event 1 or
     * stops it for any other value.
     */
    public void addBgAudioEvent(Context context, String pkg, int event, long time) {

        AppSettingsManager.insertSpecialEvent(context, pkg, event, time, 3);
        if (event == 1) {
            this.mAppTimeManager.startCountDown(pkg);
        } else {
            this.mAppTimeManager.stopCountDown(pkg);
        }
        // With the screen off, the screen-off audio session is opened on a start if none is open
        // and closed on a stop if one is open.
        if (TimeManagerUtils.isScreenOn(context)) {
            return;
        }
        SpecialAppEvent lEvent = AppSettingsManager.getLastSpecialEvent(this.mContext, "system_off_audio");
        if (event == 1) {
            if (lEvent == null || lEvent.getEventType() == 0) {
                insertScreenOffAudioEvent(1, TimeUtils.getCurrentTime());
            }
        } else if (lEvent != null && lEvent.getEventType() == 1) {
            insertScreenOffAudioEvent(0, TimeUtils.getCurrentTime());
        }
    }

    /**
     * Adds or removes xspace apps, and the temporary white apps when isAddTempTodayUid is set, in
     * the stored white list with launcher icons and in sWhiteApps.
     */
    public void addOrRemoveWhiteListFormConfigDataAll(Context context, boolean isCount, boolean isAddTempTodayUid) {
        GarriVikLog.debug(TAG, "addOrRemoveWhiteListFormConfigDataAll addToWhiteList:" + isCount);
        ConfigData configData = AppSettingsManager.getConfigData(context);
        if (configData == null) {
            return;
        }
        List<String> whiteAppsWithIconList = configData.getWhiteAppsWithLaucherIconList();
        boolean needRefresh = false;
        List<String> tempList = CommonUtils.getXSpaceApps(context, true);
        if (isAddTempTodayUid) {
            List<String> temps = TimeManagerUtils.getTempWhiteApps();
            tempList.addAll(temps);
        }
        GarriVikLog.debug(TAG, "addOrRemoveWhiteListFormConfigDataAll tempList:" + tempList);
        // Adding keeps both lists free of duplicates; sWhiteApps is updated even when the stored
        // list already had the package.
        if (isCount) {
            for (String pkg : tempList) {
                if (!whiteAppsWithIconList.contains(pkg)) {
                    whiteAppsWithIconList.add(pkg);
                    needRefresh = true;
                }
                List<String> limitAppsWithouIconList = TimeManagerUtils.sWhiteApps;
                if (!limitAppsWithouIconList.contains(pkg)) {
                    limitAppsWithouIconList.add(pkg);
                }
            }
        } else {
            for (String pkg2 : tempList) {
                if (whiteAppsWithIconList.contains(pkg2)) {
                    whiteAppsWithIconList.remove(pkg2);
                    needRefresh = true;
                }
                List<String> limitWithoutIconList = TimeManagerUtils.sWhiteApps;
                limitWithoutIconList.remove(pkg2);
            }
        }
        // Config is saved and the cache refreshed only when the stored list changed.
        if (needRefresh) {
            TimeManagerUtils.refreshCache();
            GarriVikLog.debug(TAG, "addOrRemoveWhiteListFormConfigDataAll tempList:" + whiteAppsWithIconList);
            configData.setWhiteAppsWithLaucherIconList(whiteAppsWithIconList);
            AppSettingsManager.saveConfigData(context, configData);
        }
    }

    /**
     * Adds or removes one package in the stored white list and sWhiteApps; saves only when the
     * stored list changed, and never removes a package that is also an xspace app.
     */
    public void addOrRemoveWhiteListFormConfigDataOne(Context context, boolean isCount, String pkg) {
        GarriVikLog.debug(TAG, "addOrRemoveWhiteListFormConfigDataOne addToWhiteList:" + isCount + ",pkg:" + pkg);
        ConfigData configData = AppSettingsManager.getConfigData(context);
        if (configData == null) {
            return;
        }
        List<String> whiteAppsWithIconList = configData.getWhiteAppsWithLaucherIconList();
        boolean needRefresh = false;
        if (isCount) {
            if (!whiteAppsWithIconList.contains(pkg)) {
                whiteAppsWithIconList.add(pkg);
                needRefresh = true;
            }
            List<String> limitAppsWithouIconList = TimeManagerUtils.sWhiteApps;
            if (!limitAppsWithouIconList.contains(pkg)) {
                limitAppsWithouIconList.add(pkg);
            }
            if (!needRefresh) {
                return;
            }
        } else if (whiteAppsWithIconList.contains(pkg)) {
            List<String> temps = CommonUtils.getXSpaceApps(context, true);
            if (temps.size() != 0 && temps.contains(pkg)) {
                return;
            }
            whiteAppsWithIconList.remove(pkg);
            List<String> limitWithoutIconList = TimeManagerUtils.sWhiteApps;
            limitWithoutIconList.remove(pkg);
        } else {
            return;
        }
        GarriVikLog.debug(TAG, "addOrRemoveWhiteListFormConfigDataOne tempList:" + whiteAppsWithIconList);
        configData.setWhiteAppsWithLaucherIconList(whiteAppsWithIconList);
        AppSettingsManager.saveConfigData(context, configData);
    }

    /**
     * Restarts the five-minute float recheck: a pending one is dropped and a new one posted 300000
     * ms ahead.
     */
    public void checkFloatEventAtTime() {
        if (this.mHandler == null) {
            return;
        }
        Message m = getHandler().obtainMessage(MSG_RECHECK_FLOAT_EVENT);
        getHandler().removeMessages(MSG_RECHECK_FLOAT_EVENT);
        getHandler().sendMessageDelayed(m, 300000L);
    }

    /**
     * Unlike the float recheck, an already pending music recheck is kept and its delay is not
     * reset.
     */
    public void checkMusicEventAtTime(long delayTime) {
        if (this.mHandler == null) {
            return;
        }
        Message m = getHandler().obtainMessage(MSG_RECHECK_MUSIC_EVENT);
        if (!getHandler().hasMessages(MSG_RECHECK_MUSIC_EVENT)) {
            getHandler().removeMessages(MSG_RECHECK_MUSIC_EVENT);
            getHandler().sendMessageDelayed(m, delayTime);
        }
    }

    /**
     * Removes hiboard from the limited-without-icon list and deletes its config entry, limit,
     * usage records and special events, then reruns server setup; does nothing if hiboard was not
     * limited.
     */
    public void closeHiboarTimeManagerByConfig() {
        List<String> limitAppsWithouIconList = TimeManagerUtils.sLimitAppsWithoutIcon;
        if (!limitAppsWithouIconList.contains("com.vivo.hiboard")) {
            return;
        }
        limitAppsWithouIconList.remove("com.vivo.hiboard");
        TimeManagerUtils.refreshCache();
        ConfigData configData = AppSettingsManager.getConfigData(this.mContext);
        configData.setLimitAppsWithoutLaucherIconList(new ArrayList(TimeManagerUtils.getLimitAppsWithoutIcon()));
        AppSettingsManager.saveConfigData(this.mContext, configData);
        AppSettingsManager.deleteAppLimit(this.mContext, "com.vivo.hiboard");
        AppSettingsManager.deleteUsageRecord(this.mContext, "com.vivo.hiboard");
        AppSettingsManager.deleteSpecialEvents(this.mContext, "com.vivo.hiboard");
        startAppTimeServer();
    }

    /**
     * Config updates are applied to DeviceTimeManager on the server thread; nothing happens before
     * the handler exists.
     */
    public void configChanged(final ConfigData configData) {
        if (this.mHandler == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (AppTimeServer.this.mDeviceTimeManager != null && configData != null) {
                    AppTimeServer.this.mDeviceTimeManager.updateConfig(configData);
                }
            }
        });
    }

    /**
     * Reconciles stored background-audio events with the apps now playing outside the foreground,
     * then opens or closes the screen-off audio session to match when the screen is off.
     */
    public void dealAppAudioPlayProcessStart(Set<String> appAudioPlaySet) {
        Map<String, Boolean> bgPlaySystemPkgSet = new HashMap<>();
        for (String pkg : appAudioPlaySet) {
            bgPlaySystemPkgSet.put(pkg, false);
        }
        GarriVikLog.debug(TAG, " allTopAppPkgList " + appAudioPlaySet);
        List<SpecialAppEvent> bgAudioEventList = AppSettingsManager.getBgAudioEvents(this.mContext);
        for (SpecialAppEvent event : bgAudioEventList) {
            // Window type 3 events: an open event for an app still playing keeps it counted; an
            // open event for an app that stopped is closed 1 ms after its own time; closed events
            // are left alone.
            if (event.getWinType() == 3) {
                if (event.getEventType() != 1 || appAudioPlaySet.contains(event.getPackageName())) {
                    if (event.getEventType() == 1) {
                        bgPlaySystemPkgSet.put(event.getPackageName(), true);
                        this.mCurrentPlayMusicTimePkgSet.add(event.getPackageName());
                    }
                } else {
                    addBgAudioEvent(this.mContext, event.getPackageName(), 0, event.getTime() + 1);
                    GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                    this.mCurrentPlayMusicTimePkgSet.remove(event.getPackageName());
                    bgPlaySystemPkgSet.put(event.getPackageName(), true);
                }
            }
        }
        // Playing apps without a matching open event are marked and start counting now.
        for (String pkg2 : appAudioPlaySet) {
            if (!bgPlaySystemPkgSet.get(pkg2).booleanValue()) {
                long currentTime = TimeUtils.getCurrentTime();
                SpecialAppEvent event2 = new SpecialAppEvent();
                event2.setTime(currentTime);
                event2.setPackageName(pkg2);
                this.mCurrentPlayMusicPkgSet.add(pkg2);
                checkAndinsertPlayEvent(event2, true, false);
            }
        }
        // With the screen off, an open screen-off session with nothing playing is closed 1 ms
        // after it started, and a closed one with something playing is reopened now; no stored
        // session means no change.
        if (TimeManagerUtils.isScreenOn(this.mContext)) {
            return;
        }
        SpecialAppEvent lEvent = AppSettingsManager.getLastSpecialEvent(this.mContext, "system_off_audio");
        if (lEvent == null) {
            return;
        }
        boolean isHaveAudioPlay = appAudioPlaySet.size() > 0;
        if (lEvent.getEventType() == 1) {
            if (!isHaveAudioPlay) {
                insertScreenOffAudioEvent(0, 1 + lEvent.getTime());
            }
        } else if (lEvent.getEventType() == 0 && isHaveAudioPlay) {
            insertScreenOffAudioEvent(1, TimeUtils.getCurrentTime());
        }
    }

    /**
     * Starts or stops windowed and background counting when the child or minor role begins or
     * ends, for the pinned app, float apps and playing apps that are not in the foreground.
     */
    public void dealChildOrMinorModeChange(boolean isCount) {
        List<String> allProcessForegound = TimeManagerUtils.getForegroundPackageList(this.mContext, false, false, true);
        String pinnedPkg = TimeManagerUtils.getPinnedPackage();
        // The pinned package is added to the exclusion list even when empty, so float and audio
        // handling skip it.
        allProcessForegound.add(pinnedPkg);
        if (!TextUtils.isEmpty(pinnedPkg)) {
            SpecialAppEvent pinnedEvent = AppSettingsManager.getLastSpecialEvent(this.mContext, pinnedPkg);
            // On start, a pinned app with no open event gets an in event; on stop, an open event
            // or no event at all leads to an out event.
            if (isCount && (pinnedEvent == null || pinnedEvent.getEventType() == 0)) {
                GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_IN");
                AppSettingsManager.insertSpecialEvent(this.mContext, pinnedPkg, 1, TimeUtils.getCurrentTime(), 1);
                this.mCurrentPinnedAppTimePkg = pinnedPkg;
                this.mCurrentPinnedAppPkg = pinnedPkg;
                this.mAppTimeManager.startCountDown(pinnedPkg);
            } else if (!isCount && (pinnedEvent == null || pinnedEvent.getEventType() == 1)) {
                AppSettingsManager.insertSpecialEvent(this.mContext, pinnedPkg, 0, TimeUtils.getCurrentTime(), 1);
                GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                this.mAppTimeManager.stopCountDown(pinnedPkg);
                this.mCurrentPinnedAppTimePkg = "";
                this.mCurrentPinnedAppPkg = "";
            }
        }
        if (WindowManagerUtil.isFloatWindowSupported()) {
            List<String> floatWinList = WindowManagerUtil.getFloatWindowPackages();
            if (isCount) {
                for (String pkg : floatWinList) {
                    this.mCurrentFloatAppPkgSet.add(pkg);
                }
            }
            // Floating packages already in the foreground are excluded, and the rest join the
            // exclusion list so audio handling skips them too.
            floatWinList.removeAll(allProcessForegound);
            allProcessForegound.addAll(floatWinList);
            dealFloatWinChildChange(floatWinList, isCount);
        }
        Set<String> appAudioPlaySet = SystemMediaUtils.getPlayingPackageSet(true);
        if (isCount) {
            for (String pkg2 : appAudioPlaySet) {
                this.mCurrentPlayMusicPkgSet.add(pkg2);
            }
        }
        appAudioPlaySet.removeAll(allProcessForegound);
        dealMusicPlayChildChange(appAudioPlaySet, isCount);
        // When config sync is enabled, the config is updated with the new counting state.
        if (CommonUtils.isConfigSyncEnabled()) {
            ConfigData configData = AppSettingsManager.getConfigData(this.mContext);
            AppConfigInitializer.updateConfig(configData, true, isCount, new HashSet());
        }
    }

    /**
     * Keeps only limited float packages; on stop, every open window type 2 event except the
     * special float package is closed now and removed from both sets; on start, the remaining
     * packages, minus the special one, get in events and countdowns.
     */
    public void dealFloatWinChildChange(List<String> floatWinList, boolean isCount) {
        GarriVikLog.debug(TAG, " floatWinList " + floatWinList);
        List<String> installPkgList = new ArrayList<>();
        for (String pkg : floatWinList) {
            if (!this.mNeedLimitFloatWineSet.contains(pkg)) {
                installPkgList.add(pkg);
            }
        }
        floatWinList.removeAll(installPkgList);
        if (!isCount) {
            List<SpecialAppEvent> floatWinEventList = AppSettingsManager.getFloatWinEvents(this.mContext);
            for (SpecialAppEvent event : floatWinEventList) {
                if (event.getWinType() == 2 && event.getEventType() == 1 && !"com.vivo.ai.copilot".equals(event.getPackageName())) {
                    AppSettingsManager.insertSpecialEvent(this.mContext, event.getPackageName(), 0, TimeUtils.getCurrentTime(), 2);
                    GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                    this.mAppTimeManager.stopCountDown(event.getPackageName());
                    this.mCurrentFloatAppPkgSet.remove(event.getPackageName());
                    this.mCurrentFloatAppTimePkgSet.remove(event.getPackageName());
                }
            }
            return;
        }
        floatWinList.remove("com.vivo.ai.copilot");
        for (String pkg3 : floatWinList) {
            GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_IN");
            AppSettingsManager.insertSpecialEvent(this.mContext, pkg3, 1, TimeUtils.getCurrentTime(), 2);
            this.mCurrentFloatAppPkgSet.add(pkg3);
            this.mCurrentFloatAppTimePkgSet.add(pkg3);
            this.mAppTimeManager.startCountDown(pkg3);
        }
    }

    /**
     * Reconciles stored float events with the limited packages floating now: open events for
     * packages still floating keep counting, open events for vanished packages are closed 1 ms
     * after their own time, and floating packages with no open event start counting now.
     */
    public void dealFloatWinProcessStart(List<String> floatWinList, final boolean isNeedToCheckEventEnd) {
        Set<String> set = this.mNeedLimitFloatWineSet;
        if (set == null || set.size() == 0) {
            this.mNeedLimitFloatWineSet = TimeManagerUtils.getNeedLimitFloatApps(this.mContext);
        }
        List<String> installPkgList = new ArrayList<>();
        for (String pkg : floatWinList) {
            if (!this.mNeedLimitFloatWineSet.contains(pkg)) {
                installPkgList.add(pkg);
            }
        }
        floatWinList.removeAll(installPkgList);
        Map<String, Boolean> appPlayList = new HashMap<>();
        for (String pkg2 : floatWinList) {
            appPlayList.put(pkg2, false);
        }
        GarriVikLog.debug(TAG, " floatWinList " + floatWinList);
        List<SpecialAppEvent> floatWinEventList = AppSettingsManager.getFloatWinEvents(this.mContext);
        List<String> lossPkgList = new ArrayList<>();
        for (SpecialAppEvent event : floatWinEventList) {
            if (event.getWinType() == 2) {
                if (event.getEventType() != 1 || floatWinList.contains(event.getPackageName())) {
                    if (event.getEventType() == 1) {
                        appPlayList.put(event.getPackageName(), true);
                        this.mCurrentFloatAppPkgSet.add(event.getPackageName());
                        this.mCurrentFloatAppTimePkgSet.add(event.getPackageName());
                        if (!this.mAppTimeManager.isCounting(event.getPackageName())) {
                            this.mAppTimeManager.startCountDown(event.getPackageName());
                        }
                    }
                } else {
                    // Open events older than 3600000 ms (one hour) are reported with the gap in
                    // child or minor mode; other vanished packages are collected in lossPkgList.
                    long gap = Math.abs(TimeUtils.getCurrentTime() - event.getTime());
                    if (gap > 3600000 && TimeManagerPrefs.isChildOrMinorMode(this.mContext)) {
                        FfpmReporter.report("10109_7", "1", "loss pkg : " + event.getPackageName() + " gap time " + gap);
                    } else {
                        lossPkgList.add(event.getPackageName());
                    }
                    AppSettingsManager.insertSpecialEvent(this.mContext, event.getPackageName(), 0, event.getTime() + 1, 2);
                    GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                    this.mAppTimeManager.stopCountDown(event.getPackageName());
                    this.mCurrentFloatAppPkgSet.remove(event.getPackageName());
                    this.mCurrentFloatAppTimePkgSet.remove(event.getPackageName());
                    appPlayList.put(event.getPackageName(), true);
                }
            }
        }
        for (String pkg3 : floatWinList) {
            if (!appPlayList.get(pkg3).booleanValue()) {
                long currentTime = TimeUtils.getCurrentTime();
                SpecialAppEvent event2 = new SpecialAppEvent();
                event2.setTime(currentTime);
                event2.setPackageName(pkg3);
                this.mCurrentFloatAppPkgSet.add(pkg3);
                this.mCurrentFloatAppTimePkgSet.add(pkg3);
                GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_In");
                AppSettingsManager.insertSpecialEvent(this.mContext, pkg3, 1, currentTime, 2);
                lossPkgList.add(pkg3);
                this.mAppTimeManager.startCountDown(pkg3);
            }
        }
        // The loss list is reported only on recheck calls, where isNeedToCheckEventEnd is false,
        // in child or minor mode with at least one package.
        if (isNeedToCheckEventEnd || lossPkgList.size() == 0 || !TimeManagerPrefs.isChildOrMinorMode(this.mContext)) {
            return;
        }
        FfpmReporter.report("10109_9", "1", "loss pkg list : " + lossPkgList.toString());
    }

    /**
     * On stop, every open window type 3 event is closed now and its package removed from both
     * audio sets; on start, each given package gets an in event and a countdown.
     */
    public void dealMusicPlayChildChange(Set<String> appAudioPlaySet, boolean isCount) {
        GarriVikLog.debug(TAG, " appAudioPlaySet " + appAudioPlaySet);
        if (!isCount) {
            List<SpecialAppEvent> floatWinEventList = AppSettingsManager.getBgAudioEvents(this.mContext);
            for (SpecialAppEvent event : floatWinEventList) {
                if (event.getWinType() == 3 && event.getEventType() == 1) {
                    AppSettingsManager.insertSpecialEvent(this.mContext, event.getPackageName(), 0, TimeUtils.getCurrentTime(), 3);
                    GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                    this.mAppTimeManager.stopCountDown(event.getPackageName());
                    this.mCurrentPlayMusicPkgSet.remove(event.getPackageName());
                    this.mCurrentPlayMusicTimePkgSet.remove(event.getPackageName());
                }
            }
            return;
        }
        for (String pkg : appAudioPlaySet) {
            GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_IN");
            AppSettingsManager.insertSpecialEvent(this.mContext, pkg, 1, TimeUtils.getCurrentTime(), 3);
            this.mCurrentPlayMusicPkgSet.add(pkg);
            this.mCurrentPlayMusicTimePkgSet.add(pkg);
            this.mAppTimeManager.startCountDown(pkg);
        }
        GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_out appAudioPlaySet " + appAudioPlaySet);
        if (appAudioPlaySet.size() > 0) {
            // 2000 ms later, any app from the set that is no longer playing but still has an open
            // event gets an out event; only the first stored event found for each app is checked.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<SpecialAppEvent> bgAudioEventList = AppSettingsManager.getBgAudioEvents(AppTimeServer.this.mContext);
                    Set<String> curPlayAppPkgSet = SystemMediaUtils.getPlayingPackageSet(true);
                    GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_out curPlayAppPkgSet " + curPlayAppPkgSet + " appAudioPlayList " + appAudioPlaySet);
                    GarriVikLog.debug(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_out bgAudioEventList " + bgAudioEventList);
                    for (String pkg : appAudioPlaySet) {
                        boolean isPlay = curPlayAppPkgSet.contains(pkg);
                        for (SpecialAppEvent event : bgAudioEventList) {
                            if (TextUtils.equals(pkg, event.getPackageName())) {
                                if (!isPlay && event.getEventType() == 1) {
                                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, 0, TimeUtils.getCurrentTime(), 3);
                                    GarriVikLog.warn(AppTimeServer.TAG, "onForegroundAppChanged EVENT_TYPE_out ");
                                    AppTimeServer.this.mCurrentPlayMusicPkgSet.remove(pkg);
                                    AppTimeServer.this.mCurrentPlayMusicTimePkgSet.remove(pkg);
                                }
                                break;
                            }
                        }
                    }
                }
            }, 2000L);
        }
    }

    /**
     * Restores pinned counting at start: a closed event for the pinned app is reopened, an open
     * one resumes counting, open events for other apps are closed 1 ms after their own time, and a
     * pinned app with no stored event gets a new in event.
     */
    public void dealPipWinProcessStart(String pinnedPkg) {
        boolean needInsertEvent = false;
        List<SpecialAppEvent> pipWinEventList = AppSettingsManager.getPipWinEvents(this.mContext);
        for (SpecialAppEvent event : pipWinEventList) {
            if (event.getWinType() == 1) {
                if (event.getEventType() == 0 && !TextUtils.isEmpty(pinnedPkg) && TextUtils.equals(event.getPackageName(), pinnedPkg)) {
                    GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_IN");
                    AppSettingsManager.insertSpecialEvent(this.mContext, pinnedPkg, 1, TimeUtils.getCurrentTime(), 1);
                    this.mCurrentPinnedAppTimePkg = pinnedPkg;
                    this.mCurrentPinnedAppPkg = pinnedPkg;
                    this.mAppTimeManager.startCountDown(pinnedPkg);
                } else if (event.getEventType() == 1) {
                    if (TextUtils.equals(event.getPackageName(), pinnedPkg)) {
                        if (!TextUtils.isEmpty(pinnedPkg) && TextUtils.equals(event.getPackageName(), pinnedPkg)) {
                            this.mCurrentPinnedAppTimePkg = pinnedPkg;
                            this.mCurrentPinnedAppPkg = pinnedPkg;
                            this.mAppTimeManager.startCountDown(pinnedPkg);
                        }
                    } else {
                        long gap = Math.abs(TimeUtils.getCurrentTime() - event.getTime());
                        // Open events for other apps older than 3600000 ms (one hour) are also
                        // reported with the gap.
                        if (gap > 3600000) {
                            FfpmReporter.report("10109_8", "1", "loss pkg : " + event.getPackageName() + " gap time " + gap);
                        }
                        AppSettingsManager.insertSpecialEvent(this.mContext, event.getPackageName(), 0, event.getTime() + 1, 1);
                        GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_OUT");
                        this.mAppTimeManager.stopCountDown(event.getPackageName());
                    }
                }
                if (TextUtils.equals(event.getPackageName(), pinnedPkg)) {
                    needInsertEvent = true;
                }
            }
        }
        if (!needInsertEvent && !TextUtils.isEmpty(pinnedPkg)) {
            GarriVikLog.debug(TAG, "onForegroundAppChanged EVENT_TYPE_IN");
            AppSettingsManager.insertSpecialEvent(this.mContext, pinnedPkg, 1, TimeUtils.getCurrentTime(), 1);
            this.mCurrentPinnedAppTimePkg = pinnedPkg;
            this.mCurrentPinnedAppPkg = pinnedPkg;
            this.mAppTimeManager.startCountDown(pinnedPkg);
        }
    }

    /**
     * Stops the package in the main user and, when it has a cloned copy, in user 999 as well.
     */
    public void forceStopPackage(String forbidPkg) {
        TimeManagerUtils.forceStopPackage(forbidPkg);
        ArrayList<String> processPkgList = DualAppUtils.getClonedPackages();
        if (processPkgList != null && processPkgList.contains(forbidPkg)) {
            TimeManagerUtils.forceStopPackageAsUser(forbidPkg, 999);
        }
    }

    /**
     * Returns the live set itself.
     */
    public Set<String> getCurrentPlayMusicTimePkgSet() {
        return this.mCurrentPlayMusicTimePkgSet;
    }

    public String getCurrentTopPkg() {
        return this.mCurrentTopPkg;
    }

    public DeviceTimeManager getDeviceTimeManager() {
        return this.mDeviceTimeManager;
    }

    /**
     * Returns the server handler, rebuilding the thread when it has died: pending work is dropped
     * and a new thread and handler are made. A call after stopAppTimeServer, which nulls the
     * thread, also builds a new one.
     */
    public synchronized Handler getHandler() {
        boolean needStart = false;
        if (this.mHandlerThread != null && !this.mHandlerThread.isAlive()) {
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
            }
            this.mHandlerThread.quitSafely();
            needStart = true;
        }
        if (this.mHandlerThread == null || this.mHandler == null || needStart) {
            this.mHandlerThread = new HandlerThread(TAG);
            this.mHandlerThread.start();
            Looper looper = this.mHandlerThread.getLooper();
            if (looper != null) {
                this.mHandler = new Handler(looper, this.mCallback);
            }
        }
        return this.mHandler;
    }

    public String getSpecialCurrentTopPkg() {
        return this.mSpecialCurrentTopPkg;
    }

    /**
     * Child or minor roles get the marked pinned, audio and float packages; other roles get at
     * most the special float package.
     */
    public Set<String> getSpecialCurrentTopPkgSet() {
        Set<String> resultSet = new HashSet<>();
        if (TimeManagerPrefs.isChildOrMinorMode(this.mContext)) {
            if (!TextUtils.isEmpty(this.mCurrentPinnedAppPkg)) {
                resultSet.add(this.mCurrentPinnedAppPkg);
            }
            CopyOnWriteArraySet<String> playMusicPkgSet = this.mCurrentPlayMusicPkgSet;
            if (playMusicPkgSet != null) {
                resultSet.addAll(playMusicPkgSet);
            }
            CopyOnWriteArraySet<String> floatAppPkgSet = this.mCurrentFloatAppPkgSet;
            if (floatAppPkgSet != null) {
                resultSet.addAll(floatAppPkgSet);
            }
        } else {
            CopyOnWriteArraySet<String> floatAppPkgSet = this.mCurrentFloatAppPkgSet;
            if (floatAppPkgSet != null && floatAppPkgSet.contains("com.vivo.ai.copilot")) {
                resultSet.add("com.vivo.ai.copilot");
            }
        }
        return resultSet;
    }

    public boolean isAppFloatWinCountTime(String pkg) {
        if (this.mCurrentFloatAppTimePkgSet.contains(pkg)) {
            return true;
        }
        return false;
    }

    public boolean isAppPipWinCountTime(String pkg) {
        if (TextUtils.equals(this.mCurrentPinnedAppTimePkg, pkg)) {
            return true;
        }
        return false;
    }

    public boolean isChildRole() {
        return this.mIsChild;
    }

    public boolean isHiboardSupport() {
        return this.isHiboardSupport;
    }

    /**
     * True only when packageName is the fixed package compared here and hiboard is the special top
     * package.
     */
    public boolean isHiboardTop(String packageName) {
        return "com.evmerel.launcher2".equals(packageName) && "com.vivo.hiboard".equals(this.mSpecialCurrentTopPkg);
    }

    public boolean isLockScreenSupport() {
        return this.isLockScreenSupport;
    }

    public boolean isScreenLocked() {
        return this.isScreenLocked;
    }

    public boolean isServerRunning() {
        return this.isServerRunning;
    }

    /**
     * Shows the control screen for a forbidden top app unless it is one of the three exempt
     * packages or its screen is already showing.
     */
    public void launchCurForbid() {
        CommonAppFeature feature = CommonAppFeature.getInstance();
        if (feature == null) {
            return;
        }
        List<String> forbidPkgs = AppSettingsManager.getForbidPackages(feature);
        String curTopPkg = TimeManagerUtils.getTopPackage(feature);
        if (forbidPkgs.contains(curTopPkg) && !"com.android.camera".equals(curTopPkg) && !"com.vivo.magazine".equals(curTopPkg) && !"com.evmerel.launcher2".equals(curTopPkg) && !AppTimeControlActivity.isShowing(curTopPkg)) {
            launchTimeControlActivity(curTopPkg, false, false);
        }
    }

    /**
     * On the task runner, outside super power mode and phone calls, finds the top task; on the UI
     * thread it launches the control screen for a forbidden top app and, when killPkg is set and
     * the task id is positive, removes that task.
     */
    public void launchForeForbidActivity(boolean killPkg) {
        ThreadUtils.getTaskRunner().execute(() -> {
            CommonAppFeature feature = CommonAppFeature.getInstance();
            if (feature == null) {
                return;
            }
            if (TimeManagerUtils.isInSuperPowerMode() || TimeManagerUtils.isInPhoneCall()) {
                return;
            }
            List<String> forbidPkgs = AppSettingsManager.getForbidPackages(feature);
            Pair<String, Integer> topInfo = TimeManagerUtils.getTopTaskInfo(feature);
            if (topInfo == null) {
                return;
            }
            String topPkg = topInfo.first;
            GarriVikLog.debug(TAG, "launchForeForbidActivity topPkg " + topPkg);
            int taskId = topInfo.second;
            ThreadUtils.runOnUiThread(() -> {
                if (!TextUtils.isEmpty(topPkg) && forbidPkgs.contains(topPkg)) {
                    launchTimeControlActivity(topPkg, false, false);
                    if (taskId > 0 && killPkg) {
                        TimeManagerUtils.removeTask(taskId);
                    }
                }
            });
        });
    }

    /**
     * Starts AppTimeControlActivity for pkgName, with a fullscreen windowing option when
     * needKillProgress is set. With fromPipWindow set and multi-task mode on it returns without
     * launching anything.
     */
    public void launchTimeControlActivity(String pkgName, boolean needKillProgress, boolean fromPipWindow) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.garrivik.local", "com.vivo.garrivik.local.view.AppTimeControlActivity"));
        intent.addFlags(268435456);
        intent.putExtra("packagename", pkgName);
        intent.putExtra("fromPipWindow", fromPipWindow);
        intent.putExtra("needKillProgress", needKillProgress);
        if (fromPipWindow && TimeManagerUtils.isMultiTaskModeOn()) {
            return;
        }
        intent.setAction("vivo.local.intent.action.TIME_CONTROL");
        intent.setPackage(pkgName);
        ActivityOptions options = ActivityOptions.makeBasic();
        if (needKillProgress) {
            // The hidden ActivityOptions methods are called by reflection; any failure is logged
            // and the options as far as they were set are used.
            try {
                Method method = ActivityOptions.class.getMethod("setLaunchWindowingMode", Integer.TYPE);
                method.invoke(options, 1);
                Method method2 = ActivityOptions.class.getMethod("skipMultiWindowRootTask");
                options = (ActivityOptions) method2.invoke(options);
            } catch (Exception e) {
                GarriVikLog.warn(TAG, "error " + e);
            }
        }
        Context context = this.mContext;
        if (context != null) {
            context.startActivity(intent, options.toBundle());
        }
    }

    /**
     * Lock-screen variant: same extras and action, a different activity and no windowing options.
     */
    public void launchTimeControlActivityInLock(String pkgName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.garrivik.local", "com.vivo.garrivik.local.view.AppTimeControlActivityInLock"));
        intent.addFlags(268435456);
        intent.putExtra("packagename", pkgName);
        intent.setAction("vivo.local.intent.action.TIME_CONTROL");
        intent.setPackage(pkgName);
        Context context = this.mContext;
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Handles in and out reports for hiboard and xspace only; empty names, negative event types
     * and non-positive times are ignored. It builds the handler and starts the server if needed
     * before posting the work.
     */
    public void notifySpecialForegroundEvent(final String pkg, final int eventType, int state, long activeTime) {
        GarriVikLog.debug(TAG, "notifySpecialForegroundEvent callPkg: " + pkg + " eventType: " + eventType + " status: " + state + " timeStamp: " + activeTime);
        if (TextUtils.isEmpty(pkg) || eventType < 0 || activeTime <= 0) {
            return;
        }
        if (!("com.vivo.hiboard".equals(pkg) || "com.vivo.xspace".equals(pkg))) {
            return;
        }

        if (this.mHandler == null) {
            getHandler();
        }
        if (!this.isServerRunning) {
            startAppTimeServer();
        }
        // The reported time is shifted by the time offset before it is stored. Example: activeTime
        // 5000 with offset 200 stores 4800.
        final long realTime = activeTime - TimeUtils.getTimeOffset();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hiboard in writes its event before starting the countdown; out stops the
                // countdown before writing its event; other event types are ignored.
                if (pkg.equals("com.vivo.hiboard")) {
                    if (!AppTimeServer.this.isHiboardSupport) {
                        return;
                    }
                    if (1 == eventType) {
                        GarriVikLog.debug(AppTimeServer.TAG, "notifySpecialForegroundEvent EVENT_TYPE_IN");
                        ForegroundEventObserver.getInstance().updateSpecialState(4, "com.vivo.hiboard", true);
                        AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.hiboard", 1, realTime, 0);
                        AppTimeServer.this.setSpecialCurrentTopPkg("com.vivo.hiboard");
                        AppTimeServer.this.mAppTimeManager.startCountDown("com.vivo.hiboard");
                    } else if (eventType == 0) {
                        GarriVikLog.debug(AppTimeServer.TAG, "notifySpecialForegroundEvent EVENT_TYPE_OUT");
                        ForegroundEventObserver.getInstance().updateSpecialState(4, "com.vivo.hiboard", false);
                        AppTimeServer.this.setSpecialCurrentTopPkg("");
                        AppTimeServer.this.mAppTimeManager.stopCountDown("com.vivo.hiboard");
                        AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, "com.vivo.hiboard", 0, realTime, 0);
                    }
                } else if (pkg.equals("com.vivo.xspace")) {
                    if (!AppTimeServer.this.isXSpaceSupport) {
                        return;
                    }
                    GarriVikLog.debug(AppTimeServer.TAG, "notifySpecialForegroundEvent PKG_XSPACE eventType=" + eventType);
                    if (1 == eventType) {
                        AppTimeServer.this.addOrRemoveWhiteListFormConfigDataAll(AppTimeServer.this.mContext, true, true);
                        TimeManagerDataReportUtils.reportEnterXSpace();
                    }
                    if (eventType == 0) {
                        AppTimeServer.this.addOrRemoveWhiteListFormConfigDataAll(AppTimeServer.this.mContext, false, true);
                    }
                    AppSettingsManager.insertSpecialEvent(AppTimeServer.this.mContext, pkg, eventType, realTime, 0);
                }
            }
        });
    }

    /**
     * Registers only once; a second call with a listener in place does nothing.
     */
    public void registerTopActivityObserver() {
        if (this.listener == null) {
            this.listener = new TopActivityObserver();
            TopActivityManager.getInstance().addListener(this.listener);
        }
    }

    public void setSpecialCurrentTopPkgChangedCallback(SpecialTopPkgChangedCallback callback) {
        this.specialCurrentTopPkgChangedCallback = callback;
    }

    /**
     * Registers the pinned, float and audio listeners, then on the server thread reads support
     * flags, initialises the managers and config, and rebuilds the pinned, float and audio sets
     * from stored events and the current system state.
     */
    public void startAppTimeServer() {
        GarriVikLog.debug(TAG, "startAppTimeServer");
        this.isServerRunning = true;
        this.isScreenLocked = isKeyguardLocked();
        TaskStackListenerGlobal.getInstance().init(this.mContext);
        TaskStackListenerGlobal.getInstance().registerPinnedCallback(this.pinnedCallback);
        FloatWindowObserver.getInstance(this.mContext).register(this.floatWindowListener);
        this.mAudioFeatureCallback = new PlayStateCallback(CommonAppFeature.getInstance(), "TrackState:", new Object());
        AudioTrackStateManager.getInstance(this.mContext).register(this.mAudioFeatureCallback);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppTimeServer.this.isHiboardSupport = TimeManagerUtils.isHiboardSupported(AppTimeServer.this.mContext);
                AppTimeServer.this.isLockScreenSupport = TimeManagerUtils.isLockScreenSupported(AppTimeServer.this.mContext);
                AppTimeServer.this.isXSpaceSupport = TimeManagerUtils.isXSpaceSupported(AppTimeServer.this.mContext);
                WindowManagerUtil.isFloatWindowSupported();
                SystemMediaUtils.init();
                AppTimeServer.this.mDeviceTimeManager.updateConfig(null);
                AppTimeServer.this.mAppTimeManager.init();
                TimeManagerUtils.initLimitAppList(AppTimeServer.this.mContext, true, "");
                ConfigData configData = AppSettingsManager.getConfigData(AppTimeServer.this.mContext);
                AppTimeServer.this.mIsChild = TimeManagerPrefs.isChildRole(AppTimeServer.this.mContext);
                AppTimeServer.this.mIsMinorModeEnable = TimeManageCommonUtils.isMinorModeEnabled(AppTimeServer.this.mContext);
                boolean hasChange = AppConfigInitializer.initConfig(AppTimeServer.this.mContext, configData);
                if (AppTimeServer.this.isHiboardSupport) {
                    // The top package is read at start for hiboard or lock-screen support, and
                    // lock-screen support starts its countdown at once.
                    AppTimeServer.this.mCurrentTopPkg = TimeManagerUtils.getTopPackage(AppTimeServer.this.mContext);
                }
                if (AppTimeServer.this.isLockScreenSupport) {
                    if (TextUtils.isEmpty(AppTimeServer.this.mCurrentTopPkg)) {
                        AppTimeServer.this.mCurrentTopPkg = TimeManagerUtils.getTopPackage(AppTimeServer.this.mContext);
                    }

                    AppTimeServer.this.mAppTimeManager.startCountDown(AppTimeServer.this.mCurrentTopPkg);
                }
                GarriVikLog.debug(AppTimeServer.TAG, "startAppTimeServer hasChange:" + hasChange);
                if (hasChange) {
                    try {
                        AppSettingsManager.updateConfigData(AppTimeServer.this.mContext, configData, false);
                        AppSettingsManager.refreshLimitData(AppTimeServer.this.mContext);
                        // The cache is refreshed in child or minor roles, or more than 10000 ms
                        // after the app process started.
                        if (AppTimeServer.this.mIsChild || AppTimeServer.this.mIsMinorModeEnable || Math.abs(System.currentTimeMillis() - CommonAppFeature.startTimeMillis) > 10000L) {
                            TimeManagerUtils.refreshCache();
                        }
                        ThreadUtils.getTaskRunner().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (TimeManagerPrefs.getAppTypeSyncMode(AppTimeServer.this.mContext) == 2) {
                                    GarriVikLog.debug(AppTimeServer.TAG, "startAppTimeServer getAllInstallAPPTypeFromStore.");
                                    HealthUsingCommonUtils.syncInstalledAppTypes(AppTimeServer.this.mContext, false, false, false, true);
                                }
                            }
                        });
                    } catch (Exception e) {
                        GarriVikLog.warn(AppTimeServer.TAG, "toJson e: " + e);
                    }

                } else if (Build.VERSION.SDK_INT >= 33) {
                    AppSettingsManager.refreshLimitData(AppTimeServer.this.mContext);
                }
                AppTimeServer.this.mNeedLimitFloatWineSet = TimeManagerUtils.getNeedLimitFloatApps(AppTimeServer.this.mContext);
                List<String> topPkgList = TimeManagerUtils.getForegroundPackageList(AppTimeServer.this.mContext, false, false, true);
                TimeManagerUtils.updateForegroundPackages(topPkgList);
                // Outside child and minor roles only the special float package is reconciled, and
                // only if it is floating now.
                if (!AppTimeServer.this.mIsChild && !AppTimeServer.this.mIsMinorModeEnable) {
                    if (WindowManagerUtil.isFloatWindowSupported()) {
                        List<String> floatWinList = WindowManagerUtil.getFloatWindowPackages();
                        boolean hasCopilot = floatWinList.contains("com.vivo.ai.copilot");
                        floatWinList.clear();
                        if (hasCopilot) {
                            floatWinList.add("com.vivo.ai.copilot");
                        }
                        AppTimeServer.this.mCurrentFloatAppPkgSet.addAll(floatWinList);
                        floatWinList.removeAll(topPkgList);
                        topPkgList.addAll(floatWinList);
                        AppTimeServer.this.dealFloatWinProcessStart(floatWinList, true);
                    }
                } else {
                    // In child or minor roles the pinned app is marked, and passed on only if it
                    // is not already in the foreground; floating and playing apps not in the
                    // foreground are then reconciled, with each exclusion added to topPkgList.
                    String pipPkg = TimeManagerUtils.getPinnedPackage();
                    if (!TextUtils.isEmpty(pipPkg)) {
                        AppTimeServer.this.mCurrentPinnedAppPkg = pipPkg;
                    }
                    String pipPkg2 = "";
                    if (!topPkgList.contains(pipPkg)) {
                        if (!TextUtils.isEmpty(pipPkg)) {
                            topPkgList.add(pipPkg);
                        }
                        pipPkg2 = pipPkg;
                    }
                    AppTimeServer.this.dealPipWinProcessStart(pipPkg2);
                    if (WindowManagerUtil.isFloatWindowSupported()) {
                        List<String> floatWinList = WindowManagerUtil.getFloatWindowPackages();
                        AppTimeServer.this.mCurrentFloatAppPkgSet.addAll(floatWinList);
                        floatWinList.removeAll(topPkgList);
                        topPkgList.addAll(floatWinList);
                        AppTimeServer.this.dealFloatWinProcessStart(floatWinList, true);
                    }
                    // Track counts are rebuilt from the playing list, as in
                    // MSG_RECHECK_MUSIC_EVENT.
                    AppTimeServer.this.mCurrentPlayMusicPkgSet.clear();
                    AppTimeServer.this.mCurrentPlayAppMap.clear();
                    List<String> playAppList = SystemMediaUtils.getPlayingPackageList(true);
                    for (String pkg : playAppList) {
                        AppTimeServer.this.mCurrentPlayMusicPkgSet.add(pkg);
                        if (!AppTimeServer.this.mCurrentPlayAppMap.containsKey(pkg)) {
                            AppTimeServer.this.mCurrentPlayAppMap.put(pkg, 1);
                        } else {
                            AppTimeServer.this.mCurrentPlayAppMap.put(pkg, Integer.valueOf(((Integer) AppTimeServer.this.mCurrentPlayAppMap.get(pkg)).intValue() + 1));
                        }
                    }
                    Set<String> playAppPkgSet = new HashSet<>(playAppList);
                    playAppPkgSet.removeAll(topPkgList);
                    AppTimeServer.this.dealAppAudioPlayProcessStart(playAppPkgSet);
                }
                // Used apps are reloaded, then extended with the stored used-app set.
                Set<String> list = AppSettingsManager.getUsedAppSet(AppTimeServer.this.mContext);
                TimeManagerUtils.sUsedApps.clear();
                TimeManagerUtils.loadUsedApps(AppTimeServer.this.mContext);
                TimeManagerUtils.sUsedApps.addAll(list);
                ScreenProjectionManager.getInstance().register();
                AppTimeServer.this.registerTopActivityObserver();
                AppTimeServer.sRecentMinorsModeApps.clear();
                // The synchronized set is replaced with the stored recent apps, not copied into.
                AppTimeServer.sRecentMinorsModeApps = MinorsModeManager.getRecentApps();
                MinorsModeManager.setRecentAppsChanged(false);
                // Schedules the reboot forbid check 10000 ms ahead.
                AppTimeServer.this.checkRebootForbidApp();
                AppInstallUtil.checkInstalledApps();
            }
        });
    }

    /**
     * Adds hiboard to the limited-without-icon list and reruns server setup; does nothing if it is
     * already there.
     */
    public void startHiboardTimeManagerByConfig() {
        List<String> limitAppsWithoutIcon = TimeManagerUtils.sLimitAppsWithoutIcon;
        if (limitAppsWithoutIcon.contains("com.vivo.hiboard")) {
            return;
        }
        limitAppsWithoutIcon.add("com.vivo.hiboard");
        TimeManagerUtils.refreshCache();
        startAppTimeServer();
    }

    /**
     * Marks the server stopped, releases AppTimeManager, unregisters listeners and quits the
     * thread, then drops the singleton. One failing unregister skips the rest, which is only
     * logged.
     */
    public void stopAppTimeServer() {
        GarriVikLog.info(TAG, "stopAppTimeServer");
        if (this.mContext == null) {
            return;
        }
        this.isServerRunning = false;
        if (this.mAppTimeManager != null) {
            this.mAppTimeManager.release();
        }
        try {
            this.mContext.getContentResolver().unregisterContentObserver(this.mContentObserver);
            this.mContext.getContentResolver().unregisterContentObserver(this.mDataChangeObserver);
            ScreenProjectionManager.getInstance().unregister();
            ProcessObserverHelper.getInstance(this.mContext).removeListener(this.mProcessChanged);
            CommonBroadcastReceiver.getInstance().removeListener(this.mScreenCallback);
            if (this.mHandler != null) {
                getHandler().removeCallbacksAndMessages(null);
            }
            if (this.mHandlerThread != null) {
                this.mHandlerThread.quitSafely();
                this.mHandlerThread = null;
            }
            TaskStackListenerGlobal.getInstance().unregisterPinnedCallback(this.pinnedCallback);
            TaskStackListenerGlobal.getInstance().unRegister();
            setSpecialCurrentTopPkgChangedCallback(null);
            unregisterTopActivityObserver();
            FloatWindowObserver.getInstance(this.mContext).unregister(this.floatWindowListener);
            AudioTrackStateManager.getInstance(this.mContext).unregister(this.mAudioFeatureCallback);
        } catch (Exception e) {
            GarriVikLog.warn(TAG, "destroyServer e: " + e);
        }
        synchronized (AppTimeServer.class) {
            sInstance = null;
        }
    }

    /**
     * On API level 33 or lower, leaves a system lock-task mode and 1000 ms later shows the forbid
     * screen for the top task and removes it; a lock task started by the user is only reported.
     */
    public void stopLockTaskWhenStartForbidApp() {
        if (Build.VERSION.SDK_INT > 33) {
            return;
        }
        if (CommonAppFeature.getInstance() == null) {
            return;
        }
        try {
            if (TimeManagerUtils.isInLockTaskMode()) {
                if (TimeManagerUtils.isLockTaskByUser()) {
                    TimeManagerDataReportUtils.reportStopLockTask(true);
                    return;
                }
                ActivityTaskManager.getService().stopSystemLockTaskMode();
                TimeManagerDataReportUtils.reportStopLockTask(false);
                getHandler().postDelayed(() -> {
                    launchForeForbidActivity(true);
                }, 1000L);
            }
        } catch (Exception e) {
            GarriVikLog.warn(TAG, "exception " + e.getMessage());
        }
    }

    public void unregisterTopActivityObserver() {
        if (this.listener != null) {
            TopActivityManager.getInstance().removeListener(this.listener);
            this.listener = null;
        }
    }

    /**
     * Called by setSpecialCurrentTopPkg with the previous and new special top packages before the
     * field changes.
     */
    public interface SpecialTopPkgChangedCallback {
        void onSpecialTopPkgChanged(String oldPkg, String newPkg);
    }
}
