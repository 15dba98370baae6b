/*
 * Tracks which apps are in the foreground and turns that into a sequence of total-time start
 * events (type 11) and end events (type 10). Each event is saved and also reported to the device
 * time manager. Process callbacks, screen and shutdown broadcasts, settings-provider changes,
 * minors-mode changes and special-app notifications (music, picture-in-picture, floating windows,
 * the minus-one screen) are all posted to one worker handler, which serializes their reads and
 * writes of the shared lists and flags. Each change recomputes the foreground package list and
 * checks it against the exempt, delayed, today-allowed and need-limit sets. An event is emitted
 * only when the result flips relative to lastEvent. While the screen is on or timing is active, a
 * five-minute periodic check re-syncs from a fresh snapshot.
 */
package com.vivo.familycare.local.timecontrol;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.ForegroundEvent;
import com.vivo.familycare.local.receiver.ProcessObserverHelper;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DualAppUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SystemMediaUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.WindowManagerUtil;
import com.vivo.receiver.CommonBroadcastReceiver;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import babycare2.MinorsModeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton. The constructor only prepares the worker thread; nothing is observed
 * until start or start3 posts startObserving.
 */
public class ForegroundEventObserver {
    private static final String TAG = "ForegroundEventObserver";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object. The lint suppression covers the Context it keeps.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ForegroundEventObserver instance;

    private boolean enabled = true;

    // 使用 final 修饰 appContext，确保在构造函数中完成初始化，后续不再被修改
    private final Context appContext;

    // 后台线程句柄
    private HandlerThread handlerThread;
    /**
     * Every callback posts its work here, so list and flag changes run one at a time on a single
     * thread. getHandler rebuilds it if the thread has died.
     */
    private Handler workHandler;

    /**
     * Seeded in startObserving and then flipped by screen broadcasts. While it is false, the
     * process-based list is ignored by getForegroundPkgList and getForegroundPkgSet, and only
     * special packages can keep timing running.
     */
    private boolean isScreenOn = false;

    private boolean mActive = true;
    private boolean mPaused = false;

    // 负一屏前后台状态标志
    private boolean hiboardForeground = false;
    // 儿童模式状态
    private boolean childModeEnabled = false;
    private boolean pendingUpdate = false;
    /**
     * Set when a different app comes to the foreground while the picture-in-picture app is tracked
     * outside child mode. It is cleared when that app is the top process again or when no
     * picture-in-picture package remains.
     */
    private boolean pipPending = false;

    private String lastForegroundPkg = "";
    private String lastTopPkg = "";

    // 上一次模式类型
    private int lastModelType = 0;

    /**
     * Most recent saved or restored event. Its type, 11 or 10, is the current timing state that
     * every transition is compared against. It stays null until initForegroundPkgList first runs
     * inside startObserving.
     */
    private ForegroundEvent lastEvent;
    // 画中画应用包名
    private String pipPkg = "";
    /**
     * Only this value feeds the foreground list, and it is filled only in child mode with the
     * screen on. pipPkg alone drives status flag 2 and the pending-PiP handling.
     */
    private String activePipPkg = "";
    // 音乐应用列表
    private ArrayList<String> musicApps = new ArrayList<>();
    // 前台应用列表
    private final List<String> foregroundPkgUidList = Collections.synchronizedList(new ArrayList<>());
    // 免时管应用列表
    private final ArrayList<String> alwaysAllowApps = new ArrayList<>();
    // 延迟管控的应用列表
    private final ArrayList<String> delayApps = new ArrayList<>();
    // 今日允许应用列表
    private final ArrayList<String> todayAllowApps = new ArrayList<>();
    //悬浮窗应用列表
    private ArrayList<String> floatApps = new ArrayList<>();

    /**
     * Maps a "pkg:uid" key to the set of pids currently reported foreground for it. A key is
     * removed as soon as its set becomes empty, and that removal is what lets a background report
     * count. getTopActivityPackages clears the whole map and rebuilds it.
     */
    public ConcurrentHashMap<String, Set<Integer>> pidsByPkgUid = new ConcurrentHashMap<>();

    /**
     * Periodic re-check, posted by scheduleCheck and re-armed by onCheckTimeout.
     */
    Runnable checkRunnable = this::onCheckTimeout;

