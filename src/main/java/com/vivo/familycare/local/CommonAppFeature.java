/*
 * Abstract Application base that drives a fixed startup sequence for feature modules and keeps
 * process-wide static state: the instance, a main-thread Handler, the foreground activity count
 * with its LiveData, the dark-mode flag and the process name. onCreate asks the subclass to
 * register features and appends itself. It then calls onProcessStart on every listener, followed
 * by onDestroy (main process) or onProcessInit (other processes), on the main thread. After that
 * it calls onBoot plus onUserSwitch or onAttach on a pool thread. Configuration, low-memory, trim
 * and terminate callbacks are forwarded only to the registered features.
 */
package com.vivo.familycare.local;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.CallSuper;
import androidx.lifecycle.MutableLiveData;

import app.cache.MmkvCacheInitializer;
import app.callback.ConnectionListener;
import app.compat.SystemPropUtils;
import app.config.ConfigStateUtils;

import appstore.AppStore;

import babycare2.AppStatsSource;
import babycare2.FeatureLifecycleCallback;
import babycare2.NoOpHelperCallback;

import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.DbTestManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.push.util.ContextDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAppFeature extends Application implements FeatureLifecycleCallback {

    private static CommonAppFeature instance;

    private static Handler mainHandler;
    /**
     * Changed by subclass activity callbacks; isInForeground treats any value above 0 as
     * foreground.
     */
    public static int foregroundActivityCount = 0;

    private static AppStatsSource sdkConfig;
    private static String unifiedConfigSecurityProp = SystemPropUtils.getString("persist.vivo.unifiedconfig.sec");
    //进程名称
    private static String processName = "com.vivo.familycare.local";

    private static String productModel = "unknown";

    private static boolean cmccEntry = false;

    //是否是主进程
    private static boolean inMainProcess = true;

    public static boolean darkMode = false;

    public static long startTimeMillis = 0;

    public static MutableLiveData<Integer> foregroundActivityLiveData = new MutableLiveData<>(0);

    public static CommonAppFeature getInstance() {
        return instance;
    }

    public static AppStatsSource getSdkConfig() {
        return sdkConfig;
    }

    public static String getProcessTag() {
        return processName;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Set once the MMKV cache is initialized, so later initVCoreClient calls skip that work.
     */
    private static boolean cloudInitialized = false;
    /**
     * featureList receives forwarded Application callbacks; lifecycleListeners holds the same
     * features in the same order, plus this instance appended last in onCreate.
     */
    private List<NoOpHelperCallback> featureList = new ArrayList<>();

    private List<FeatureLifecycleCallback> lifecycleListeners = new ArrayList<>();

    public ArrayList<Class> featureClasses = new ArrayList<>();

    private void registerCloudConnection() {
        AppStore.getInstance().init(this, true, new ConnectionListener() {
            @Override
            public void onDisconnected() {
                GarriVikLog.verbose("CommonAppFeature", "onDisConnected");
            }

            @Override
            public void onConnected() {
                GarriVikLog.verbose("CommonAppFeature", "onConnected");
            }
        });
    }

    public static void initVCoreClient(boolean isOpen, Context context, boolean init) {
        try {
            // With isOpen true and no cache yet, init true initializes on the calling thread,
            // while init false posts the work to mainHandler and does nothing if onCreate has not
            // created that handler yet.
            if (isOpen && !cloudInitialized) {
                if (init) {
                    MmkvCacheInitializer.initCache(context);
                    cloudInitialized = true;
                } else if (mainHandler != null) {
                    mainHandler.post(() -> initVCoreNtClient(context));
                }
            }
        } catch (Exception e) {
            GarriVikLog.error("CommonAppFeature", "initVCoreNtClient " + e.getMessage());
        }
    }

    public static boolean isDarkMode() {
        return darkMode;
    }

    public static boolean isInForeground() {
        boolean ret = foregroundActivityCount > 0;
        if (ret) {
            GarriVikLog.logInfo("CommonAppFeature", "GarriVikLocal is in foreground");
        } else {
            GarriVikLog.logInfo("CommonAppFeature", "GarriVikLocal is not in foreground");
        }
        return ret;
    }

    public static boolean isMainProcess() {
        return inMainProcess;
    }

    private static void initVCoreNtClient(Context context) {
        MmkvCacheInitializer.initCache(context);
        cloudInitialized = true;
    }

    private static void reportProcessStart(Context context) {
        // Runs on a pool thread; exceptions are logged here so the task ends without propagating
        // them.
        try {
            TimeManagerDataReportUtils.reportStatusChildParents(context);
        } catch (Exception e) {
            GarriVikLog.error("CommonAppFeature", "reportProcessStart e " + e.toString());
        }
    }

    public static void setSdkConfig(AppStatsSource config) {
        sdkConfig = config;
    }

    @Override
    public void onAttach(Context context) {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate so that getInstance works from the earliest point the
        // base context exists.
        instance = this;
    }

    @Override
    public void onBoot(Context context) {

    }

    @Override
    public void onProcessInit(Context context) {

    }

    /**
     * 注册特性到列表中，以便接收生命周期的回调
     */
    protected abstract void registerFeatures();

    /**
     * 注册一个类，以创建模块对象
     */
    protected void registerFeature(Class<? extends NoOpHelperCallback> clazz) {
        if (clazz == null) {
            return;
        }
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, the error is
            // logged and that class is skipped while the others stay registered.
            NoOpHelperCallback instance = clazz.newInstance();
            NoOpHelperCallback helper = instance;
            if (helper != null) {
                featureList.add(helper);
                lifecycleListeners.add(helper);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            GarriVikLog.error("CommonAppFeature", "InstantiationException | IllegalAccessException: " + e.getMessage());
        }
    }

    @CallSuper
    @Override
    public void onProcessStart(Context context) {
        // Property reads fall back to defaults when unset: "unknown" for the model and "no" for
        // the operator entry, which matches none of the four values, so cmccEntry becomes false.
        productModel = SystemPropUtils.getStringOrDefault("ro.vivo.product.model", "unknown");
        String opEntry = SystemPropUtils.getStringOrDefault("ro.vivo.op.entry", "no");
        if (opEntry.equals("CMCC") || opEntry.equals("CMCC_RWA") || opEntry.equals("FULL_CMCC_RWA") || opEntry.equals("CMCC_RWB")) { //中国移动省份
            cmccEntry = true;
        } else {
            cmccEntry = false;
        }

        if (TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
            // isMainProcess is already correct here because onCreate computes it before starting
            // the listener loop.
            DataReportUtils.initTracker(context, isMainProcess());
            ThreadUtils.getPool().execute(() -> reportProcessStart(context));
        }

        ConfigStateUtils.update(getResources().getConfiguration());
    }

    @Override
    public void onUserSwitch(Context context) {

    }

    @Override
    @CallSuper
    public void onDestroy(Context context) {
        updateDarkMode();
    }

    private void updateDarkMode() {
        // The setting is read with a default of -2, so only a stored 1 turns dark mode on; a
        // missing setting gives false.
        darkMode = Settings.System.getInt(getContentResolver(), "vivo_nightmode_used", -2) == 1;
        GarriVikLog.logInfo("CommonAppFeature", "run: sDarkMode = " + darkMode);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Shared config state and dark mode are refreshed before features are notified, so their
        // onConfigChanged sees current values.
        ConfigStateUtils.update(configuration);
        updateDarkMode();
        for (NoOpHelperCallback helper : featureList) {
            helper.onConfigChanged(configuration);
        }
    }

    @Override
    public void onCreate() {
        GarriVikLog.verbose("CommonAppFeature", "GarriVikLocal onCreate() begin >>");
        super.onCreate();
        ContextDelegate.setEnable(true);
        instance = this;
        // Runs before mainHandler exists, so init is passed as true here to take the synchronous
        // cache path.
        initVCoreClient(TimeManagerPrefs.isTimeManagerFunctionOn(this), this, true);
        startTimeMillis = System.currentTimeMillis();
        mainHandler = new Handler();

        DbTestManager.getInstance().registerReceiver(this);
        // Features are registered before this instance is added, so each hook reaches them before
        // it reaches this class.
        registerFeatures();
        lifecycleListeners.add(this);

        processName = getProcessName();
        GarriVikLog.logInfo("CommonAppFeature", "processName is : " + processName);
        // Only the exact main package name counts; a name such as
        // "com.vivo.familycare.local:remote" sets this to false.
        inMainProcess = processName.equals("com.vivo.familycare.local");
        // For each listener in turn, onProcessStart runs first and then the main-process or
        // secondary-process hook, all on the main thread before onCreate returns.
        for (FeatureLifecycleCallback listener : lifecycleListeners) {
            listener.onProcessStart(this);
            if (inMainProcess) {
                listener.onDestroy(this);
            } else {
                //不在主进程 只执行onProcessInit
                listener.onProcessInit(this);
            }
        }
        // The remaining hooks run on a pool thread after the synchronous loop, so they may overlap
        // with work that follows onCreate; the lost-password check runs only after every listener
        // has finished.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                for (FeatureLifecycleCallback listener : lifecycleListeners) {
                    listener.onBoot(CommonAppFeature.this);
                    if (inMainProcess) {
                        listener.onUserSwitch(CommonAppFeature.this);
                    } else {
                        listener.onAttach(CommonAppFeature.this);
                    }
                }

                TimeManagerPrefs.checkAndClearLostPassword(CommonAppFeature.this);
            }
        });

        registerLogReceiver();
        registerCloudConnection();
        GarriVikLog.verbose("CommonAppFeature", "GarriVikLocal onCreate() end");
    }

    @Override
    public void onLowMemory() {
        for (NoOpHelperCallback helper : featureList) {
            helper.onLowMemory();
        }

        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Application.onTerminate is documented as not being called on production devices, so this
        // forwarding and unregistering run only in emulated process environments.
        for (NoOpHelperCallback helper : featureList) {
            helper.onTerminate();
        }

        super.onTerminate();
        DbTestManager.getInstance().unregisterReceiver(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (NoOpHelperCallback helper : featureList) {
            helper.onTrimMemory(level);
        }
    }

    private BroadcastReceiver logChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either of the two registered actions causes the log flags to be read again.
            GarriVikLog.logInfo("CommonAppFeature", "mBBKlogChangedReceiver intent: " + intent);
            GarriVikLog.initLogFlags();
        }
    };

    private void registerLogReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.vivo.bbklog.action.CHANGED");
        int i = Build.VERSION.SDK_INT;
        intentFilter.addAction("com.debug.loggerui.intent.action.LOG_STATE_CHANGED");
        // Above API 33 the overload with the exported flag is used, since newer targets require an
        // export flag when registering receivers for non-system broadcasts.
        if (i > 33) {
            registerReceiver(logChangedReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(logChangedReceiver, intentFilter);
        }
    }
}
