/*
 * Gates app installs and uninstalls while restrictions are on. It reacts to the restriction-events
 * provider, the game-mode setting, screen unlock, an app store package coming to the foreground,
 * and package add/remove broadcasts. On each trigger it reads pending events and either lets an
 * install continue, asks a server for an age rating, or opens PackageManagerVerifyActivity.
 * start() runs startServer on the IO executor, which creates the handler thread and then posts the
 * observer and receiver registration to the main thread; stop() undoes this and resets the
 * singleton. Events pass through static lists in AppRestrictionUtil: installEvents caches recent
 * events, uninstallEvents holds installs allowed to continue, and restrictEvents is read for
 * uninstall outcomes.
 */
package app.restrict;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.GetAppAgeResponse;
import com.vivo.garrivik.local.bean.PackageInstallingInfoBean;
import com.vivo.garrivik.local.common.FfpmReporter;
import com.vivo.familycare.local.receiver.ProcessObserverHelper;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.familycare.local.utils.AppSpecialActionRecordUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.PreferenceUtils;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.view.PackageManagerVerifyActivity;
import com.vivo.receiver.CommonBroadcastReceiver;

import app.timemanager.ProviderUris;
import app.timemanager.AppSettingsManager;

import babycare2.MinorsModeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A lazily created singleton. Its observers and receivers share one handler thread, and the static
 * lists in AppRestrictionUtil hold the events between calls.
 */
public class AppRestrictServer {
    private static final String TAG = "AppRestrictServer";
    /**
     * stop() clears this, so a later getInstance builds a fresh server with a new context and a
     * new installEvents list.
     */
    private volatile static AppRestrictServer instance = null;

    private Context context;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * A static guard shared by every instance. It is set once startServer passes the support check
     * and cleared by stop(), and it also gates onEventsFailed.
     */
    private static boolean processStarted = false;
    /**
     * installReceiver writes this for each package broadcast. onEventsFailed only uses it in log
     * text.
     */
    private String installedPackage = "";

    private AppRestrictServer() {
        context = CommonAppFeature.getInstance();
        // Replacing the list here drops any cached install events left from a previous instance.
        AppRestrictionUtil.installEvents = new ArrayList<>();
    }

    public void start() {
        // Setup reads settings and providers, so it runs on the IO executor and start returns at
        // once.
        ThreadUtils.getIoExecutor().execute(() -> startServer());
    }

    private void startServer() {
        // Support is checked again on every start. When it is off, nothing is registered and
        // processStarted stays false, so a later stop() returns early.
        AppRestrictionUtil.setAppRestrictSupport(AppRestrictionUtil.isRestrictSystemEnable(context));
        if (!AppRestrictionUtil.appRestrictSupport) {
            GarriVikLog.logInfo(TAG, "not support install uninstall restriction");
            return;
        }
        if (processStarted) {
            GarriVikLog.logInfo(TAG, "startAppRestrictServer return processStarted is true");
            return;
        }

        // This is set before any registration, so a repeated start() stops at the check above.
        processStarted = true;
        // The handler must exist before registerBroadcast passes it as the receiver's scheduler,
        // and before any observer posts delayed work to it.
        startHandler();
        // Registration is posted to the main thread, while the first pending-event check runs
        // right away on this IO thread. Events already pending at start are therefore handled
        // without waiting for a change notification.
        ThreadUtils.postToMain(() -> registerForegroundListener());
        checkPendingInstalls();
    }


    private void registerForegroundListener() {
        // The listener and the observers are registered together here, and stop() removes each of
        // them.
        ProcessObserverHelper.getInstance(context).addListener(foregroundListener);
        registerObservers();
    }

    public static boolean isProcessStarted() {
        return processStarted;
    }

    public void stop() {
        GarriVikLog.logInfo(TAG, "stopAppRestrictServer");
        // The constructor sets context from CommonAppFeature, so this guard only returns when that
        // gave null.
        if (context == null) {
            return;
        }
        if (!processStarted) {
            GarriVikLog.logInfo(TAG, "stopAppRestrictServer return processStarted is false");
            return;
        }
        // All teardown steps share one try. An exception in one step skips the steps after it, but
        // the state reset after the try still runs.
        try {
            context.getContentResolver().unregisterContentObserver(installObserver);
            context.getContentResolver().unregisterContentObserver(gameModeObserver);
            try {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException. This can happen when stop() runs before the
                // main-thread registration posted by startServer.
                context.unregisterReceiver(installReceiver);
            } catch (IllegalArgumentException e) {
                GarriVikLog.error(TAG, "unregisterReceiver e: " + e);
            }
            CommonBroadcastReceiver.getInstance().removeListener(restrictReceiver);
            ProcessObserverHelper.getInstance(context).removeListener(foregroundListener);
            if (handler != null) {
                // Clearing the queue cancels pending 2 s verify checks, the 400 ms
                // notifyInstallChange and any delayed onEventsFailed reports before the thread
                // quits.
                handler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "destroyServer e: " + e);
        }
        // After this reset, a later start() on a new instance goes through the full setup again.
        // restrictEvents and uninstallEvents are emptied here, while installEvents is only
        // replaced by the next constructor.
        instance = null;
        AppRestrictionUtil.appRestrictSupport = false;
        processStarted = false;
        AppRestrictionUtil.restrictEvents.clear();
        AppRestrictionUtil.uninstallEvents.clear();
    }

    private void registerObservers() {
        GarriVikLog.logInfo(TAG, "initAppRestrictManager");
        // The observer also receives changes on descendant Uris, but onChange only acts when the
        // Uri equals the events Uri itself.
        context.getContentResolver().registerContentObserver(ProviderUris.APP_RESTRICTION_EVENTS_URI, true, installObserver);
        // The same setting Uri is compared again in gameModeObserver to filter its changes.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("is_game_mode"), true, gameModeObserver);
        registerBroadcast();
    }