    /**
     * Receives process foreground and death callbacks, filters them, and moves the real work onto
     * the worker handler.
     */
    ProcessObserverHelper.ProcessListener foregroundListener = new ProcessObserverHelper.ProcessListener() {

        // Builds the key as package plus uid, for example "com.example:10123". Two pids of that
        // key, 200 and 201, come to the foreground. When 200 goes background, the set becomes
        // {201}, the key remains and no event is emitted. When 201 also goes background, the set
        // empties, the key is dropped, the list entry is removed and updateForegroundEvent runs
        // with fore false.
        private void handleForegroundChange(int uid, String foregroundPkg, int pid, boolean foreground) {
            if (DualAppUtils.isDualAppPackage(String.valueOf(uid))) {
                // 双开应用的 uid 需要额外处理
                uid = TimeManagerUtils.getPackageUidOf(foregroundPkg);
            }
            String foregroundPkgUid = foregroundPkg + ":" + uid;
            updatePidSet(foregroundPkgUid, pid, foreground);
            if (foreground) {
                // Only the first foreground report for a key emits an event. Later pids of the
                // same key only extend its pid set.
                if (!foregroundPkgUidList.contains(foregroundPkgUid)) {
                    GarriVikLog.verbose(TAG, "onForegroundAppChanged on ---foreground--- pkgUid:" + foregroundPkgUid);
                    foregroundPkgUidList.add(foregroundPkgUid);
                    // The copied list is only logged inside updateForegroundEvent. The decision
                    // itself reads the live list through getForegroundPkgList.
                    updateForegroundEvent(true, foregroundPkg, uid, new ArrayList<>(foregroundPkgUidList));
                }
            } else {
                GarriVikLog.verbose(TAG, "onForegroundAppChanged on ---background--- pkgUid:" + foregroundPkgUid);
                GarriVikLog.verbose(TAG, "onForegroundAppChanged " + pidsByPkgUid); 
                // pkgUid 所有 pid 都死亡才算真正后台
                if (!pidsByPkgUid.containsKey(foregroundPkgUid)) {
                    foregroundPkgUidList.remove(foregroundPkgUid);
                    updateForegroundEvent(false, foregroundPkg, uid, new ArrayList<>(foregroundPkgUidList));
                }
            }
        }

        @Override
        public void onForegroundChanged(int pid, int uid, boolean fore, String pkg) {
            // An empty package name falls back to the uid-to-package cache. If that also yields
            // nothing, the callback is dropped.
            String foregroundPkg = TextUtils.isEmpty(pkg) ? TimeManagerUtils.uidToPackage.get(uid) : pkg;
            if (TextUtils.isEmpty(foregroundPkg)) {
                GarriVikLog.verbose(TAG, "onForegroundAppChanged pkg  is empty:" + foregroundPkg);
                return;
            }

            // Reports are ignored when CommonUtils.isRunInCurrentUser returns false.
            if (!CommonUtils.isRunInCurrentUser()) {
                return;
            }

            // Posting keeps every list and pid-map change on the worker thread, in order with the
            // other handlers.
            getHandler().post(() -> handleForegroundChange(uid, foregroundPkg, pid, fore));
        }

        // Removes each entry whose uid part equals the dead uid, unless its package is still
        // returned by getLimitablePackages. Removal also drops its pid set and emits a background
        // update. Entries that do not split into exactly two parts on ':' are skipped.
        private void handleProcessDied(int uid) {
            // 遍历当前前台应用列表，移除进程已死亡的应用
            for (String item : new ArrayList<>(foregroundPkgUidList)) {
                String[] parts = item.split(":");
                if (parts.length == 2) {
                    String foregroundPkg = parts[0];
                    if (Integer.toString(uid).equals(parts[1])) {
                        List<String> appList = TimeManagerUtils.getLimitablePackages(appContext, false, false, false);
                        GarriVikLog.verbose(TAG, "onProcessDied pkg:" + foregroundPkg + " topPkgList: " + appList);
                        if (!appList.contains(foregroundPkg)) {
                            foregroundPkgUidList.remove(item);
                            pidsByPkgUid.remove(item);
                            updateForegroundEvent(false, foregroundPkg, uid, new ArrayList<>(foregroundPkgUidList));
                        }
                    }
                }
            }
        }

        @Override
        public void onProcessDied3(int uid) {
            GarriVikLog.verbose(TAG, "onProcessDied uid:" + uid);
            // The comparison is strict, so a uid equal to Process.FIRST_APPLICATION_UID is ignored
            // as well.
            if (uid > Process.FIRST_APPLICATION_UID) {
                // 忽略系统应用的死亡事件
                if (!CommonUtils.isRunInCurrentUser()) {
                    return;
                }
                getHandler().post(() -> handleProcessDied(uid));
            }
        }
    };

    /**
     * Screen off, screen on, user present and user switched all arrive here. handleSystemAction
     * has no branch for user switched, so that action changes nothing.
     */
    CommonBroadcastReceiver.IntentListener screenCallback = new CommonBroadcastReceiver.IntentListener() {

        private void handleScreenAction(String action) {
            handleSystemAction(action);
        }

        @Override
        public void onIntentReceived(Intent intent) {
            String action = intent.getAction();
            GarriVikLog.error(TAG, "mScreenCallback: " + action);
            getHandler().post(() -> handleScreenAction(action));
        }
    };

    /**
     * Registered separately through the context so that shutdown can close an open timing segment.
     */
    BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

