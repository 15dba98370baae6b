package com.vivo.garrivik.local;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;
import com.vivo.garrivik.local.remind.RemindManager;
import com.vivo.garrivik.local.service.GarriVikLocalService;
import com.vivo.garrivik.local.utils.ClonedAppUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.push.PushManager;

import babycare2.BackupHandlerImpl;

/**
 * Application class. It adds AccountPushFeature as its one feature and, in onCreate, registers
 * itself for activity lifecycle events.
 */
public class AppFeature extends CommonAppFeature implements Application.ActivityLifecycleCallbacks {

    private final int mode = 1;
    private static Handler handler2;

    private void updateDarkMode() {
        handler2 = new Handler();
    }

    @Override
    protected void registerFeatures() {
        // Called from CommonAppFeature.onCreate before the create callbacks are dispatched, so
        // AccountPushFeature receives onPreCreate and then onMainCreate or onSecondaryCreate.
        addFeature(AccountPushFeature.class);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++activityCount;
        foregroundActivityLiveData.setValue(activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CommonAppFeature.isInForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --activityCount;
        foregroundActivityLiveData.setValue(activityCount);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onCreate() {
        // super.onCreate dispatches the feature and application callbacks, including this class's
        // onPreCreate and onMainCreate. So those run before the lifecycle registration on the next
        // line. ARouter is set up first, because those callbacks already reach routed services.
        app.router.ArouterManager.init(this);
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);
        // As the other app version's AppFeature does: the account listener that tells the app's
        // login listeners of a sign-in, and the cloud backup's handler.
        GarriVikAccountManager.getInstance().init();
        BBKCloudBackupSDK.getInstance().registerDataHandler(new BackupHandlerImpl(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onPreCreate(Context context) {
        // The base onPreCreate is marked @CallSuper, and it sets the device model used by
        // onMainBackground.
        super.onPreCreate(context);
        // As BabyCareAppFeature does in the other app version (which this one does not run): the
        // care helper gets its context, then starts the child features (OauthLoginManager's poll
        // handler among them) that the care screens use.
        babycare2.BabyCareHelper.getInstance().context = context;
        babycare2.BabyCareHelper.getInstance().startChildFeature();
        // And as its TimeManagerAppFeature does: the stats source that the time-control code reads
        // through getSdkConfig is registered, and the function state (the server) is refreshed.
        new babycare2.TimeManagerAppFeature().onProcessStart(context);
        // And as its application does: the app store's install service is created, to connect
        // when the silent install screen asks for the parent app.
        appstore.AppStore.getInstance().init(context, true, new app.callback.ConnectionListener() {
            @Override
            public void onConnected() {
                GarriVikLogger.verbose("AppFeature", "onConnected");
            }

            @Override
            public void onDisconnected() {
                GarriVikLogger.verbose("AppFeature", "onDisConnected");
            }
        });
        updateDarkMode();
    }

    @Override
    public void onMainCreate(Context context) {
        super.onMainCreate(context);
        // Runs only in the main process, because the base class routes onMainCreate by process
        // name.
        ClonedAppUtils.startSyncThread(this);
        RemindManager.getInstance().init(context);
        RemindManager.getInstance().startEyeKeepService();
        // A failure to start the service is logged and does not abort application creation.
        try {
            GarriVikLogger.debug("AppFeature", "startService begin");
            this.getApplicationContext().startService(new Intent(this.getApplicationContext(),
                    GarriVikLocalService.class));
            GarriVikLogger.debug("AppFeature", "startService end");
        } catch (Exception e) {
            GarriVikLogger.error("AppFeature", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onSecondaryCreate(Context context) {
        TextUtils.equals("com.vivo.garrivik.local:remote", CommonAppFeature.getProcessName());
    }

    @Override
    public void onBackground(Context context) {
        super.onBackground(context);
    }

    @Override
    public void onSecondaryBackground(Context context) {
        TextUtils.equals("com.vivo.garrivik.local:remote", CommonAppFeature.getProcessName());
    }

    @Override
    public void onMainBackground(Context context) {
        // Runs on FeatureInitThread, not the main thread. Push setup is skipped for the two
        // device models of isPushSkippedModel. deviceModel was already read in onPreCreate.
        if(!isPushSkippedModel(CommonAppFeature.getDeviceModel())) {
            PushManager pushManager = PushManager.getInstance(context);
            pushManager.initialize();
            pushManager.turnOnPush();
            GarriVikLogger.warn("AppFeature","open push");

        }
    }

    /** The two device models on which push is never turned on. */
    static boolean isPushSkippedModel(String model) {
        return TextUtils.equals("PD1731BF_EX", model) || TextUtils.equals("PD1818GF_EX", model);
    }
}
