/*
 * Times how long a watched ("devote") app stays in front and raises rest reminders when the
 * visible app is not exempt. Foreground and process-death callbacks from ProcessStateMonitor,
 * multi-window add and remove calls, and EventBus forbid-list events all update shared state: the
 * current and previous package, the visible multi-window list, the main multi-window app and one
 * open session (package, start timestamp, open flag). Face results from setHadFace and devoteDeal
 * decide whether a span is recorded and where the next one starts, and spans are written and
 * posted through saveDevoteAppTimeInfo. Reminder checks run on a main-looper Handler shortly after
 * window changes. startMonitor must run before callbacks are wanted, and stopMonitor cancels
 * pending checks and closes the session.
 */
package com.vivo.familycare.local.gaze;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.vivo.familycare.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.AppGazeTimeInfoDTO;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppSpecialActionDTO;
import com.vivo.garrivik.local.view.RemindActivity;
import com.vivo.familycare.local.utils.AppSpecialActionRecordUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;
import com.vivo.familycare.local.utils.SystemUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;

import app.timemanager.AppSettingsManager;

import babycare2.MultiTaskServicesProxy;

import app.childmode.KeepUtils;
import app.remind.RemindManager;
import rest.RestRecordManager;
import app.sensor.VideoChatChecker;
import app.tracking.HealthRemindManager;
import app.model2.TagListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.vivo.garrivik.local.gaze.ProcessStateMonitor;

/**
 * APP分心控制管理类
 */

public final class AppGazeMonitor implements ProcessStateMonitor.ProcessListener {

    private static final String TAG = "FCAppGazeMonitor";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock hands other threads a
     * fully built object.
     */
    private static volatile AppGazeMonitor instance = null;

    /**
     * Watched apps, loaded in the constructor and refilled by updateDevoteAppList; appIsNeedDevote
     * and saveDevoteAppTimeInfo match package names against it.
     */
    private ArrayList<AppGazeInfoDO> mDevoteAppList = new ArrayList<>();

    //常用APP包名  根据AppSettings字段配置
    private volatile List<String> mAlwaysAllowAppList = new ArrayList<>();

    /**
     * Package used by the single-window checks. The multi-window checks overwrite it while walking
     * the visible list, so after them it holds the last package they examined.
     */
    private String mCurrentPackageName;
    /**
     * Set only when a foreground event brings in a different package; read by
     * resetCurrentPackageName and lastAppIsChildrenMode.
     */
    private String mPreviousPackageName;
    /**
     * Start in milliseconds of the span not yet recorded. 0 means no start yet, and the next
     * saveDevoteAppTimeInfo call then only stamps a start instead of writing a record.
     */
    private long mAppStartTimeStamp = 0;

    /**
     * True while a session is open; stopCurrentAppDevote does nothing unless it is set.
     */
    private boolean mCurrentAppDevoteOpen = false;
    /**
     * Last value given to setHadFace; when a session opens, true starts timing now and false
     * leaves the start at 0.
     */
    private boolean mHadDetectionFaceOnPad = false;

    /**
     * Visible multi-window packages in insertion order; updateMultiTaskModePackageList takes
     * element 0 as the main app.
     */
    private List<String> mMultiTaskModePackageList = new ArrayList<>();

    /**
     * Package whose span is being timed; null means no session, and devoteDeal then returns at
     * once.
     */
    private String mCurrentDevotePackageName = null;
    private String mMainAppInMultiTask = null;
    /**
     * Set when a forbid-list event names the main multi-window app; while true, startMonitor opens
     * no session.
     */
    private boolean mMainAppIsInForbidList = false;

    private Context mContext;
    private Handler mHandler;
    /**
     * Keeps the multi-task callback and EventBus registration to one per start/stop pair on a pad
     * ROM.
     */
    private boolean mHadMonitor = false;