    /**
     * It runs on the main handler and moves the work to the IO executor. Pending events are
     * checked only while the keyguard is unlocked; the USER_PRESENT path in restrictReceiver
     * covers changes that arrive while the screen is locked.
     */
    ContentObserver installObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        public void onChange(boolean selfChange, Uri uri) {
            GarriVikLog.logInfo(TAG, "mAppInstallUninstallObserver onChange: ");
            super.onChange(selfChange, uri);
            if (uri.equals(ProviderUris.APP_RESTRICTION_EVENTS_URI)) {
                ThreadUtils.getIoExecutor().execute(() -> {
                    if (!((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
                        checkPendingInstalls();
                    }
                });
            }
        }
    };
    /**
     * When the setting reads 0 (also the default when it is unset), pending installs and
     * uninstalls are rechecked after 2 s. Unlike checkPendingInstalls, this path applies neither
     * filterWhiteListApps nor the user-id check.
     */
    ContentObserver gameModeObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (TextUtils.equals(uri.toString(), Settings.System.getUriFor("is_game_mode").toString())) {
                ThreadUtils.getIoExecutor().execute(() -> {
                    int isInGameMode = Settings.System.getInt(context.getContentResolver(), "is_game_mode", 0);
                    GarriVikLog.logInfo(TAG, "mGameCubeChangeObserver onChange: " + isInGameMode + " dialog " + PackageManagerVerifyActivity.isVisible);
                    if (isInGameMode == 0) {
                        List<AppRestrictionEvent> needInstallList = AppSettingsManager.getRestrictionEvents(context, 1);
                        List<AppRestrictionEvent> uninstallList = AppSettingsManager.getRestrictionEvents(context, 2);
                        // With nothing pending, no delayed work is posted.
                        if (needInstallList.size() == 0 && uninstallList.size() == 0) {
                            return;
                        }
                        // Both lists are captured now and evaluated 2 s later on the handler
                        // thread, so events added in between are not seen by this run.
                        handler.postDelayed(() -> {
                            boolean flag = verifyInstallApp(needInstallList);
                            // The uninstall screen opens only when uninstalls are pending,
                            // isHealthUninstallSupported returns false, no verify screen is
                            // visible, and verifyInstallApp did not already request the install
                            // screen.
                            if (uninstallList.size() > 0 && !ChildModeUtils.isHealthUninstallSupported(context) && !PackageManagerVerifyActivity.isVisible && !flag) {
                                GarriVikLog.logInfo(TAG, "uninstall list size install" + uninstallList.size());
                                showVerifyActivity(true);
                            }
                        }, 2000L);
                    }
                });
            }
        }
    };
    /**
     * It acts only when the app store package comes to the foreground. Process deaths are ignored.
     */
    ProcessObserverHelper.ProcessListener foregroundListener = new ProcessObserverHelper.ProcessListener() {
        @Override
        public void onProcessDied(int pid) {}

        @Override
        public void onForegroundChanged(int pid, int uid, boolean foreground, String packageName) {
            if (TextUtils.isEmpty(packageName)) {
                // An event without a package name falls back to the uid map. A uid missing from
                // the map leaves packageName null, and the equals check below then fails.
                packageName = TimeManagerUtils.uidToPackage.get(uid);
            }
            if (foreground && "com.evmerel.appstore".equals(packageName)) {
                GarriVikLog.verbose(TAG, "onForegroundAppChanged uid: " + uid + " pkg: " + packageName + " foreground: " + foreground);
                ThreadUtils.getIoExecutor().execute(new Runnable() {
                    public void run() {
                        List<AppRestrictionEvent> needInstallApps = AppSettingsManager.getRestrictionEvents(context, 1);
                        if (needInstallApps.size() == 0) {
                            return;
                        }
                        // Pending installs are verified again 2 s later on the handler thread.
                        // Uninstalls are not considered on this path.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                verifyInstallApp(needInstallApps);
                            }
                        }, 2000L);
                    }
                });
            }
        }
    };

    private void startHandler() {
        // handlerCallback handles no message codes, so this handler only runs posted Runnables.
        handlerThread = new HandlerThread("AppRestrictServer");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), handlerCallback);
        GarriVikLog.logInfo(TAG, "startHandler mHandler = " + handler);
    }

    private void startVerifyActivity(boolean isUnInstall) {
        // The context is restored if it is null. The extras tell the activity whether this is an
        // uninstall check and that the request came from this server.
        if (context == null) {
            context = CommonAppFeature.getInstance();
        }
        GarriVikLog.logInfo(TAG, "startVerifyActivity");
        Intent intent = new Intent(context, PackageManagerVerifyActivity.class);
        intent.putExtra("isUnInstall", isUnInstall);
        intent.putExtra("isFromFrame", true);
        // NEW_TASK is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void registerBroadcast() {
        GarriVikLog.logInfo(TAG, "registerBroadcast");
        // USER_PRESENT goes through the shared CommonBroadcastReceiver. Package add/remove needs
        // its own receiver with a data scheme.
        List<String> broadcastList = new ArrayList<>();
        broadcastList.add(Intent.ACTION_USER_PRESENT);
        CommonBroadcastReceiver.getInstance().addListener(restrictReceiver, broadcastList);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data Uri, and without this scheme they would not
        // match the filter.
        filter.addDataScheme("package");
        // Newer platforms require an explicit export flag. In both branches onReceive runs on the
        // handler thread, because handler is passed as the scheduler.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(installReceiver, filter, null, handler, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(installReceiver, filter, null, handler);
        }
    }

    CommonBroadcastReceiver.IntentListener restrictReceiver = new CommonBroadcastReceiver.IntentListener() {
        @Override
        public void onIntentReceived(Intent intent) {
            GarriVikLog.logInfo(TAG, "mAppRestrictReceiver intent: " + intent);
            if (intent == null) {
                return;
            }
            // The handling moves to the handler thread here and then to the IO executor for the
            // provider reads.
            handler.post(new Runnable() {
                public void run() {
                    try {
                        String action = intent.getAction();
                        boolean isUserPresent = true;
                        // The action must pass both the integer hash comparison and equals on
                        // ACTION_USER_PRESENT. A null action throws, and the catch below logs it.
                        if (action.hashCode() != 823795052 || !action.equals(Intent.ACTION_USER_PRESENT)) {
                            isUserPresent = false;
                        }
                        if (isUserPresent) {
                            ThreadUtils.getIoExecutor().execute(new Runnable() {
                                public void run() {
                                    // Unlock is where checks that installObserver skipped while
                                    // the keyguard was locked get done.
                                    checkPendingInstalls();
                                }
                            });
                        }
                    } catch (Exception e) {
                        GarriVikLog.error(TAG, "Exception: e" + e);
                    }
                }
            });
        }
    };
    BroadcastReceiver installReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while restriction support is off, including after stop() sets
            // it to false.
            if (intent != null && AppRestrictionUtil.appRestrictSupport) {
                try {
                    String action = intent.getAction();
                    Uri data = intent.getData();
                    // installedPackage is a field, so it keeps the last package seen by this
                    // receiver. A missing data Uri throws and is logged by the catch below.
                    installedPackage = data.getSchemeSpecificPart();
                    // EXTRA_REPLACING is true for an update. An update writes no install/uninstall
                    // record, but pending events are still matched.
                    boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                    if (TextUtils.isEmpty(installedPackage)) {
                        return;
                    }
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        if (!isUpdate) {
                            // Record type 2 is written for a removal here, and type 1 for an
                            // addition below.
                            AppSpecialActionRecordUtils.getInstance().updateInstallOrUnstallRecordData(context, installedPackage, 2);
                        }
                        // Matched events are collected and removed after the loop, because
                        // removing from the list during the iteration would break the iterator.
                        List<AppRestrictionEvent> handledEvents = new ArrayList<>();
                        Iterator<AppRestrictionEvent> it = AppRestrictionUtil.restrictEvents.iterator();
                        while (it.hasNext()) {
                            AppRestrictionEvent event = it.next();
                            // Events with no package or with handler type 0 are dropped as stale
                            // on any removal broadcast, whatever package it names.
                            if (TextUtils.isEmpty(event.getPackageName()) || event.getHandlerType() == 0) {
                                handledEvents.add(event);
                            } else if (installedPackage.equals(event.getPackageName())) {
                                GarriVikLog.verbose(TAG, "mAppInstallUninstallReceiver uninstall success : " + installedPackage);
                                // Role 2 is reported as 1 and any other role as 2. The last
                                // argument maps handler type 1 to 2 and type 2 to 1; for example,
                                // type 1 in role 2 gives reportUninstall(pkg, 1, 0, 2).
                                boolean isChild = ChildModeUtils.getTimeManagerRole(AppRestrictServer.this.context) == 2;
                                if (event.getHandlerType() == 1) {
                                    TimeManagerDataReportUtils.reportUninstall(installedPackage, isChild ? 1 : 2, 0, 2);
                                } else if (event.getHandlerType() == 2) {
                                    TimeManagerDataReportUtils.reportUninstall(installedPackage, isChild ? 1 : 2, 0, 1);
                                }
                                handledEvents.add(event);
                            }
                        }
                        if (handledEvents.size() > 0) {
                            AppRestrictionUtil.restrictEvents.removeAll(handledEvents);
                        }
                    } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        GarriVikLog.logInfo(TAG, "mAppInstallUninstallReceiver ACTION_PACKAGE_ADDED replaceing pkg : " + installedPackage);
                        if (!isUpdate) {
                            AppSpecialActionRecordUtils.getInstance().updateInstallOrUnstallRecordData(context, installedPackage, 1);
                        }
                        // This branch matches the added package against uninstallEvents, which
                        // continueInstall and filterWhiteListApps fill with installs allowed to
                        // continue.
                        List<AppRestrictionEvent> handledEvents = new ArrayList<>();
                        Iterator<AppRestrictionEvent> it = AppRestrictionUtil.uninstallEvents.iterator();
                        while (it.hasNext()) {
                            AppRestrictionEvent event = it.next();
                            if (TextUtils.isEmpty(event.getPackageName()) || event.getHandlerType() == 0) {
                                handledEvents.add(event);
                            } else if (installedPackage.equals(event.getPackageName())) {
                                // For example, a whitelisted install (handler type 3) in role 2
                                // reports (pkg, 1, caller, 0, 3). Types 1 and 2 map to 2 and 1, as
                                // in the removal branch.
                                boolean isChild = ChildModeUtils.getTimeManagerRole(AppRestrictServer.this.context) == 2;
                                if (event.getHandlerType() == 1) {
                                    TimeManagerDataReportUtils.reportInstall(installedPackage, isChild ? 1 : 2, event.getCallPkgName(), 0, 2);
                                } else if (event.getHandlerType() == 2) {
                                    TimeManagerDataReportUtils.reportInstall(installedPackage, isChild ? 1 : 2, event.getCallPkgName(), 0, 1);
                                } else if (event.getHandlerType() == 3) {
                                    TimeManagerDataReportUtils.reportInstall(installedPackage, isChild ? 1 : 2, event.getCallPkgName(), 0, 3);
                                }
                                handledEvents.add(event);
                                GarriVikLog.verbose(TAG, "mAppInstallUninstallReceiver install success : " + installedPackage + " install uninstall type : " + event.getHandlerType());
                            }
                        }
                        if (handledEvents.size() > 0) {
                            AppRestrictionUtil.uninstallEvents.removeAll(handledEvents);
                        }
                    }
                    // This runs for both additions and removals, so MinorsModeManager can recheck
                    // whether the store packages are present. verifyInstallApp reads those results
                    // through isAppStoreInstalled and isGameInstalled.
                    if ("com.evmerel.appstore".equals(installedPackage)) {
                        MinorsModeManager.getInstance().checkAppStoreInstalled();
                    } else if ("com.vivo.game".equals(installedPackage)) {
                        MinorsModeManager.getInstance().checkGameInstalled();
                    }
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "Exception e: " + e);
                }
            }
        }
    };
    /**
     * No message codes are handled. Returning false lets the Handler go on to its own
     * handleMessage.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            }
            return false;
        }
    };

    /**
     * Nothing is shown while game mode is on, or while this process runs as a different user from
     * the current one. gameModeObserver rechecks when game mode ends.
     */
    private void checkPendingInstalls() {
        List<AppRestrictionEvent> needInstallApps = AppSettingsManager.getRestrictionEvents(context, 1);
        List<AppRestrictionEvent> needUninstallApps = AppSettingsManager.getRestrictionEvents(context, 2);
        GarriVikLog.verbose(TAG, "getUserId(mContext): " + CommonUtils.getProcessUserId() + " CommonUtils.getCurrentUser(): " + CommonUtils.getCurrentUserId());
        GarriVikLog.logInfo(TAG, "install: " + needInstallApps + " uninstall: " + needUninstallApps);
        if (needInstallApps.size() == 0 && needUninstallApps.size() == 0) {
            return;
        }
        // Whitelisted installs continue here even when the screens below are skipped, for example
        // during game mode.
        needInstallApps = filterWhiteListApps(needInstallApps);
        if (Settings.System.getInt(context.getContentResolver(), "is_game_mode", 0) == 0 && CommonUtils.getProcessUserId() == CommonUtils.getCurrentUserId()) {
            boolean verifyRet = verifyInstallApp(needInstallApps);
            boolean isUninstalSupport = ChildModeUtils.isHealthUninstallSupported(context);
            GarriVikLog.logInfo(TAG, "flag: " + verifyRet + " uninstallSupport:" + isUninstalSupport);
            // A true verifyRet means the install screen is already being opened, so the uninstall
            // screen is not started as well.
            if (needUninstallApps.size() > 0 && !isUninstalSupport && !PackageManagerVerifyActivity.isVisible && !verifyRet) {
                showVerifyActivity(true);
            }
        }
    }

    // Decides per pending install whether it may continue, needs an age query, or needs the verify screen.
    private boolean verifyInstallApp(List<AppRestrictionEvent> needInstallApps) {
        boolean isToShow = false;
        // When the system install restriction is off or a verify screen is already up, nothing is
        // decided and the method returns false.
        boolean isSystemInstallRestrictEnable = ChildModeUtils.isHealthInstallBlocked(context);
        GarriVikLog.logInfo(TAG, "verifyInstallApp isSystemInstallRestrictEnable: " + isSystemInstallRestrictEnable + " installList:" + needInstallApps + " isShowing: " + PackageManagerVerifyActivity.isVisible);
        if (!isSystemInstallRestrictEnable || PackageManagerVerifyActivity.isVisible) {
            return false;
        }
        // filterInstallList also removes, and continues, events whose package is already installed
        // or that repeat a recently shown dialog.
        List<AppRestrictionEvent> needVerifyAppList = filterInstallList(needInstallApps);
        if (needVerifyAppList.isEmpty()) {
            return false;
        }
        // Without minor-mode support, every remaining install goes to the verify screen through
        // the else branch at the end.
        if (TimeManageCommonUtils.isMinorModeSupported(context)) {
            boolean isMinorsModeEnable = TimeManageCommonUtils.isMinorModeEnabled(context);
            boolean isUserSetInstallRestrict = ChildModeUtils.isHealthUseInstallEnabled(context);
            int minorsAgeRange = TimeManageCommonUtils.getMinorAgeRange(CommonAppFeature.getInstance());
            List<String> appStoreList = new ArrayList<>();
            appStoreList.add("com.evmerel.appstore");
            appStoreList.add("com.vivo.game");
            List<Integer> filterUidList = new ArrayList<>();
            int needFind = -1;
            // Recorded installing info is read once per call. Packages whose record was used are
            // collected in signedPkgList and passed to updateInfoFromPackageInstall at the end.
            List<PackageInstallingInfoBean> packageInstallingInfoBeans = AppRestrictionUtil.getPackageInstallingInfo();
            List<String> signedPkgList = new ArrayList<>();
            List<QueryAgeApp> queryAgeApps = new ArrayList<>();
            PackageInstaller packageInstaller = CommonAppFeature.getInstance().getPackageManager().getPackageInstaller();
            AppRestrictionEvent verifyEvent;
            int originationUid;
            String pkgName;
            String sourcePkgName;
            for (AppRestrictionEvent needInstallApp : needVerifyAppList) {
                verifyEvent = needInstallApp;
                PackageInstaller.SessionInfo sessionInfo = null;
                try {
                    // getSessionInfo returns null for a session that no longer exists. The next
                    // line then throws, and the event is skipped without a screen and without
                    // continuing.
                    sessionInfo = packageInstaller.getSessionInfo(verifyEvent.getSessionId());
                    originationUid = sessionInfo.getOriginatingUid();
                    pkgName = sessionInfo.getAppPackageName();
                    sourcePkgName = sessionInfo.getInstallerPackageName();
                    GarriVikLog.logInfo(TAG, "verifyAppAge originationUid: " + originationUid + " pkgName: " + pkgName + " sourcePkgName: " + sourcePkgName);
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "verifyAppAge Exception: " + e.getMessage());
                    continue;
                }

                boolean continueFlag = true;
                // needFind carries the rate age found for this event. -1 means none was found,
                // which sends the event to the network age query below.
                needFind = -1;
                // An install naming a store package as its installer continues without checks only
                // when that store is reported as installed and the originating uid is one of the
                // stores' own uids.
                if (appStoreList.contains(sourcePkgName)) {
                    if (("com.evmerel.appstore".equals(sourcePkgName) && !MinorsModeManager.getInstance().isAppStoreInstalled())
                            || ("com.vivo.game".equals(sourcePkgName) && !MinorsModeManager.getInstance().isGameInstalled())) {
                        GarriVikLog.logInfo(TAG, "verifyAppAge app store not support minors");
                        continueFlag = true;
                    } else {
                        // Store uids are looked up once per call, the first time a store-sourced
                        // event needs them.
                        if (filterUidList.isEmpty() && appStoreList.contains(sourcePkgName)) {
                            filterUidList = TimeManagerUtils.getUidsForPkgs(appStoreList);
                            GarriVikLog.logInfo(TAG, "verifyAppAge filterUidList: " + filterUidList);
                        }
                        // A store installer name with a different originating uid falls through to
                        // the checks below with continueFlag still true.
                        if (originationUid <= 0 || !filterUidList.contains(originationUid)) {
                            GarriVikLog.logInfo(TAG, "verifyAppAge sourcePkg is store, but not from store");
                        } else {
                            GarriVikLog.logInfo(TAG, "verifyAppAge from store, originationUid need filter");
                            continueInstall(verifyEvent);
                            continueFlag = false;
                        }
                    }
                } else {
                    GarriVikLog.logInfo(TAG, "verifyAppAge from other way");
                    // Installs through the platform package installer can use a rate age recorded
                    // for the package before the session was checked.
                    if ("com.android.packageinstaller".equals(sourcePkgName) && packageInstallingInfoBeans != null && !packageInstallingInfoBeans.isEmpty()) {
                        PackageInstallingInfoBean packageInstallingInfoBean = null;
                        // Newest recorded installing info for this package
                        for (PackageInstallingInfoBean bean : packageInstallingInfoBeans) {
                            // For example, records for the same package stamped 100 and 250 leave
                            // the 250 record and its rate age in needFind.
                            if (pkgName.equals(bean.getPackageName()) && (packageInstallingInfoBean == null || packageInstallingInfoBean.getTimeStamp() < bean.getTimeStamp())) {
                                packageInstallingInfoBean = bean;
                                needFind = bean.getRateAge();
                            }
                        }
                        if (packageInstallingInfoBean != null) {
                            signedPkgList.add(pkgName);
                            // The record lets the install continue at once only if under-age is
                            // allowed (1), the record is at most 24 hours (86,400,000 ms) old, and
                            // the user has not set the install restriction. Otherwise the event
                            // goes to the checks below and keeps needFind.
                            if (1 == packageInstallingInfoBean.getUnderAgeAllow() && System.currentTimeMillis() - packageInstallingInfoBean.getTimeStamp() <= 86400000L) {
                                if (!isUserSetInstallRestrict) {
                                    GarriVikLog.logInfo(TAG, "verifyAppAge from pkgInstaller, continueInstallApp pkgName: " + pkgName);
                                    continueInstall(verifyEvent);
                                    continueFlag = false;
                                } else {
                                    continueFlag = true;
                                }
                            } else {
                                continueFlag = true;
                            }
                        }
                    }
                }
                // The checks run in this order. A user-set restriction shows the screen; with
                // minor mode off only syncInstallRestrict runs; with a known rate age its group
                // decides; otherwise the age is queried over the network.
                if (continueFlag) {
                    if (isUserSetInstallRestrict) {
                        GarriVikLog.logInfo(TAG, "verifyAppAge isUserSetInstallRestrict needStartVerifyActivity");
                        isToShow = true;
                    } else if (!isMinorsModeEnable) {
                        // On this branch isToShow stays false, and the event is neither continued
                        // nor shown here.
                        AppRestrictionUtil.syncInstallRestrict();
                    } else if (needFind > 0) {
                        // Group 0 shows the screen. A nonzero group at or below minorsAgeRange
                        // continues; for example, group 2 against range 3 continues, while group 4
                        // against 3 shows the screen.
                        int appAgeGroup = TimeManagerDateUtils.toAgeGroup(needFind);
                        if (appAgeGroup == 0) {
                            GarriVikLog.logInfo(TAG, "verifyAppAge isMinorsModeEnable app age over 18");
                            isToShow = true;
                        } else if (minorsAgeRange >= appAgeGroup) {
                            continueInstall(verifyEvent);
                            GarriVikLog.logInfo(TAG, "verifyAppAge isMinorsModeEnable in minorsAgeRange, continue install");
                        } else {
                            GarriVikLog.logInfo(TAG, "verifyAppAge isMinorsModeEnable not in minorsAgeRange");
                            isToShow = true;
                        }
                    } else {
                        // The signature MD5 of the installing APK is kept with the event, so
                        // QueryAgeListener.success can match the response on both package and
                        // signature.
                        String signatureMd5 = AppRestrictionUtil.getInstallingApkSign(verifyEvent.getSessionId(), "MD5");
                        queryAgeApps.add(new QueryAgeApp(pkgName, signatureMd5, verifyEvent));
                        GarriVikLog.logInfo(TAG, "verifyAppAge isMinorsModeEnable needQueryAge");
                    }
                }
            }
            if (!queryAgeApps.isEmpty()) {
                List<String> pkgNameList = new ArrayList<>();
                Iterator<QueryAgeApp> it = queryAgeApps.iterator();
                while (it.hasNext()) {
                    QueryAgeApp queryAgeApp = it.next();
                    pkgNameList.add(queryAgeApp.getPackageName());
                }
                // One request covers every package needing a rating. Its callback later decides
                // between continuing and showing the screen, so these events do not set isToShow
                // here.
                TimeManagerHttpUtil.getInstance().getAppAgeRange(context, new QueryAgeListener(queryAgeApps), pkgNameList);
            }
            if (packageInstallingInfoBeans != null && !packageInstallingInfoBeans.isEmpty()) {
                AppRestrictionUtil.updateInfoFromPackageInstall(packageInstallingInfoBeans, signedPkgList);
            }
        } else {
            isToShow = true;
        }
        if (isToShow) {
            // After the screen is requested, a change on the events Uri is sent 400 ms later
            // unless the screen is visible by then, and that change triggers installObserver
            // again.
            showVerifyActivity(false);
            if (handler != null) {
                handler.postDelayed(() -> notifyInstallChange(), 400L);
            }
        }
        return isToShow;
    }

    /**
     * It reads a JSON string from the TimeManagerValues preferences and returns its restricted
     * white apps. An empty string or any parse failure gives an empty list.
     */
    private List<String> getWhiteApps(String preference_name) {
        String strWhiteApps = PreferenceUtils.getString2(context, preference_name, "", "TimeManagerValues");
        List<String> whiteApps = new ArrayList<>();
        if (!TextUtils.isEmpty(strWhiteApps)) {
            try {
                String[] restrictedWhiteApps = ApiJsonUtils.fromJson(strWhiteApps).getRestrictedWhiteApps();
                for (String whiteApp : restrictedWhiteApps) {
                    whiteApps.add(whiteApp);
                }
            } catch (Exception e) {
                return whiteApps;
            }
        }
        return whiteApps;
    }

    public List<AppRestrictionEvent> filterWhiteListApps(List<AppRestrictionEvent> needInstallApps) {
        List<String> installWhiteList = getWhiteApps("GarriVikLocal_InstallWhiteList");
        List<String> installSourceWhiteList = getWhiteApps("GarriVikLocal_InstallSourceWhiteList");
        // The loop walks from the end, so removing index i does not shift the entries still to
        // visit.
        for (int i = needInstallApps.size() - 1; i >= 0; i--) {
            AppRestrictionEvent event = needInstallApps.get(i);
            // An event matches by its caller package in the source list or by its own package in
            // the app list.
            if (installSourceWhiteList.contains(event.getCallPkgName()) || installWhiteList.contains(event.getPackageName())) {
                // Handler type 3 marks a whitelist approval. The PACKAGE_ADDED branch and
                // onEventsFailed report it as install source 3.
                event.setHandlerType(3);
                event.setCallInstallUninstallTime(System.currentTimeMillis());
                AppRestrictionUtil.uninstallEvents.add(event);
                AppRestrictionUtil.notifyContinueInstall(context, event.getSessionId(), 1);
                List<AppRestrictionEvent> list = new ArrayList<>();
                list.add(event);
                CommonAppFeature.getSdkConfig().saveRestrictionEvents(list);
                AppSettingsManager.removeEvent(context, event);
                // The caller's list is changed in place and also returned.
                needInstallApps.remove(i);
            }
        }
        installWhiteList.clear();
        installSourceWhiteList.clear();
        return needInstallApps;
    }

    private void showVerifyActivity(boolean isUninstall) {
        // The activity is started from the main thread whichever thread asks for it.
        ThreadUtils.postToMain(() -> startVerifyActivity(isUninstall));
    }

    private static void notifyInstallChange() {
        GarriVikLog.error(TAG, "PackageManagerVerifyActivity.sIsShowing " + PackageManagerVerifyActivity.isVisible);
        // Notifying the events Uri makes installObserver run checkPendingInstalls again, but only
        // while no verify screen is visible.
        if (!PackageManagerVerifyActivity.isVisible) {
            CommonAppFeature.getInstance().getContentResolver().notifyChange(ProviderUris.APP_RESTRICTION_EVENTS_URI, null);
        }
    }

    private List<AppRestrictionEvent> filterInstallList(List<AppRestrictionEvent> needInstallApps) {
        // This builds a list of nulls of the same size, because Collections.copy needs a
        // destination at least as long as the source. The copy is a snapshot taken before
        // filterEvents removes entries.
        List<AppRestrictionEvent> cleanEvents = new ArrayList<>(Arrays.asList(new AppRestrictionEvent[needInstallApps.size()]));
        Collections.copy(cleanEvents, needInstallApps);
        // filterEvents edits needInstallApps in place. The snapshot taken before it is what goes
        // into the cache, including events filtered out here.
        List<AppRestrictionEvent> filterList = filterEvents(AppRestrictionUtil.installEvents, needInstallApps);
        cacheEvents(cleanEvents);
        for (AppRestrictionEvent event : filterList) {
            // Filtered events continue with result 3 and are removed from the provider.
            // continueInstall instead uses 1 and records the event in uninstallEvents.
            AppRestrictionUtil.notifyContinueInstall(context, event.getSessionId(), 3);
            AppSettingsManager.removeEvent(context, event);
        }
        GarriVikLog.logInfo(TAG, "checkInstallApp filterList" + filterList + " sCloseDialogTime " + PackageManagerVerifyActivity.dialogTimeMillis + " new needInstallList: " + needInstallApps);
        return needInstallApps;
    }

    /**
     * The event is recorded so the PACKAGE_ADDED branch can report the result. The session is then
     * continued with result 1 and the event is removed from the provider.
     */
    private static void continueInstall(AppRestrictionEvent event) {
        AppRestrictionUtil.uninstallEvents.add(event);
        AppRestrictionUtil.notifyContinueInstall(CommonAppFeature.getInstance(), event.getSessionId(), 1);
        AppSettingsManager.removeEvent(CommonAppFeature.getInstance(), event);
    }

    // Moves out and returns the events whose package is already installed, or that match a cached
    // event within 8 s and were not started by the package installer.
    public static List<AppRestrictionEvent> filterEvents(List<AppRestrictionEvent> cachedEvents, List<AppRestrictionEvent> hadUninstallEvents) {
        List<AppRestrictionEvent> unMatch = new ArrayList<>();
        Set<String> installedApps = TimeManagerUtils.getAllInstalledApps(CommonAppFeature.getInstance());
        for (int i = hadUninstallEvents.size() - 1; i >= 0; i--) {
            AppRestrictionEvent pendingEvent = hadUninstallEvents.get(i);
            // An event whose package is already installed is filtered out at once.
            if (!installedApps.contains(pendingEvent.getPackageName())) {
                boolean match = false;
                for (int j = cachedEvents.size() - 1; j >= 0; j--) {
                    // isAutomatic does not depend on j, so events started by the platform package
                    // installer never match a cached event.
                    boolean isAutomatic = "com.android.packageinstaller".equals(pendingEvent.getCallPkgName());
                    // For example, a cached dialog time of 10,000 and a notify time of 15,000
                    // differ by 5,000 ms, which is under 8,000, so the event counts as a repeat.
                    if (pendingEvent.getPackageName().equals(cachedEvents.get(j).getPackageName()) && Math.abs(cachedEvents.get(j).getDialogTime() - pendingEvent.getNotifyTime()) < 8000L && !isAutomatic) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    unMatch.add(pendingEvent);
                    // Walking i backward keeps the removal from skipping entries.
                    hadUninstallEvents.remove(i);
                }
            } else {
                unMatch.add(pendingEvent);
                hadUninstallEvents.remove(i);
            }
        }
        return unMatch;
    }

    // Trims the cached install events before appending the new ones.
    public static void cacheEvents(List<AppRestrictionEvent> apps) {
        // A null batch leaves the cache unchanged.
        if (apps == null) {
            return;
        }
        if (AppRestrictionUtil.installEvents == null) {
            AppRestrictionUtil.installEvents = new ArrayList<>();
        }
        // For example, with 12 cached entries the loop removes the three oldest, leaving 9, and
        // then the whole batch is appended, so a large batch can push the cache past ten.
        if (AppRestrictionUtil.installEvents.size() >= 10) {
            while (AppRestrictionUtil.installEvents.size() > 9) {
                AppRestrictionUtil.installEvents.remove(0);
            }
        }
        for (int i = 0; i < apps.size(); i++) {
            AppRestrictionUtil.installEvents.add(apps.get(i));
        }
    }

    /**
     * It creates the server lazily. After stop() clears instance, the next call makes a new one.
     */
    public static AppRestrictServer getInstance() {
        if (instance == null) {
            instance = new AppRestrictServer();
        }
        return instance;
    }

    /**
     * It receives the age-rating response for the events that verifyInstallApp collected. Both
     * outcomes do their work on the IO executor.
     */
    static class QueryAgeListener implements ResultCallback {
        List<QueryAgeApp> queryList;

        public QueryAgeListener(List<QueryAgeApp> queryList) {
            this.queryList = queryList;
        }

        @Override
        public void faliure(int code, String msg) {
            // On failure, every queried event is checked again by filterInstallList, and the
            // screen opens if any event is still pending.
            GarriVikLog.verbose(TAG, "QueryAppAgeListener faliure: " + queryList);
            ThreadUtils.getIoExecutor().execute(new Runnable() {
                public void run() {
                    List<AppRestrictionEvent> needVerifyPasswordAppList = new ArrayList<>();
                    Iterator<QueryAgeApp> it = queryList.iterator();
                    while (it.hasNext()) {
                        needVerifyPasswordAppList.add(it.next().getEvent());
                    }
                    if (!AppRestrictServer.getInstance().filterInstallList(needVerifyPasswordAppList).isEmpty()) {
                        AppRestrictServer.getInstance().showVerifyActivity(false);
                    }
                }
            });
        }

        @Override
        public void success(Object result) {
            ThreadUtils.getIoExecutor().execute(new Runnable() {
                public void run() {
                    GetAppAgeResponse getAgeResponse = (GetAppAgeResponse) result;
                    // An empty or missing response opens the install screen without filtering the
                    // events.
                    if (getAgeResponse == null || getAgeResponse.getData() == null || getAgeResponse.getData().isEmpty()) {
                        GarriVikLog.verbose(TAG, "QueryAppAgeListener response is empty");
                        AppRestrictServer.getInstance().showVerifyActivity(false);
                        return;
                    }
                    List<AppRestrictionEvent> needVerifyPasswordAppList = new ArrayList<>();
                    int minorsAgeRange = TimeManageCommonUtils.getMinorAgeRange(CommonAppFeature.getInstance());
                    GarriVikLog.verbose(TAG, "QueryAppAgeListener success: netAppAgeDataLis:" + getAgeResponse.getData() + " queryAgeAppList: " + queryList);
                    for (QueryAgeApp queryAgeApp : queryList) {
                        boolean matched = false;
                        for (GetAppAgeResponse.AppAgeData appAgeData : getAgeResponse.getData()) {
                            int appAgeGroup = TimeManagerDateUtils.toAgeGroup(appAgeData.getRateAge());
                            GarriVikLog.error(TAG, "needInstallApp.getSignatureMd5() " + queryAgeApp.getSignatureMd5() + " etAppAgeData.getSignatureMolo()  + " + appAgeData.getSignatureMolo());
                            // A rating applies only when both the package name and the signature
                            // MD5 match. A rate age of 0 or below, or age group 0, needs the
                            // password screen.
                            if (queryAgeApp.getPackageName().equals(appAgeData.getPackageName()) && queryAgeApp.getSignatureMd5().equals(appAgeData.getSignatureMolo())) {
                                matched = true;
                                if (appAgeData.getRateAge() <= 0 || appAgeGroup == 0) {
                                    needVerifyPasswordAppList.add(queryAgeApp.getEvent());
                                } else if (minorsAgeRange >= appAgeGroup) {
                                    continueInstall(queryAgeApp.getEvent());
                                } else {
                                    needVerifyPasswordAppList.add(queryAgeApp.getEvent());
                                }
                                break;
                            }
                        }
                        // A package with no matching entry also needs verification.
                        if (!matched) {
                            needVerifyPasswordAppList.add(queryAgeApp.getEvent());
                        }
                    }
                    GarriVikLog.verbose(TAG, "QueryAppAgeListener: needVerifyPasswordAppList" + needVerifyPasswordAppList);
                    // Before the screen is shown, the list passes through filterInstallList, which
                    // drops events already installed or recently handled by a dialog.
                    if (!needVerifyPasswordAppList.isEmpty() && !AppRestrictServer.getInstance().filterInstallList(needVerifyPasswordAppList).isEmpty()) {
                        AppRestrictServer.getInstance().showVerifyActivity(false);
                    }
                }
            });
        }
    }

    /**
     * It holds a pending event with its package and signature MD5 until the age response arrives.
     */
    public static class QueryAgeApp {
        AppRestrictionEvent event;
        String packageName;
        String signatureMd5;

        public QueryAgeApp(String pkgNmae, String signatureMd5, AppRestrictionEvent event) {
            this.event = event;
            this.signatureMd5 = signatureMd5;
            this.packageName = pkgNmae;
        }

        public String getSignatureMd5() {
            return this.signatureMd5;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public AppRestrictionEvent getEvent() {
            return this.event;
        }

        public String toString() {
            return "QueryAgeApp{pkgName='" + this.packageName + "', signatureMd5='" + this.signatureMd5 + "', appRestriction='" + this.event + "'}";
        }
    }

    /**
     * Failed installs and uninstalls are reported after a delay of 80 s per event on the handler
     * thread; for example, three events wait 240,000 ms. Nothing happens unless the server is
     * started.
     */
    public void onEventsFailed(List<AppRestrictionEvent> events) {
        if (processStarted && handler != null) {
            // The Runnable keeps a reference to the events list, so changes made to that list
            // before the delay ends are seen when it runs.
            handler.postDelayed(new Runnable() {
                public void run() {
                    List<AppRestrictionEvent> cleanInstallEvents = new ArrayList<>();
                    List<AppRestrictionEvent> cleanUninstallEvents = new ArrayList<>();
                    // Type 1 items are matched against uninstallEvents (installs allowed to
                    // continue), and type 2 items against restrictEvents.
                    for (AppRestrictionEvent item : events) {
                        if (!TextUtils.isEmpty(item.getPackageName())) {
                            boolean isChild = ChildModeUtils.getTimeManagerRole(context) == 2;
                            if (item.getType() == 1) {
                                Iterator<AppRestrictionEvent> it = AppRestrictionUtil.uninstallEvents.iterator();
                                while (it.hasNext()) {
                                    AppRestrictionEvent event = it.next();
                                    if (item.getPackageName().equals(event.getPackageName())) {
                                        if (event.getHandlerType() == 1) {
                                            // The fourth argument 1 marks a failed outcome, where
                                            // the success path in installReceiver passes 0.
                                            TimeManagerDataReportUtils.reportInstall(event.getPackageName(), isChild ? 1 : 2, event.getCallPkgName(), 1, 2);
                                            FfpmReporter.reportEventWithParams("10109_1", "1", "from parent pkg: " + event.getPackageName());
                                        } else if (event.getHandlerType() == 2) {
                                            FfpmReporter.reportEventWithParams("10109_1", "2", "from password pkg: " + event.getPackageName());
                                            TimeManagerDataReportUtils.reportInstall(event.getPackageName(), isChild ? 1 : 2, event.getCallPkgName(), 1, 1);
                                        } else if (event.getHandlerType() == 3) {
                                            FfpmReporter.reportEventWithParams("10109_1", "3", "from white app pkg: " + event.getPackageName());
                                            TimeManagerDataReportUtils.reportInstall(event.getPackageName(), isChild ? 1 : 2, event.getCallPkgName(), 1, 3);
                                        }
                                        // The clean lists span all items, so removeAll may be
                                        // given entries that are already gone, which has no
                                        // effect.
                                        cleanInstallEvents.add(event);
                                        GarriVikLog.verbose(TAG, "mAppInstallUninstallReceiver install fail : " + installedPackage + " from " + event.getHandlerType());
                                    }
                                }
                                if (cleanInstallEvents.size() > 0) {
                                    AppRestrictionUtil.uninstallEvents.removeAll(cleanInstallEvents);
                                }
                            } else if (item.getType() == 2) {
                                Iterator<AppRestrictionEvent> it = AppRestrictionUtil.restrictEvents.iterator();
                                while (it.hasNext()) {
                                    AppRestrictionEvent event = it.next();
                                    if (item.getPackageName().equals(event.getPackageName())) {
                                        // Uninstall failures are reported only for handler types 1
                                        // and 2, but any other matching event is still removed.
                                        if (event.getHandlerType() == 1) {
                                            TimeManagerDataReportUtils.reportUninstall(event.getPackageName(), isChild ? 1 : 2, 1, 2);
                                            FfpmReporter.reportEventWithParams("10109_2", "1", "from parent pkg : " + event.getPackageName());
                                        } else if (event.getHandlerType() == 2) {
                                            TimeManagerDataReportUtils.reportUninstall(event.getPackageName(), isChild ? 1 : 2, 1, 1);
                                            FfpmReporter.reportEventWithParams("10109_2", "2", "from password pkg : " + event.getPackageName());
                                        }
                                        cleanUninstallEvents.add(event);
                                        GarriVikLog.verbose(TAG, "mAppInstallUninstallReceiver uninstall fail : " + installedPackage + " from " + event.getHandlerType());
                                    }
                                }
                                if (cleanUninstallEvents.size() > 0) {
                                    AppRestrictionUtil.restrictEvents.removeAll(cleanUninstallEvents);
                                }
                            }
                        }
                    }
                }
            }, events.size() * 80000);
        }
    }
}