        private void handleShutdownAction(String action) {
            handleSystemAction(action);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Otherwise the action is handed to the worker thread.
            if (intent == null) return;
            String action = intent.getAction();
            GarriVikLog.logInfo(TAG, "mShutdownReceiver: " + action);
            getHandler().post(() -> handleShutdownAction(action));
        }
    };

    /**
     * May be called from any thread. The synchronized list is copied before it is read. The result
     * holds only process-tracked packages (no special packages), with duplicates collapsed, and is
     * empty while the screen is off.
     */
    public Set<String> getForegroundPkgSet() {
        if (isScreenOn) {
            return new HashSet<>(toPkgNames(new ArrayList<>(foregroundPkgUidList)));
        }
        return new HashSet<>();
    }

    /**
     * Callbacks arrive on the main handler and are re-posted to the worker thread.
     */
    ContentObserver settingsObserver = new ContentObserver(ThreadUtils.getMainHandler()) {

        private void handleSettingsChange(Uri uri) {
            GarriVikLog.verbose(TAG, "mContentObserver uri: " + uri);
            // Debounce: each change cancels the pending run and re-arms it for 200 ms. A burst of
            // changes of both settings URIs therefore triggers handleModelChange once.
            getHandler().removeCallbacks(modelChangeRunnable);
            getHandler().postDelayed(modelChangeRunnable, 200);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            getHandler().post(() -> handleSettingsChange(uri));
        }
    };

    Runnable modelChangeRunnable = this::handleModelChange;

    /**
     * Music players count only in child mode. Outside it the list stays empty, so playback never
     * keeps timing running.
     */
    private void updateMusicApps() {
        musicApps.clear();
        if (isChildModeActive()) {
            musicApps = (ArrayList<String>) SystemMediaUtils.getPlayTrackInfo(false);
        }
        GarriVikLog.verbose(TAG, "getMusicApps mMusicApps: " + musicApps);
    }

    /**
     * pipPkg always reflects the pinned app, while activePipPkg is copied from it only in child
     * mode with the screen on.
     */
    private void updatePipPkg() {
        activePipPkg = "";
        pipPkg = TimeManagerUtils.getPinnedAppPackage();
        // 画中画启动需要判断屏幕状态和儿童模式状态
        if (isChildModeActive() && isScreenOn) {
            activePipPkg = pipPkg;
        }
        GarriVikLog.verbose(TAG, "getPipPkg mPipPkg: " + pipPkg);
    }

    /**
     * Strips the uid suffix, so "com.a:10100" becomes "com.a".
     */
    private ArrayList<String> toPkgNames(List<String> uidList) {
        ArrayList<String> res = new ArrayList<>();
        for (String item : uidList) {
            res.add(item.split(":")[0]);
        }
        return res;
    }

    /**
     * With isUpdate set, the picture-in-picture, music and floating-window sources are re-queried
     * first. Without it, the cached fields are used as they are. Packages are appended in that
     * order, with the minus-one screen last, and duplicates are not removed.
     */
    private ArrayList<String> getSpecialTopPkgList(boolean isUpdate) {
        if (isUpdate) {
            updatePipPkg();
            updateMusicApps();
            updateFloatPkgList();
        }

        ArrayList<String> topPkgList = new ArrayList<>();


        if (!TextUtils.isEmpty(activePipPkg)) {
            topPkgList.add(activePipPkg);
        }

        if (!musicApps.isEmpty()) {
            topPkgList.addAll(musicApps);
        }

        if (!floatApps.isEmpty()) {
            topPkgList.addAll(floatApps);
        }

        if (hiboardForeground) {
            topPkgList.add("com.vivo.hiboard");
        }

        GarriVikLog.verbose(TAG, "getSpecialTopPkgList specialTopPkgList: " + topPkgList
                + " needUpdate: " + isUpdate);
        return topPkgList;
    }

    /**
     * Rebuilds the process list from getLimitablePackages, or leaves it empty while the screen is
     * off, and then refreshes the special sources. On the first call it restores lastEvent from
     * storage. If none is stored, it creates a start event when the current list needs time, and
     * saves it so the device time manager is notified. Otherwise it creates an end event that
     * stays in memory only.
     */
    private void initForegroundPkgList() {
        foregroundPkgUidList.clear();
        List<String> topPkgList = new ArrayList<>();

        if (isScreenOn) {
            topPkgList = TimeManagerUtils.getLimitablePackages(appContext, false, false, false);
            List<String> topPkgUidList = new ArrayList<>();
            for (String topPkg : topPkgList) {
                topPkgUidList.add(topPkg + ":" + TimeManagerUtils.getPackageUidOf(topPkg));
            }
            foregroundPkgUidList.addAll(topPkgUidList);
            GarriVikLog.verbose(TAG, "initForegroundPkgList topPkgUidList: " + topPkgUidList);
        }

        // topPkgList is still empty when the screen is off, so the launcher check can only set the
        // minus-one flag while the screen is on.
        checkLauncher(topPkgList);

        if (lastEvent == null) {
            lastEvent = AppSettingsManager.getLastForegroundEvent(appContext);
            GarriVikLog.verbose(TAG, "initForegroundPkgList " + "mLastTotalTimeEvent = " + lastEvent);

            if (lastEvent == null) {
                if (checkAppNeedTime(getForegroundPkgList())) {
                    lastEvent = new ForegroundEvent(11, TimeManagerDateUtils.getNetworkTimeMillis());
                    lastEvent.setCurrentFPkgList(getForegroundPkgList());
                    lastEvent.setModel(MinorsModeManager.getInstance().getMinorModeState());
                    lastEvent.setPackageName("init_event");
                    saveForegroundEvent(lastEvent);
                } else {
                    lastEvent = new ForegroundEvent(10, TimeManagerDateUtils.getNetworkTimeMillis());
                    lastEvent.setModel(MinorsModeManager.getInstance().getMinorModeState());
                }
            } else {
                // A restored event carries the model it was recorded under. That value is taken as
                // the last known model, so updateMinorsModel can detect a change that happened in
                // between.
                lastModelType = lastEvent.getModel();
                updateMinorsModel();
            }
        }
    }

    /**
     * Only ever sets hiboardForeground to true. It is cleared through onSpecialAppChanged with
     * code 4.
     */
    private void checkLauncher(List<String> topPkgList) {
        getSpecialTopPkgList(true);

        if (topPkgList.contains("com.evmerel.launcher2")) {
            if (TimeManagerUtils.isHiboardTopPkg(appContext, "com.evmerel.launcher2")) {
                hiboardForeground = true;
            }
        }
    }

    private boolean isChildModeActive() {
        return childModeEnabled || MinorsModeManager.getInstance().isMinorModeOn();
    }

    /**
     * The reported value is not used. updateMinorsModel re-reads the state on the worker thread.
     */
    private void onModelChanged(int newModel) {
        getHandler().post(this::updateMinorsModel);
    }

    /**
     * The order matters. Screen state, role and the exempt and delay lists are loaded before the
     * first refresh, so the first checkAppNeedTime sees them. That refresh creates lastEvent
     * before any listener is registered that reads it.
     */
    private void startObserving() {
        isScreenOn = TimeManagerUtils.isScreenOn(appContext);
        childModeEnabled = TimeManagerPrefs.isChildRole(appContext);

        GarriVikLog.verbose(TAG, "init isScreenOn: " + isScreenOn);

        updateExemptApps();
        updateDelayAndTodayApps();
        refreshForegroundState("init");

        ProcessObserverHelper.getInstance(appContext).addListener(foregroundListener);

        List<String> screenCallbackFilter = new ArrayList<>();
        screenCallbackFilter.add(Intent.ACTION_SCREEN_OFF);
        screenCallbackFilter.add(Intent.ACTION_SCREEN_ON);
        screenCallbackFilter.add(Intent.ACTION_USER_PRESENT);
        screenCallbackFilter.add(Intent.ACTION_USER_SWITCHED);
        CommonBroadcastReceiver.getInstance().addListener(screenCallback, screenCallbackFilter);

        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
        appContext.registerReceiver(shutdownReceiver, shutdownFilter, Context.RECEIVER_EXPORTED);

        updateExemptApps();

        // Both provider URIs share one observer, and with notifyForDescendants false only exact
        // URI changes are delivered.
        appContext.getContentResolver().registerContentObserver(
                ProviderUris.MANAGER_APP_URI,
                false,
                settingsObserver
        );

        appContext.getContentResolver().registerContentObserver(
                ProviderUris.APP_SETTINGS_URI,
                false,
                settingsObserver
        );

        scheduleCheck();

        MinorsModeManager.getInstance().addModeListener(this::onModelChanged);
    }

    /**
     * Stops re-arming once the screen is off and timing has ended. Screen-on and user-present
     * re-arm it through scheduleCheck.
     */
    private void onCheckTimeout() {
        if (!isScreenOn && (lastEvent != null && lastEvent.getEventType() == 10)) {
            return;
        }
        GarriVikLog.verbose(TAG, "mCheckRunnable");
        refreshForegroundState("check_runnable");
        scheduleCheck();
    }

    /**
     * Reloads the exempt, delay and today-allowed lists. If the minors-mode state differs from the
     * model stored on lastEvent, a new start event tagged model_change is saved only when the
     * foreground still needs time. Otherwise the usual re-evaluation runs. A negative stored model
     * skips the comparison.
     */
    private void handleModelChange() {
        GarriVikLog.verbose(TAG, "mModelChangeRunnable");
        int newModel = MinorsModeManager.getInstance().getMinorModeState();
        updateExemptApps();
        updateDelayAndTodayApps();

        if (lastEvent.getModel() >= 0 && newModel != lastEvent.getModel()) {
            if (checkAppNeedTime(getForegroundPkgList())) {
                ForegroundEvent forceEndEvent = new ForegroundEvent(
                        11,
                        TimeManagerDateUtils.getNetworkTimeMillis()
                );
                forceEndEvent.setPackageName("model_change");
                saveForegroundEvent(forceEndEvent);
            }
        } else {
            checkForegroundApp("uri_change");
        }
    }

    /**
     * Runs 200 ms after unlock and only while timing is stopped. It rebuilds the list without
     * re-reading the pid map and starts timing when needed.
     */
    private void onUserPresent() {
        if (lastEvent.getEventType() == 10) {
            GarriVikLog.verbose(TAG, "Unlock to update foreground pkg list");
            initForegroundPkgList();
            if (checkAppNeedTime(getForegroundPkgList())) {
                saveEventWithType(11, "user_present");
            }
        }
    }

    private void onPipChange() {
        refreshForegroundState("pip_change");
    }

    /**
     * Codes, as the logs name them: 1 music, 2 floating window, 3 picture-in-picture, 4 minus-one
     * screen. Other codes are ignored. Nothing is posted when the daemon lacks new total-time
     * support.
     */
    public void onSpecialAppChanged(int appState, String pkg, boolean forground) {
        if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) return;
        getHandler().post(() -> {
            switch (appState) {
                case 1:
                    GarriVikLog.verbose(TAG, "specialAppsChangeListener MUSIC pkg: " + pkg + " forground: " + forground);
                    updateMusicApps();
                    checkForegroundApp("music_change");
                    break;
                case 3:
                    GarriVikLog.verbose(TAG, "specialAppsChangeListener PIP pkg: " + pkg + " forground: " + forground);
                    updatePipPkg();
                    // Picture-in-picture changes get a full refresh 500 ms later instead of an
                    // immediate check.
                    getHandler().postDelayed(this::onPipChange, 500);
                    break;
                case 2:
                    GarriVikLog.verbose(TAG, "specialAppsChangeListener FLOAT pkg: " + pkg + " forground: " + forground);
                    updateFloatPkgList();
                    checkForegroundApp("float_change");
                    break;
                case 4:
                    GarriVikLog.verbose(TAG, "specialAppsChangeListener HIBOARD pkg: " + pkg + " forground: " + forground);
                    // Unlike the other codes, the minus-one flag is taken directly from the
                    // notification instead of being re-queried.
                    hiboardForeground = forground;
                    checkForegroundApp("hiboard_change");
                    break;
            }
        });
    }

    private void onChildChange() {
        refreshForegroundState("child_change");
    }

    /**
     * Closes a running segment with an end event stamped with the old model, stores the new model,
     * then debounces handleModelChange. Example: lastModelType 1, new state 2, lastEvent type 11.
     * An end event with model 1 is saved and lastModelType becomes 2. After 200 ms,
     * handleModelChange sees 2 against 1 and saves a start event if the foreground still needs
     * time.
     */
    private void handleModelSwitch(int newModel) {
        initForegroundPkgList();
        if (lastEvent.getEventType() == 11) {
            ForegroundEvent endEvent = new ForegroundEvent(10, TimeManagerDateUtils.getNetworkTimeMillis());
            endEvent.setPackageName("model_change");
            endEvent.setModel(lastModelType);
            saveForegroundEvent(endEvent);
        }

        lastModelType = newModel;

        getHandler().removeCallbacks(modelChangeRunnable);
        getHandler().postDelayed(modelChangeRunnable, 200);
    }

    /**
     * The tag is stored as the package name, so saved events record what triggered them.
     */
    private void saveEventWithType(int eventType, String tag) {
        ForegroundEvent event = new ForegroundEvent(eventType, TimeManagerDateUtils.getNetworkTimeMillis());
        event.setPackageName(tag);
        saveForegroundEvent(event);
    }

    /**
     * Every emitted event passes through here. It fills the status bits and the current package
     * list, and substitutes the live minors-mode state for a negative model. It then persists the
     * event and makes it lastEvent before notifying, so the stored state and the device time
     * manager stay in step.
     */
    private void saveForegroundEvent(ForegroundEvent event) {
        event.setStatus(buildStatusFlags());
        event.setCurrentFPkgList(getForegroundPkgList());

        int eventModel = event.getModel();
        event.setModel(eventModel < 0
                ? MinorsModeManager.getInstance().getMinorModeState()
                : eventModel);

        GarriVikLog.verbose(TAG, "saveForegroundEvent event: " + event);
        AppSettingsManager.saveForegroundEvent(appContext, event);
        lastEvent = event;

        notifyDeviceTime(event);
    }

    /**
     * Shutdown closes an open segment.
     */
    private void handleSystemAction(String action) {
        if (Intent.ACTION_SHUTDOWN.equals(action)) {
            if (lastEvent.getEventType() == 11) {
                saveEventWithType(10, "shutdown");
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen-off clears the process list and closes the segment, unless a music app that
            // needs time is playing.
            isScreenOn = false;
            if (lastEvent.getEventType() == 11) {
                // musicApps is non-empty only in child mode, so only child-mode playback can keep
                // timing through screen-off.
                if (musicApps.isEmpty() || !checkAppNeedTime(musicApps)) {
                    foregroundPkgUidList.clear();
                    saveEventWithType(10, "screen_off");
                }
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Both event types lead to the same full refresh. What differs is the outcome, which
            // checkForegroundApp decides.
            isScreenOn = true;

            if (lastEvent.getEventType() == 10) {
                // 息屏结束总时长的场景，主动获取前台应用列表，然后判断是否需要启动总时长
                refreshForegroundState("screen_on");
            } else if (lastEvent.getEventType() == 11) {
                // 息屏后可能存在前台应用，更新事件操作前台应用列表
                refreshForegroundState("screen_on");
            }

            scheduleCheck();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            isScreenOn = true;
            // Unlock handling is delayed 200 ms and still re-arms the periodic check right away.
            getHandler().postDelayed(this::onUserPresent, 200);
            scheduleCheck();
        }
    }

    /**
     * Re-arms a single pending check 300000 ms (1000 * 60 * 5) ahead. The removeCallbacks first
     * prevents duplicates. Nothing is armed while the screen is off and timing has ended.
     */
    private void scheduleCheck() {
        if (!isScreenOn && (lastEvent != null && lastEvent.getEventType() == 10)) {
            return;
        }
        getHandler().removeCallbacks(checkRunnable);
        getHandler().postDelayed(checkRunnable, 1000 * 60 * 5);
    }

    /**
     * Start events call onTotalTimeStart and end events call onTotalTimeEnd. Other types send
     * nothing.
     */
    private void notifyDeviceTime(ForegroundEvent event) {
        // 通知设备总时长管理
        if (event.getEventType() == 11) {
            AppTimeServer.getInstance().getDeviceTimeManager().onTotalTimeStart();
        } else if (event.getEventType() == 10) {
            AppTimeServer.getInstance().getDeviceTimeManager().onTotalTimeEnd();
        }
    }

    /**
     * Outside child mode, when another app comes to the foreground while the picture-in-picture
     * app is tracked, that entry is dropped and marked pending, so it stops counting. When a later
     * background report finds the pinned app is the top process again, it is re-added. If no
     * pinned app remains, the pending state clears and a full refresh runs.
     */
    private void updateForegroundEvent(boolean fore, String pkg, int uid, ArrayList<String> foregroundList) {
        if (fore) {
            GarriVikLog.verbose(TAG, "updateForegroundEvent FFFF pkg: " + pkg + " uid: " + uid + " mFProcessPkgUidList: " + foregroundList);
            if (!TextUtils.isEmpty(pipPkg) && !isChildModeActive() && !pipPkg.equals(pkg)) {
                String pipPkgUid = "";
                for (String pkgUid : foregroundPkgUidList) {
                    if (pkgUid.startsWith(pipPkg + ":")) {
                        pipPkgUid = pkgUid;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(pipPkgUid)) {
                    pipPending = true;
                    foregroundPkgUidList.remove(pipPkgUid);
                    checkForegroundApp("pip_start");
                }
                updatePipPkg();
            }
        } else {
            GarriVikLog.verbose(TAG, "updateForegroundEvent BBBB pkg: " + pkg + " uid: " + uid + " mFProcessPkgUidList: " + foregroundList);
            if (pipPending) {
                if (!TextUtils.isEmpty(pipPkg)) {
                    String curPkg = TimeManagerUtils.getForegroundProcessPackage(appContext);
                    GarriVikLog.verbose(TAG, "updateForegroundEvent  topActivityPkg: " + curPkg + " mPipPkg: " + pipPkg);
                    if (pipPkg.equals(curPkg)) {
                        int pipPkgUid = TimeManagerUtils.getPackageUidOf(pipPkg);
                        foregroundPkgUidList.add(pipPkg + ":" + pipPkgUid);
                        pipPending = false;
                        checkForegroundApp("pip_recovery");
                    }
                    updatePipPkg();
                } else {
                    pipPending = false;
                    refreshForegroundState("remove_pip");
                }
            }
        }
        // The list is read after the picture-in-picture adjustments. If checkForegroundApp already
        // saved an event above, lastEvent has changed, so no duplicate transition is created.
        createTotalTimeEvent(fore, TimeManagerDateUtils.getNetworkTimeMillis(), pkg, uid, getForegroundPkgList());
    }

    /**
     * Posts a model switch only when the live state differs from lastModelType, so repeated
     * notifications for the same state are ignored.
     */
    private void updateMinorsModel() {
        int newModel = MinorsModeManager.getInstance().getMinorModeState();
        GarriVikLog.verbose(TAG, "updateMinorsModelChange currentModel: " + newModel
                + " mLastModelType: " + lastModelType);
        if (newModel != lastModelType) {
            getHandler().post(() -> handleModelSwitch(newModel));
        }
    }

    /**
     * Adding reuses the existing set or creates a new one. Removing drops the key once its last
     * pid goes. Example: {200, 201} minus 201 gives {200}, and removing 200 then deletes the key.
     */
    private void updatePidSet(String pkgUid, int pid, boolean isAdd) {
        if (isAdd) {
            Set<Integer> pids;
            pids = pidsByPkgUid.get(pkgUid);
            if (pids == null) {
                pids = new HashSet<>();
            }
            if (!pids.contains(pid)) {
                pids.add(pid);
            }
            pidsByPkgUid.put(pkgUid, pids);
        } else {
            Set<Integer> pids = pidsByPkgUid.get(pkgUid);
            if (pids != null) {
                pids.remove(pid);
                if (pids.size() == 0) {
                    pidsByPkgUid.remove(pkgUid);
                }
            }
        }
    }

    /**
     * Returns true at the first package that is in none of the exempt, delayed or today-allowed
     * lists and is in the need-limit set. Exemptions therefore win. Example: ["a", "b"] with "a"
     * always allowed and "b" needing limits gives true. A null or empty list gives false.
     */
    private boolean checkAppNeedTime(ArrayList<String> fPkgList) {
        if (fPkgList == null || fPkgList.isEmpty()) return false;
        GarriVikLog.verbose(TAG, "checkAppNeedTime start, currentFPkgList: " + fPkgList);
        Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(appContext);

        for (String pkg : fPkgList) {
            if (alwaysAllowApps.contains(pkg)) {
                GarriVikLog.verbose(TAG, "checkAppNeedTime is always allow app");
                continue;
            }

            if (delayApps.contains(pkg)) {
                GarriVikLog.verbose(TAG, "checkAppNeedTime is delay app");
                continue;
            }

            if (todayAllowApps.contains(pkg)) {
                GarriVikLog.verbose(TAG, "checkAppNeedTime is today allow app");
                continue;
            }

            if (needLimitApps.contains(pkg)) {
                GarriVikLog.verbose(TAG, "checkAppNeedTime is need time app");
                return true;
            }
        }
        return false;
    }

    // 事件类型 11 表示开始统计总时长，10 表示结束统计
    private void checkForegroundApp(String desc) {
        // Compares the freshly computed need against lastEvent. Running without need leads to an
        // end event, and stopped with need leads to a start event. With no lastEvent, nothing is
        // emitted.
        boolean isAppNeedTime = checkAppNeedTime(getForegroundPkgList());
        if (lastEvent != null && lastEvent.getEventType() == 11) {
            if (!isAppNeedTime) {
                GarriVikLog.verbose(TAG, "checkForegroundApp start to stop");

                long milliseconds = SystemClock.elapsedRealtime();
                // Reboot case. On the init pass within 180000 ms of boot, a start event more than
                // 1800000 ms old is closed at its own time plus 1 ms. Example: a start at T, now T
                // + 2 h, uptime 90 s gives an end at T + 1, so the time across the reboot is not
                // counted.
                if (TextUtils.equals("init", desc) && milliseconds < 3 * 60 * 1000
                        && TimeManagerDateUtils.getNetworkTimeMillis() - lastEvent.getTime() > 30 * 60 * 1000) {
                    ForegroundEvent endEvent = new ForegroundEvent(
                            10, lastEvent.getTime() + 1
                    );
                    endEvent.setPackageName("reboot_error");
                    endEvent.setModel(lastEvent.getModel());
                    saveForegroundEvent(endEvent);
                } else {
                    saveEventWithType(10, desc);
                }
            }

        } else if (lastEvent != null && lastEvent.getEventType() == 10) {
            if (isAppNeedTime) {
                GarriVikLog.verbose(TAG, "checkForegroundApp stop to start");
                saveEventWithType(11, desc);
            }
        }
    }

    /**
     * Rebuilds the list (and lastEvent on the first run), then rebuilds the pid map from running
     * processes so later background reports find their keys, then evaluates.
     */
    private void refreshForegroundState(String desc) {
        initForegroundPkgList();
        getTopActivityPackages(CommonAppFeature.getInstance());
        checkForegroundApp(desc);
    }

    /**
     * With the screen off, only the music list decides: a background report can end timing and a
     * foreground report can start it. With the screen on, the passed list decides. An event is
     * created only when the state actually flips.
     */
    private void createTotalTimeEvent(boolean fore, long time, String pkg, int uid, ArrayList<String> fPkgList) {
        GarriVikLog.verbose(TAG, "createTotalTimeEvent isForeground: " + fore
                + " time: " + time + " pkg: " + pkg
                + " uid: " + uid + " fPkgList: " + fPkgList);
        ForegroundEvent event = null;
        if (!isScreenOn) {
            if (!fore && lastEvent.getEventType() == 11) {
                GarriVikLog.verbose(TAG, "createTotalTimeEvent in screen off 1, mMusicApps: " + musicApps);
                if (!checkAppNeedTime(musicApps)) {
                    event = new ForegroundEvent(10, time, pkg, uid);
                }
            } else if (fore && lastEvent.getEventType() == 10) {
                GarriVikLog.verbose(TAG, "createTotalTimeEvent in screen off 2, mMusicApps: " + musicApps);
                if (checkAppNeedTime(musicApps)) {
                    event = new ForegroundEvent(11, time, pkg, uid);
                }
            }
        } else {
            if (fore && lastEvent.getEventType() == 10) {
                if (checkAppNeedTime(fPkgList)) {
                    GarriVikLog.verbose(TAG, "createTotalTimeEvent star total time event");
                    event = new ForegroundEvent(11, time, pkg, uid);
                }
            } else if (!fore && lastEvent.getEventType() == 11) {
                if (!checkAppNeedTime(fPkgList)) {
                    GarriVikLog.verbose(TAG, "createTotalTimeEvent end total time event");
                    event = new ForegroundEvent(10, time, pkg, uid);
                }
            }
        }
        if (event != null) {
            saveForegroundEvent(event);
        }
    }

    /**
     * Process entries count only with the screen on. Special packages always count but are not
     * re-queried here. Duplicates are kept, which checkAppNeedTime tolerates.
     */
    private ArrayList<String> getForegroundPkgList() {
        ArrayList<String> result = new ArrayList<>();
        if (isScreenOn) {
            result.addAll(toPkgNames(foregroundPkgUidList));
        }

        ArrayList<String> specialTopPkgList = getSpecialTopPkgList(false);

        if (!specialTopPkgList.isEmpty()) {
            result.addAll(specialTopPkgList);
        }

        return result;
    }

    // 更新免时管应用列表
    private void updateExemptApps() {
        // Cleared first so that a removed exemption stops applying. The list is refilled from the
        // exempt settings map keys.
        alwaysAllowApps.clear();
        HashMap<String, AppSettings> appSettingsMap = AppSettingsManager.getExemptAppSettings(appContext);
        alwaysAllowApps.addAll(appSettingsMap.keySet());
        GarriVikLog.verbose(TAG, "updateExemptApps mAlwaysAllowApps: " + alwaysAllowApps);
    }

    // 更新延迟管控的应用列表和今日允许的应用列表
    private void updateDelayAndTodayApps() {
        delayApps.clear();
        todayAllowApps.clear();
        for (AppState appState : AppSettingsManager.getAppStates(appContext).values()) {
            // State 2 marks today-allowed and state 1 marks delayed. Any other state leaves the
            // package in neither list.
            if (appState.state == 2) {
                todayAllowApps.add(appState.packageName);
            } else if (appState.state == 1) {
                delayApps.add(appState.packageName);
            }
        }
        GarriVikLog.verbose(TAG, "updateExemptApps mDelayApps: " + delayApps + " mTodayAllowApps: " + todayAllowApps);
    }

    private void updateFloatPkgList() {
        floatApps.clear();
        // With the screen off the list stays empty.
        if (!isScreenOn) return;

        List<String> allFloatApps = WindowManagerUtil.getFloatWindowPackages();
        if (allFloatApps.isEmpty()) return;

        // Outside child mode only one fixed package's floating window counts. In child mode every
        // floating-window package counts.
        if (!isChildModeActive()) {
            if (allFloatApps.contains("com.vivo.ai.copilot")) {
                floatApps.add("com.vivo.ai.copilot");
            }
        } else {
            floatApps.addAll(allFloatApps);
        }

        GarriVikLog.verbose(TAG, "getFloatPkgList mFloatApps: " + floatApps);
    }

    // 状态位：1 悬浮窗，2 画中画，4 音乐，8 负一屏
    private int buildStatusFlags() {
        // Bits follow the comment above. Example: a floating window plus music gives 1 | 4 = 5.
        // The picture-in-picture bit uses pipPkg, so it is set even when activePipPkg is empty.
        int status = 0;
        if (!floatApps.isEmpty()) status |= 1;
        if (!TextUtils.isEmpty(pipPkg)) status |= 2;
        if (!musicApps.isEmpty()) status |= 4;
        if (hiboardForeground) status |= 8;
        return status;
    }

    public static ForegroundEventObserver getInstance() {
        if (instance == null) {
            synchronized (ForegroundEventObserver.class) {
                if (instance == null) {
                    instance = new ForegroundEventObserver();
                }
            }
        }
        return instance;
    }

    private ForegroundEventObserver() {
        // The context is kept even when the feature is unsupported, so stop can still run its
        // early checks.
        appContext = CommonAppFeature.getInstance();

        if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) {
            return;
        }

        // Starts the worker thread early so that later posts have a looper to use.
        getHandler();
    }

    public synchronized Handler getHandler() {
        boolean invalid = false;
        // A dead thread has its queued work dropped and is replaced. Anything posted to the old
        // handler is lost.
        if (handlerThread != null && !handlerThread.isAlive()) {
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            handlerThread.quitSafely();
            invalid = true;
        }

        if (handlerThread == null || workHandler == null || invalid) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            // getLooper waits for the new thread to start and is null only if that thread has
            // already died. In that case the previous handler value is returned.
            if (handlerThread.getLooper() != null) {
                workHandler = new Handler(handlerThread.getLooper());
            }
        }
        return workHandler;
    }

    // 启动监听
    public void start3() {
        // All observer setup runs on the worker thread, so it cannot overlap with callback
        // handling.
        if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) {
            return;
        }

        getHandler().post(this::startObserving);
    }

    public void getTopActivityPackages(Context appContext) {
        // The map is cleared even while the screen is off, so stale pids never survive a refresh.
        pidsByPkgUid.clear();
        if (!isScreenOn) {
            return;
        }

        // 尝试获取前台应用
        try {
            ActivityManager amTop = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoListTop = amTop.getRunningAppProcesses();
            if (processInfoListTop != null && !processInfoListTop.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoListTop) {
                    // Only processes matching all three importance, flags and process-state values
                    // are recorded. The key uses the first entry of the process package list.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.flags == 4
                            && processInfo.processState == 2) {
                        if (processInfo.pkgList != null && processInfo.pkgList.length > 0) {
                            int uid = processInfo.uid;
                            if (DualAppUtils.isDualAppPackage(String.valueOf(uid))) {
                                // 双开应用的 uid 需要额外处理
                                uid = TimeManagerUtils.getPackageUidOf(processInfo.pkgList[0]);
                            }
                            updatePidSet(processInfo.pkgList[0] + ":" + uid, processInfo.pid, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getTopActivityPackageName Exception: " + e);
        }
    }

    /**
     * True while the last saved or restored event is a start event.
     */
    public boolean isForegroundActive() {
        return lastEvent != null && lastEvent.getEventType() == 11;
    }

    public void stop() {
        GarriVikLog.logInfo(TAG, "stopForegroundEventObserver");
        if (appContext == null) {
            return;
        }

        // An exception at any step skips the remaining unregister steps and is only logged.
        try {
            if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) {
                return;
            }

            ProcessObserverHelper.getInstance(appContext).removeListener(foregroundListener);
            CommonBroadcastReceiver.getInstance().removeListener(screenCallback);
            appContext.getContentResolver().unregisterContentObserver(settingsObserver);
            getHandler().removeCallbacks(checkRunnable);
            appContext.unregisterReceiver(shutdownReceiver);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "stopForegroundEventObserver e: " + e);
        }
    }

    public void updateChildMode() {
        if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) {
            return;
        }

        GarriVikLog.verbose(TAG, "updateChildChange");
        // The role flag is read on the calling thread. The full refresh follows 500 ms later on
        // the worker thread.
        childModeEnabled = TimeManagerPrefs.isChildRole(appContext);
        getHandler().postDelayed(this::onChildChange, 500);
    }

    public void start() {
        // Same as start3.
        start3();
    }

    public void onRoleChanged() {
        // Same as updateChildMode.
        updateChildMode();
    }

    public void notifySpecialAppChange(int appState, String pkg, boolean foreground) {
        // Same as onSpecialAppChanged.
        onSpecialAppChanged(appState, pkg, foreground);
    }

    public void updateSpecialState(int appState, String pkg, boolean foreground) {
        // Same as onSpecialAppChanged.
        onSpecialAppChanged(appState, pkg, foreground);
    }
}