    public static AppGazeMonitor getInstance() {
        if (instance == null) {
            synchronized (AppGazeMonitor.class) {
                if (instance == null) {
                    instance = new AppGazeMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * mContext must be set first, because getDevoteAppList needs it and updateAlwaysAllowAppData
     * returns early on a null context.
     */
    private AppGazeMonitor() {
        mContext = CommonAppFeature.getInstance();
        mDevoteAppList.addAll(AppSettingsManager.getDevoteAppList(mContext));
        updateAlwaysAllowAppData();
        mHandler = new Handler(Looper.getMainLooper());
    }

    //保存记录当前app分心信息
    private void saveDevoteAppTimeInfo(String packageName) {
        // Only the first entry matching the package is used, and an unwatched package leaves
        // everything unchanged. Example: start 10000, now 45000 gives a duration of 35000, which
        // is stored and posted as the span 10000 to 45000, and the start moves to 45000 so the
        // next span begins where this one ended.
        LogUtils.debug(TAG, "saveDevoteAppTimeInfo mAppStartTimeStamp =" + mAppStartTimeStamp);
        for (AppGazeInfoDO mAppGazeInfoDO : mDevoteAppList) {
            if (TextUtils.equals(mAppGazeInfoDO.pkgName, packageName)) {
                AppGazeTimeInfoDTO appTimeInfoDO = new AppGazeTimeInfoDTO();
                appTimeInfoDO.packageName = mAppGazeInfoDO.pkgName;
                appTimeInfoDO.appName = mAppGazeInfoDO.appName;
                appTimeInfoDO.recordTimestamp = System.currentTimeMillis();
                // With no start yet, this call only stamps the start; nothing is recorded.
                if (mAppStartTimeStamp == 0) {
                    mAppStartTimeStamp = appTimeInfoDO.recordTimestamp;
                } else {
                    appTimeInfoDO.devoteDuration = appTimeInfoDO.recordTimestamp - mAppStartTimeStamp;
                    LogUtils.debug(TAG, "saveDevoteAppTimeInfo appTimeInfoDO.devoteDuration =" + appTimeInfoDO.devoteDuration);
                    // The old start is kept before the field advances so the posted event carries
                    // the span's real beginning.
                    long startTime = mAppStartTimeStamp;
                    mAppStartTimeStamp = appTimeInfoDO.recordTimestamp;
                    VelneZoDataUtils.getInstance().addGazeRecord(mContext, appTimeInfoDO);
                    TimeManagerHttpUtil.getInstance().postConcentrationEvent(mContext.getApplicationContext(), startTime,
                            appTimeInfoDO.recordTimestamp, appTimeInfoDO.packageName, null, false);
                }
                break;
            }
        }
    }

    /**
     * 单应用下当前app是否在免打扰清单中
     */
    private boolean singleAppIsAlwaysAllowApp() {
        boolean highFrequencyApp = false;
        // True only when the current package is in the allow list; an empty list or a null current
        // package gives false.
        if (mAlwaysAllowAppList.size() > 0 && mAlwaysAllowAppList.contains(mCurrentPackageName)) {
            highFrequencyApp = true;
        }
        LogUtils.debug(TAG, "singleAppIsAlwaysAllowApp isAllowApp = " + highFrequencyApp);
        return highFrequencyApp;
    }

    private boolean singleAppIsSystemApp() {
        boolean isSystemApp = false;
        // Fixed set of packages that never get a reminder; a null current package matches none of
        // them.
        if (TextUtils.equals(mCurrentPackageName, "com.android.dialer")
                || TextUtils.equals(mCurrentPackageName, "com.android.contacts")
                || TextUtils.equals(mCurrentPackageName, "com.android.mms")
                || TextUtils.equals(mCurrentPackageName, "com.android.BBKClock")
                || TextUtils.equals(mCurrentPackageName, "com.android.settings")
                || TextUtils.equals(mCurrentPackageName, "com.vivo.upslide")
                || TextUtils.equals(mCurrentPackageName, "com.evmerel.account")) {
            isSystemApp = true;
        }
        LogUtils.debug(TAG, "singleAppIsSystemApp mCurrentPackageName:" + mCurrentPackageName + ",isSystemApp: " + isSystemApp);
        return isSystemApp;
    }

    /**
     * 判断当前应用是否需要提醒
     */
    private boolean singleAppNoNeedRemind() {
        // Covers an empty or null current package and this app's own package, so this app's own
        // screens never trigger a reminder of their own.
        boolean isDestop = TextUtils.isEmpty(mCurrentPackageName) ||
                TextUtils.equals(mCurrentPackageName, "com.evmerel.launcher2") ||
                TextUtils.equals(mCurrentPackageName, mContext.getPackageName()) ||
                TextUtils.equals(mCurrentPackageName, "com.vivo.globalsearch");

        boolean isMap = TextUtils.equals(mCurrentPackageName, "com.baidu.BaiduMap") ||
                TextUtils.equals(mCurrentPackageName, "com.autonavi.minimap") ||
                TextUtils.equals(mCurrentPackageName, "com.tencent.map");

        boolean isUseCamera = TextUtils.equals(mCurrentPackageName, "com.android.camera");

        // The two listed messaging packages are exempt only while VideoChatChecker reports a video
        // chat in progress.
        boolean isVideoChat = VideoChatChecker.getInstance().isVideoChatting()
                && (TextUtils.equals(mCurrentPackageName, "com.tencent.mobileqq") || TextUtils.equals(mCurrentPackageName, "com.tencent.mm"));

        LogUtils.debug(TAG, "singleAppNoNeedRemind mCurrentPackageName : " + mCurrentPackageName
                + " isDestop : " + isDestop
                + " isMap : " + isMap + " isVideoChat : " + isVideoChat + " isUseCamera : " + isUseCamera);

        // Any one of the four groups is enough to skip the reminder.
        if (isDestop || isMap || isUseCamera || isVideoChat) {
            return true;
        } else {
            return false;
        }
    }

    //停止当前APP分心统计
    private void stopCurrentAppDevote() {
        LogUtils.debug(TAG, "stopCurrentAppDevote mCurrentDevotePackageName = " + mCurrentDevotePackageName);
        // Calling it twice closes only once, since the first call clears the open flag.
        if (mCurrentDevotePackageName == null || !mCurrentAppDevoteOpen) {
            return;
        }
        mCurrentAppDevoteOpen = false;
        long intervalTime = System.currentTimeMillis() - mAppStartTimeStamp;
        LogUtils.debug(TAG, "stopCurrentAppDevote intervalTime = " + intervalTime);
        // Spans of 30000 ms or less are dropped. With a start of 0 the interval is the full
        // current time, so saveDevoteAppTimeInfo runs but only stamps a start, which is reset to 0
        // just below, so no record is written.
        if (intervalTime > 30000) {
            stopCurrentAppMonitor(mCurrentDevotePackageName);
        }
        // Cleared so the next session starts from a fresh start stamp and package.
        mAppStartTimeStamp = 0;
        mCurrentDevotePackageName = null;
    }

    //分心控制时间统计
    private void stopCurrentAppMonitor(String packageName) {
        LogUtils.debug(TAG, "stopCurrentAppMonitor pkgName =" + packageName);
        saveDevoteAppTimeInfo(packageName);
    }

    private boolean appIsNeedDevote(String pkgName) {
        boolean isNeedDevote = false;
        // Off a pad ROM no app is watched, and every path that opens a session asks this method
        // first, so no session ever opens there.
        if (!CommonUtils.isPadRom()) {
            LogUtils.debug(TAG, "appIsNeedDevote return is not pad");
            return false;
        }
        // The loop does not break early; a later match leaves the result true.
        for (AppGazeInfoDO mAppGazeInfoDO : mDevoteAppList) {
            if (TextUtils.equals(mAppGazeInfoDO.pkgName, pkgName)) {
                isNeedDevote = true;
            }
        }
        LogUtils.debug(TAG, "appIsNeedDevote " + pkgName + " isNeedDevote = " + isNeedDevote);
        return isNeedDevote;
    }

    private void checkEnterSpecialApp(String packageName) {
        // Only in child mode, and only for the one listed package, is an entry recorded with
        // behavior 3 and the name from resources.
        if (!KeepUtils.isChildMode(mContext)) {
            LogUtils.debug(TAG, "checkEnterSpecialApp is not child");
            return;
        }
        if (TextUtils.equals("com.vivo.xspace", packageName)) {
            //开始进入
            AppSpecialActionDTO actionBean = new AppSpecialActionDTO();
            actionBean.timestamp = System.currentTimeMillis();
            actionBean.behavior = 3;
            actionBean.appName = CommonAppFeature.getInstance().getResources().getString(R.string.xspace_app_name);
            actionBean.packageName = packageName;
            AppSpecialActionRecordUtils.getInstance().updateRecordData(mContext, actionBean);
        }
    }

    public void setCurrentPackage(String packageName) {
        mCurrentPackageName = packageName;
    }

    public void startMonitor() {
        LogUtils.debug(TAG, "startMonitor");
        // The process observer and listener are registered on every call; only the pad-only
        // multi-task callback and EventBus registration are limited by mHadMonitor.
        ProcessStateMonitor.getInstance(mContext).registerProcessObserver();
        ProcessStateMonitor.getInstance(mContext).addListener(this);
        if (CommonUtils.isPadRom() && !mHadMonitor) {
            mHadMonitor = true;
            MultiTaskServicesProxy.getInstance().registerCallback();
            try {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            } catch (Exception e) {
                LogUtils.error(TAG, "startMonitor register e:" + e.getMessage());
            }
        }

        String currentTopPkg;

        // In multi-window mode with a known main app, that app is the candidate and the current
        // package is kept; otherwise the top package is read and also becomes current.
        if (SystemUtils.isMultiTaskModeOn() && mMainAppInMultiTask != null) {
            currentTopPkg = mMainAppInMultiTask;
        } else {
            currentTopPkg = SystemUtils.getTopPackageName(mContext);
            mCurrentPackageName = currentTopPkg;
        }
        LogUtils.debug(TAG, "startMonitor currentTopPkg = " + currentTopPkg + ",mCurrentAppDevoteOpen = " + mCurrentAppDevoteOpen +
                ",mMainAppInForbidList = " + mMainAppIsInForbidList);
        // A session opens with a start of now only if the app is watched, none is open and the
        // main app is not forbidden.
        if (appIsNeedDevote(currentTopPkg) && !mCurrentAppDevoteOpen && !mMainAppIsInForbidList) {
            mCurrentDevotePackageName = currentTopPkg;
            mCurrentAppDevoteOpen = true;
            mAppStartTimeStamp = System.currentTimeMillis();
        }
    }

    public void stopMonitor() {
        // Pending reminder tasks are dropped before the session closes, so no reminder check runs
        // after monitoring stops; closing may still record a span over 30000 ms.
        LogUtils.debug(TAG, "stopMonitor");
        ProcessStateMonitor.getInstance(mContext).unregisterProcessObserver();
        ProcessStateMonitor.getInstance(mContext).removeListener(this);
        if (CommonUtils.isPadRom() && mHadMonitor) {
            mHadMonitor = false;
            MultiTaskServicesProxy.getInstance().unregisterCallback();
            try {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                LogUtils.error(TAG, "stopMonitor unregister e:" + e.getMessage());
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        stopCurrentAppDevote();
    }

    /**
     * 更新免打扰名单
     */
    public void updateAlwaysAllowAppData() {
        LogUtils.debug(TAG, "updateAlwaysAllowAppData");
        if (mContext == null) {
            return;
        }
        // The list is built on a pool thread from the keys of the settings map and swapped in by
        // one volatile write, so readers keep the old list until the new one is complete.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, AppSettings> apps = AppSettingsManager.getAppSettingsMap(mContext);
                mAlwaysAllowAppList = new ArrayList<>(apps.keySet());
            }
        });
    }

    public void replaceAlwaysAllowAppList(List<String> always) {
        LogUtils.debug(TAG, "updateAlwaysAllowAppData allowAppList.size() = " + always.size());
        // The caller's list is copied, so later changes to it do not reach this object.
        mAlwaysAllowAppList = new ArrayList<>(always);
    }

    public void updateDevoteAppList() {
        LogUtils.debug(TAG, "updateDevoteAppList");
        if (mContext == null) {
            return;
        }
        // Cleared and refilled in place; gaze detection is switched on only when at least one app
        // is watched.
        mDevoteAppList.clear();
        mDevoteAppList.addAll(AppSettingsManager.getDevoteAppList(mContext));
        LogUtils.debug(TAG, "updateDevoteAppList mDevoteAppList.size() = " + mDevoteAppList.size());
        HealthRemindManager.getInstance().setGazeDetectionSwitch(!mDevoteAppList.isEmpty());
    }

    public void updateMainAppInMultiTask(String packageName) {
        // The old session is closed first, so a span over 30000 ms is recorded for the old main
        // app before the new one takes over. The new session starts now when a face was last seen,
        // else at 0 so the next save only stamps a start.
        LogUtils.debug(TAG, "updateMainAppInMultiTask mainApp = " + packageName);
        mMainAppIsInForbidList = false;
        stopCurrentAppDevote();
        mMainAppInMultiTask = packageName;
        if (appIsNeedDevote(mMainAppInMultiTask)) {
            mCurrentAppDevoteOpen = true;
            mCurrentDevotePackageName = mMainAppInMultiTask;
            if (mHadDetectionFaceOnPad) {
                mAppStartTimeStamp = System.currentTimeMillis();
            } else {
                mAppStartTimeStamp = 0;
            }
        }
    }

    public void updateMultiTaskModePackageList() {
        LogUtils.debug(TAG, "updateMultiTaskModePackageList");
        // A null set keeps the previous list; the main app is then the first element in list
        // order.
        Set<String> pkgSet = SystemUtils.getVisibleMultiTaskPkgs();
        if (pkgSet != null) {
            mMultiTaskModePackageList.clear();
            mMultiTaskModePackageList.addAll(pkgSet);
        }
        //更新主界面APP
        if (!mMultiTaskModePackageList.isEmpty()) {
            mMainAppInMultiTask = mMultiTaskModePackageList.get(0);
            LogUtils.debug(TAG, "updateMultiTaskModePackageList mMainAppInMultiTask = " + mMainAppInMultiTask);
        }
    }

    @Override
    public void onForegroundChanged(int pid, int uid, String packageName, boolean hasForeground) {
        // A foreground event with a different package shifts current to previous. A background
        // event from this app or the launcher resyncs current from the top package and may
        // schedule a check. Afterwards, a watched app coming forward opens a session, and the
        // timed app going back closes it.
        LogUtils.debug(TAG, "onForegroundAppChanged  pkg = " + packageName + "  foreground = " + hasForeground);

        if (hasForeground) {
            // The permission dialog is not treated as an app switch, so the app beneath it stays
            // current.
            if (!TextUtils.equals(packageName, mCurrentPackageName)
                    && !TextUtils.equals(packageName, "com.android.permissioncontroller")) {
                mPreviousPackageName = mCurrentPackageName;
                mCurrentPackageName = packageName;
            }
            // Removing before posting means a burst of foreground events runs one reminder check
            // 100 ms after the last.
            mHandler.removeCallbacks(singleAppRemindTask);
            mHandler.postDelayed(singleAppRemindTask, 100L);
            checkEnterSpecialApp(mCurrentPackageName);
        } else {
            if (TextUtils.equals(packageName, mContext.getPackageName())
                    || TextUtils.equals(packageName, "com.evmerel.launcher2")) {
                String currentTopPkg = SystemUtils.getTopPackageName(mContext);
                LogUtils.debug(TAG, "onForegroundAppChanged currentTopPkg = " + currentTopPkg);
                boolean needRemind = false;
                // The launcher leaving while the top app differs from the current one means a
                // foreground event was missed, so a check is forced.
                if (TextUtils.equals(packageName, "com.evmerel.launcher2")
                        && !TextUtils.equals(currentTopPkg, mCurrentPackageName)) {
                    LogUtils.debug(TAG, "lost once foreground event");
                    needRemind = true;
                }
                if (TextUtils.equals(packageName, mContext.getPackageName())) {
                    needRemind = true;
                }
                // An empty top package keeps the old current one rather than clearing it.
                if (!TextUtils.isEmpty(currentTopPkg)) {
                    mCurrentPackageName = currentTopPkg;
                }
                // A forced check runs only during rest time, with the screen on and the launcher
                // not on top.
                if (needRemind && RestRecordManager.getInstance().isRecordResetTime
                        && !"com.evmerel.launcher2".equals(currentTopPkg)) {
                    PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    LogUtils.debug(TAG, "onForegroundAppChanged powerManager.isScreenOn() = " + powerManager.isScreenOn());
                    if (powerManager.isScreenOn()) {
                        mHandler.removeCallbacks(singleAppRemindTask);
                        mHandler.postDelayed(singleAppRemindTask, 100L);
                    }
                }
            }
        }

        if (hasForeground) {
            LogUtils.debug(TAG, "onForegroundAppChanged foreground=true pkg = " + packageName +
                    " mCurrentDevotePackageName = " + mCurrentDevotePackageName);
            // A watched app coming forward replaces the session's package and start without
            // passing through stopCurrentAppDevote.
            if (appIsNeedDevote(packageName)) {
                mCurrentAppDevoteOpen = true;
                mCurrentDevotePackageName = packageName;
                if (mHadDetectionFaceOnPad) {
                    mAppStartTimeStamp = System.currentTimeMillis();
                } else {
                    mAppStartTimeStamp = 0;
                }
            }
        } else {
            LogUtils.debug(TAG, "onForegroundAppChanged foreground=false pkg = " + packageName +
                    " mCurrentDevotePackageName = " + mCurrentDevotePackageName);
            // Only the timed package going to the background ends the session; other apps leaving
            // leave it running.
            if (mCurrentDevotePackageName != null && mCurrentDevotePackageName.equals(packageName)) {
                stopCurrentAppDevote();
            }
        }
    }

    @Override
    public void onProcessDied2(String packageName) {
        LogUtils.debug(TAG, "onProcessDied  pkg = " + packageName + ",mCurrentAppDevoteOpen = " + mCurrentAppDevoteOpen);
        // Death of the timed app's process closes the session just as backgrounding does.
        if (mCurrentDevotePackageName != null && mCurrentDevotePackageName.equals(packageName)) {
            stopCurrentAppDevote();
        }
    }

    public void addMultiTaskModePackageList(String from, ComponentName component) {
        // A launcher package on either side drops the whole event, so the launcher never enters
        // the visible list.
        if (component == null) {
            return;
        }
        String cpnPackageName = component.getPackageName();
        LogUtils.debug(TAG, "addMultiTaskModePackageList packageName =" + from + ",cpnPackageName =" +cpnPackageName);
        if ("com.evmerel.launcher2".equals(from) || "com.evmerel.launcher2".equals(cpnPackageName)) {
            //屏蔽桌面
            return;
        }
        // This app's own rest reminder screen is skipped so the reminder window never counts as
        // a visible app.
        if ("com.vivo.garrivik.local".equals(cpnPackageName) &&
                component.getClassName().equals(RemindActivity.class.getName())) {
            LogUtils.debug(TAG, "addMultiTaskModePackageList return");
            return;
        }
        // Both packages are added at most once each, and only a newly added package is checked for
        // the special entry record.
        if (!mMultiTaskModePackageList.contains(cpnPackageName)) {
            mMultiTaskModePackageList.add(cpnPackageName);
            checkEnterSpecialApp(cpnPackageName);
        }
        if (!mMultiTaskModePackageList.contains(from)) {
            mMultiTaskModePackageList.add(from);
            checkEnterSpecialApp(from);
        }

        // The multi-window check is debounced to run 1000 ms after the last window change.
        mHandler.removeCallbacks(multiTaskRemindTask);
        mHandler.postDelayed(multiTaskRemindTask, 1000);
        LogUtils.debug(TAG, "addMultiTaskModePackageList mMultiTaskModePackageList =" + mMultiTaskModePackageList);
    }

    /**
     * 双窗口模式下应用是否需要提醒
     */
    public boolean checkMultiTaskAppWhetherNeedRemind() {
        // An empty list is refreshed first and, if still empty, gives false. Otherwise the first
        // package that is not exempt, not a system app and not always allowed returns true.
        LogUtils.debug(TAG, "checkMultiTaskAppWhetherNeedRemind");
        if (mMultiTaskModePackageList.isEmpty()) {
            updateMultiTaskModePackageList();
        }

        //双窗口要判断两个应用状态，
        //是否需要提醒 条件：APP的规则
        // 1、非常用&非桌面
        for (String packageName : mMultiTaskModePackageList) {
            mCurrentPackageName = packageName;
            if (!singleAppNoNeedRemind() && !singleAppIsSystemApp() && !singleAppIsAlwaysAllowApp()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also clears the forbid flag, so the next main app starts unblocked.
     */
    public void clearMainAppInMultiTask() {
        LogUtils.debug(TAG, "clearMainAppInMultiTask");
        mMainAppInMultiTask = null;
        mMainAppIsInForbidList = false;
    }

    public void clearMultiTaskModePackageList() {
        LogUtils.debug(TAG, "clearMultiTaskModePackageList");
        if (mMultiTaskModePackageList.isEmpty()) {
            return;
        }
        mMultiTaskModePackageList.clear();
    }

    /**
     * In multi-window mode every visible package must be allowed; otherwise only the current
     * package is checked.
     */
    public boolean currentAppIsAlwaysAllowApp() {
        LogUtils.debug(TAG, "currentAppIsAlwaysAllowApp");
        if (SystemUtils.isMultiTaskModeOn()) {
            if (mMultiTaskModePackageList.isEmpty()) {
                updateMultiTaskModePackageList();
            }
            return multiTaskAppIsAlwaysAllowApp();
        } else {
            return singleAppIsAlwaysAllowApp();
        }
    }

    /**
     * Reads the current package, which a multi-window check may have just overwritten.
     */
    public boolean currentAppIsChildrenMode() {
        return TextUtils.equals(mCurrentPackageName, "com.vivo.childrenmode");
    }

    /**
     * Refreshes an empty multi-window list first; without multi-window mode only the current
     * package is checked.
     */
    public boolean currentAppNoNeedRemind() {
        LogUtils.debug(TAG, "currentAppNoNeedRemind");
        if (SystemUtils.isMultiTaskModeOn()) {
            if (mMultiTaskModePackageList.isEmpty()) {
                updateMultiTaskModePackageList();
            }
            return multiTaskAppNoNeedRemind();
        } else {
            return singleAppNoNeedRemind();
        }
    }

    private boolean multiTaskAppIsAlwaysAllowApp() {
        LogUtils.debug(TAG, "multiTaskAppIsAlwaysAllowApp");
        // All visible packages must be in the allow list. Example: visible [A, B] with allowed {A}
        // gives false, and allowed {A, B} gives true; an empty list on either side gives false.
        boolean highFrequencyApp = false;
        if (!mAlwaysAllowAppList.isEmpty() && !mMultiTaskModePackageList.isEmpty()) {
            highFrequencyApp = true;
            for (String packageName : mMultiTaskModePackageList) {
                if (!mAlwaysAllowAppList.contains(packageName)) {
                    highFrequencyApp = false;
                    break;
                }
            }
        }
        return highFrequencyApp;
    }

    private boolean multiTaskAppIsSystemApp() {
        LogUtils.debug(TAG, "multiTaskAppIsSystemApp");
        // True only when every visible package is in the system set; an empty list gives false.
        boolean isSystemApp = false;
        if (mMultiTaskModePackageList.isEmpty()) {
            return false;
        }
        for (String packageName : mMultiTaskModePackageList) {
            mCurrentPackageName = packageName;
            if (!singleAppIsSystemApp()) {
                isSystemApp = false;
                break;
            } else {
                isSystemApp = true;
            }
        }
        return isSystemApp;
    }

    private boolean multiTaskAppNoNeedRemind() {
        LogUtils.debug(TAG, "multiTaskAppNoNeedRemind");
        // True only when every visible package is exempt; the first package that is not exempt
        // returns false, and an empty list also gives false.
        if (mMultiTaskModePackageList.isEmpty()) {
            return false;
        }
        for (String packageName : mMultiTaskModePackageList) {
            mCurrentPackageName = packageName;
            if (!singleAppNoNeedRemind()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 双窗口模式提醒
     */
    public void dealMultiTaskAppRestRemind() {
        LogUtils.debug(TAG, "dealMultiTaskAppRestRemind");
        // Runs only in multi-window mode. When the current remind type is -1, type 10 is passed
        // instead. After a reminder starts, the open session is closed, which single-window
        // reminders do not do.
        if (!SystemUtils.isMultiTaskModeOn()) {
            return;
        }
        boolean needRemind = checkMultiTaskAppWhetherNeedRemind();
        LogUtils.debug(TAG, "dealMultiTaskAppRestRemind isRecordResetTime = " + RestRecordManager.getInstance().isRecordResetTime + ","
        + "needRemind:" + needRemind);
        if (RestRecordManager.getInstance().isRecordResetTime && needRemind) {
            //提醒
            if (RemindManager.getInstance().getCurrentRemindType() != -1) {
                KeepUtils.startRemindActivity(mContext, RemindManager.getInstance().getCurrentRemindType());
            } else {
                KeepUtils.startRemindActivity(mContext, 10);
            }
            stopCurrentAppDevote();
        }
    }

    public void dealSingleAppRestRemind() {
        // All three flags are worked out before the rest-time check so each one is logged even
        // when no reminder is due.
        boolean appNoNeedRemind = singleAppNoNeedRemind();
        boolean appIsAlwaysAllowApp = singleAppIsAlwaysAllowApp();
        boolean isSystemApp = singleAppIsSystemApp();
        LogUtils.debug(TAG, "dealSingleAppRestRemind isRecordResetTime = " + RestRecordManager.getInstance().isRecordResetTime +
        " appNoNeedRemind:" + appNoNeedRemind + " appIsAlwaysAllowApp:" + appIsAlwaysAllowApp + " isSystemApp:" + isSystemApp);
        if (!RestRecordManager.getInstance().isRecordResetTime) {
            return;
        }
        if (!appNoNeedRemind && !appIsAlwaysAllowApp && !isSystemApp) {
            //提醒
            if (RemindManager.getInstance().getCurrentRemindType() != -1) {
                KeepUtils.startRemindActivity(mContext, RemindManager.getInstance().getCurrentRemindType());
            } else {
                KeepUtils.startRemindActivity(mContext, 10);
            }
        }
    }

    /**
     * The same instance is posted and removed each time, since removeCallbacks matches by
     * identity.
     */
    private final Runnable singleAppRemindTask = new Runnable() {
        @Override
        public void run() {
            dealSingleAppRestRemind();
        }
    };

    private Runnable multiTaskRemindTask = new Runnable() {
        @Override
        public void run() {
            dealMultiTaskAppRestRemind();
        }
    };

    public void resetCurrentPackageName() {
        // When this app is current and the previous app is different and not empty, the previous
        // one is restored as current.
        if (TextUtils.equals(mCurrentPackageName, mContext.getPackageName())
                && !TextUtils.isEmpty(mPreviousPackageName) && !TextUtils.equals(mCurrentPackageName, mPreviousPackageName)){
            mCurrentPackageName = mPreviousPackageName;
        }
        LogUtils.debug(TAG, "resetCurrentPackageName mCurrentPackageName = " + mCurrentPackageName);
    }

    public boolean lastAppIsChildrenMode() {
        return TextUtils.equals(mPreviousPackageName, "com.vivo.childrenmode");
    }

    public void removeMultiTaskModePackageList(String packageName, String cpnPackageName) {
        LogUtils.debug(TAG, "removeMultiTaskModePackageList packageName =" + packageName + ",cpnPackageName =" +cpnPackageName);
        // Only the first package is removed; the component package stays in the list.
        mMultiTaskModePackageList.remove(packageName);
        // When this app itself leaves during rest time with the screen on, a multi-window check
        // runs after 100 ms.
        if (RestRecordManager.getInstance().isRecordResetTime && mContext.getPackageName().equals(packageName)) {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager.isScreenOn()) {
                mHandler.removeCallbacks(multiTaskRemindTask);
                mHandler.postDelayed(multiTaskRemindTask, 100);
            }
        }

        // If the permission dialog was the main app and it closes, the component package becomes
        // the main app, which also closes and reopens the session, and it joins the visible list
        // if absent.
        if ("com.android.permissioncontroller".equals(packageName)
                && "com.android.permissioncontroller".equals(mMainAppInMultiTask)) {
            updateMainAppInMultiTask(cpnPackageName);
            if (!mMultiTaskModePackageList.contains(cpnPackageName)) {
                mMultiTaskModePackageList.add(cpnPackageName);
                checkEnterSpecialApp(cpnPackageName);
            }
        }

        LogUtils.debug(TAG, "removeMultiTaskModePackageList mMultiTaskModePackageList =" + mMultiTaskModePackageList);
    }

    public void restartAppDevoteAfterRestTime() {
        LogUtils.debug(TAG, "restartAppDevoteAfterRestTime mMainAppInMultiTask = " + mMainAppInMultiTask);
        // Does not look at the open flag, so it replaces any session's package and start.
        if (SystemUtils.isMultiTaskModeOn() && mMainAppInMultiTask != null && appIsNeedDevote(mMainAppInMultiTask)) {
            mCurrentAppDevoteOpen = true;
            mCurrentDevotePackageName = mMainAppInMultiTask;
            if (mHadDetectionFaceOnPad) {
                mAppStartTimeStamp = System.currentTimeMillis();
            } else {
                mAppStartTimeStamp = 0;
            }
        }
    }

    public void devoteDeal(boolean hadFace, long time) {
        // Without a face, a span over 30000 ms is recorded and the start moves to now or to 0,
        // depending on the last setHadFace value. Example: start 1000, time 40000 gives 39000, so
        // a record is written. With a face, the start simply moves to now.
        LogUtils.debug(TAG, "devoteDeal result = " + hadFace + ",mCurrentDevotePackageName = " + mCurrentDevotePackageName);
        if (mCurrentDevotePackageName == null) {
            LogUtils.debug(TAG, "devoteDeal no app is on devote");
            return;
        }
        LogUtils.debug(TAG, "devoteDeal mHadDetectionFaceOnPad = " + mHadDetectionFaceOnPad);
        if (!hadFace) {
            // The span is measured up to the given time, but saveDevoteAppTimeInfo stamps its end
            // with the current clock.
            long intervalTime = (time - mAppStartTimeStamp);
            LogUtils.debug(TAG, "devoteDeal intervalTime = " + intervalTime);
            if (intervalTime > 30000) {
                stopCurrentAppMonitor(mCurrentDevotePackageName);
            }
            if (mHadDetectionFaceOnPad) {
                mAppStartTimeStamp = System.currentTimeMillis();
            } else {
                mAppStartTimeStamp = 0;
            }
        } else {
            mAppStartTimeStamp = System.currentTimeMillis();
        }
    }

    public void setHadFace(boolean hadFace) {
        LogUtils.debug(TAG, "hadDetectionFace hadFace = " + hadFace);
        // Read only when a session opens or devoteDeal resets the start.
        mHadDetectionFaceOnPad = hadFace;
    }

    /**
     * Reports whether a session is open, not whether one is being timed.
     */
    public boolean isDevoteOpen() {
        return mCurrentAppDevoteOpen;
    }

    /**
     * In multi-window mode every visible package must be a system app, with an empty list
     * refreshed first.
     */
    public boolean isSystemApp() {
        LogUtils.debug(TAG, "isSystemApp");
        if (SystemUtils.isMultiTaskModeOn()) {
            if (mMultiTaskModePackageList.isEmpty()) {
                updateMultiTaskModePackageList();
            }
            return multiTaskAppIsSystemApp();
        } else {
            return singleAppIsSystemApp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutOfTimeAppChangeEvent(TagListHolder holder) {
        if (!SystemUtils.isMultiTaskModeOn()) {
            return;
        }
        List<String> forbidList = holder.getTags();
        LogUtils.debug(TAG, "onOutOfTimeAppChangeEvent forbidList " + forbidList);
        //先看主界面
        if (forbidList != null) {
            if (forbidList.contains(mMainAppInMultiTask)) {
                mMainAppIsInForbidList = true;
                stopCurrentAppDevote();
            } else {
                mMainAppIsInForbidList = false;
                restartAppDevoteAfterRestTime();
            }
        }
    }

    /** The watched (devote) apps changed: the list is read again. */
    public void reloadConfig() {
        updateDevoteAppList();
    }
}
