/*
 * Application base that drives registered features and itself through startup and holds
 * process-wide state. onCreate has the subclass register features, appends itself last to
 * callbacks, settles the process name, then calls onPreCreate and the main or secondary create
 * hook for each callback in turn; FeatureInitThread then runs the background hooks. Configuration,
 * memory and terminate events reach only the added features through listeners.
 */
package com.vivo.garrivik.local;

import androidx.lifecycle.MutableLiveData;

import babycare2.AppStatsSource;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.CallSuper;

import com.vivo.garrivik.local.compat.SystemPropertiesCompat;
import com.vivo.garrivik.local.utils.DataReport;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAppFeature extends Application implements AppFeatureCallback {
    private static CommonAppFeature instance;
    /** When this process's application was created; AppTimeServer waits 10 s after it. */
    public static long startTimeMillis = 0;
    private static Handler handler;
    public static int activityCount = 0;
    private static String unifiedConfigProp = SystemPropertiesCompat.getString("persist.vivo.unifiedconfig.sec");
    /**
     * Stays in effect below API 28, where onCreate cannot read the name, so such processes count
     * as main.
     */
    private static String processName = "com.vivo.garrivik.local";
    private static String deviceModel = "unknown";
    private static boolean isCmcc = false;
    /**
     * Package-private so FeatureInitThread reads it directly; true until onCreate compares the
     * process name.
     */
    static boolean isMainProcess = true;
    public static boolean darkMode = false;
    /**
     * Features only, for the non-lifecycle events; callbacks also holds the application itself,
     * added after the features.
     */
    private List<AppFeatureListener> listeners = new ArrayList<>();
    List<AppFeatureCallback> callbacks = new ArrayList<>();

    public ArrayList<Class> activityClasses = new ArrayList<>();

    /**
     * activityCount as observable data, for screens that react when the app leaves the foreground.
     */
    public static MutableLiveData<Integer> foregroundActivityLiveData = new MutableLiveData<>(0);

    /**
     * The time-control source that TimeManagerAppFeature registers; null until then.
     */
    private static AppStatsSource sdkConfig;

    public static AppStatsSource getSdkConfig() {
        return sdkConfig;
    }

    public static void registerTimeControlCallback(AppStatsSource callback) {
        sdkConfig = callback;
    }

    /**
     * Set once the data-bus cache has been prepared; later calls to updateFeatureState do nothing.
     */
    private static boolean cacheReady = false;

    /**
     * When the time-manager function is on, prepares the data-bus cache once: at once when init is
     * true, else posted to the main handler (dropped if the handler does not exist yet).
     */
    public static void updateFeatureState(boolean isOpen, Context context, boolean init) {
        try {
            if (isOpen && !cacheReady) {
                if (init) {
                    app.cache.MmkvCacheInitializer.initCache(context);
                    cacheReady = true;
                } else if (handler != null) {
                    handler.post(() -> {
                        app.cache.MmkvCacheInitializer.initCache(context);
                        cacheReady = true;
                    });
                }
            }
        } catch (Exception e) {
            GarriVikLogger.error("CommonAppFeature", "updateFeatureState " + e.getMessage());
        }
    }

    public static CommonAppFeature getInstance() {
        return instance;
    }

    public static String getProcessName() {
        return processName;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static boolean isDarkMode() {
        return darkMode;
    }

    public static boolean isInForeground() {
        // Counts come from AppFeature's start and stop callbacks; e.g. one start then one stop
        // gives 0, so false.
        if(activityCount > 0) {
            GarriVikLogger.info("CommonAppFeature", "GarriVikLocal is in foreground");
            return true;
        } else {
            GarriVikLogger.info("CommonAppFeature", "GarriVikLocal is not in foreground");
            return false;
        }
    }

    public static boolean isMainProcess() {
        return isMainProcess;
    }

    private void updateDarkMode() {
        // The -2 default covers an absent setting; only a stored 1 enables dark mode.
        darkMode = Settings.System.getInt(getContentResolver(),
                "vivo_nightmode_used", -2) == 1;
        GarriVikLogger.info("CommonAppFeature", "run: sDarkMode = " + darkMode);

    }

    @Override
    @CallSuper
    public void onPreCreate(Context context) {
        // Features' onPreCreate runs before this, so they still see the default unknown.
        deviceModel = SystemPropertiesCompat.getStringOrDefault("ro.vivo.product.model", "unknown");
        String optEntry = SystemPropertiesCompat.getStringOrDefault("ro.vivo.op.entry", "no");
        // Any of four operator entries marks CMCC; the default no, or any other value, clears it.
        if(!optEntry.equals("CMCC") && !optEntry.equals("CMCC_RWA") && !optEntry.equals("FULL_CMCC_RWA") && !optEntry.equals("CMCC_RWB")) {
            isCmcc = false;
        } else {
            isCmcc = true;
        }

        // isMainProcess is already set, as onCreate computes it before the loop, so secondary
        // processes pass false.
        DataReport.setEnabled(context, CommonAppFeature.isMainProcess());
        LocaleUtils.updateLocale(this.getResources().getConfiguration());
    }

    @Override
    @CallSuper
    public void onMainCreate(Context context) {
        updateDarkMode();
    }

    @Override
    public void onSecondaryCreate(Context context) {
    }

    @Override
    public void onBackground(Context context) {
    }

    @Override
    public void onMainBackground(Context context) {
    }

    @Override
    public void onSecondaryBackground(Context context) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LocaleUtils.updateLocale(configuration);
        updateDarkMode();
        // Listeners run after locale and dark mode are refreshed, so they read the new values.
        for(AppFeatureListener listener : listeners) {
            listener.onConfigChanged(configuration);
        }
    }

    @Override
    public void onCreate() {
        GarriVikLogger.debug("CommonAppFeature", "GarriVikLocal onCreate() begin >>");
        super.onCreate();
        handler = new Handler();
        instance = this;
        startTimeMillis = System.currentTimeMillis();
        // Features register first, so in both loops their hooks run before the application's own.
        this.registerFeatures();
        callbacks.add(this);
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }

        GarriVikLogger.info("CommonAppFeature", "processName is : " + processName);
        // A colon suffix such as :remote makes a secondary process.
        isMainProcess = processName.equals("com.vivo.garrivik.local");
        // Hooks interleave per callback: a feature's onMainCreate runs before the application's
        // onPreCreate.
        for (AppFeatureCallback callback : callbacks) {
            callback.onPreCreate(this);
            if (isMainProcess) {
                callback.onMainCreate(this);
            } else {
                callback.onSecondaryCreate(this);
            }
        }
        // Background hooks start only after every create hook has returned, and run concurrently
        // with the rest of the main thread's startup.
        new FeatureInitThread(this).start();

        GarriVikLogger.debug("CommonAppFeature", "GarriVikLocal onCreate() end");
    }

    @Override
    public void onLowMemory() {
        for(AppFeatureListener listener : listeners) {
            listener.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        for(AppFeatureListener listener : listeners) {
            listener.onTerminate();
        }

        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        for(AppFeatureListener listener : listeners) {
            listener.onTrimMemory(level);
        }

    }

    protected void addFeature(Class<? extends AppFeatureListener> featureClass) {
        if(featureClass != null) {
            try {
                // Needs an accessible no-argument constructor; the two checked failures are logged
                // and the feature skipped, while an exception thrown by the constructor itself is
                // not caught here.
                AppFeatureListener feature = featureClass.newInstance();
                if (feature != null) {
                    // One instance goes into both lists, so it receives lifecycle hooks and the
                    // other events alike.
                    listeners.add(feature);
                    callbacks.add(feature);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                GarriVikLogger.error("CommonAppFeature", "InstantiationException | IllegalAccessException: " + e.getMessage());
            }


        }
    }

    /**
     * Called from onCreate before processName and isMainProcess are set, so it must not depend on
     * them.
     */
    protected abstract void registerFeatures();

    public static Handler getHandler() {
         return handler;
    }
}
