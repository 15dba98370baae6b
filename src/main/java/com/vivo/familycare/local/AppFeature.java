/*
 * Concrete application class that supplies this app's hooks to the CommonAppFeature startup
 * sequence and counts visible activities. Its super.onCreate call first runs the base sequence,
 * which calls this class's onProcessStart and onDestroy (main process) on the main thread and
 * onBoot on a pool thread. onCreate then sets up HttpDns, the connectivity receiver, activity
 * callbacks, account listening and the cloud backup handler. The activity callbacks share the
 * static foreground counter and its LiveData with the base class, and they tag HTTP requests with
 * the current activity's string form.
 */
package com.vivo.familycare.local;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.router.ArouterManager;

import babycare2.BabyCareAppFeature;
import babycare2.BackupHandlerImpl;
import babycare2.TimeManagerAppFeature;

import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;
import com.vivo.familycare.local.receiver.NetWorkReceiver;
import com.vivo.garrivik.local.service.GarriVikLocalService;
import com.vivo.garrivik.local.utils.ClonedAppUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.HttpRequestHelper;
import com.vivo.familycare.local.utils.LiveDataUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsService;

public class AppFeature extends CommonAppFeature implements Application.ActivityLifecycleCallbacks {

    //普通消息处理
    private static Handler appHandler;
    //网络监听
    private NetWorkReceiver netWorkReceiver;


    /**
     * 初始化Httpdns
     */
    private void initHttpDns() {
        //是否开启时间管家
        if (TimeManagerPrefs.isTimeManagerFunctionOn(this)) {
            // With the time-manager function on, HttpDns gets a config built with the sensitive
            // flag set; otherwise it starts with the library defaults.
            ConfigOptions configOptions = new ConfigOptions.Builder().setSensitiveFlag(2).build();
            HttpDnsService.init(this, configOptions);
        } else {
            HttpDnsService.init(this);
        }
    }

    /**
     * 注册网络监听
     */
    private void registerNetworkReceiver() {
        GarriVikLog.verbose("AppFeature", "init network receiver");
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver instance is created once and reused, and this same field is what
        // onTerminate unregisters.
        if (netWorkReceiver == null) {
            netWorkReceiver = new NetWorkReceiver();
        }
        registerReceiver(netWorkReceiver, connectivityFilter, Context.RECEIVER_EXPORTED);
    }


    /**
     * 监听页面打开和页面销毁
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        GarriVikLog.verbose("AppFeature", "onActivityCreated activity.toString() = " + activity.toString());
        FaqLogCollector.getInstance().addPageRecord(1, activity.toString());
        // The activity's string form serves as the request tag; onActivityDestroyed cancels
        // requests that carry that same tag.
        HttpRequestHelper.getInstance().setUrl(activity.toString()); //设置当前界面tag
    }

    @Override
    public void onActivityStarted(Activity activity) {
        GarriVikLog.verbose("AppFeature", "onActivityStarted activity.toString() = " + activity.toString());
        FaqLogCollector.getInstance().addPageRecord(0, activity.toString());
        HttpRequestHelper.getInstance().setUrl(activity.toString());
        // Started and stopped calls pair up: two started activities give a count of 2, stopping
        // both brings it back to 0, and the LiveData mirrors each change.
        CommonAppFeature.foregroundActivityCount += 1;
        LiveDataUtils.setValueSafely(CommonAppFeature.foregroundActivityLiveData, CommonAppFeature.foregroundActivityCount);
        GarriVikAccountManager.getInstance().setActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        CommonAppFeature.foregroundActivityCount -= 1;
        LiveDataUtils.setValueSafely(CommonAppFeature.foregroundActivityLiveData, CommonAppFeature.foregroundActivityCount);
        // When the count drops to zero or lower, no activity is visible, so the account manager is
        // reset; the next onActivityStarted hands it a new activity.
        if (CommonAppFeature.foregroundActivityCount <= 0) {
            GarriVikAccountManager.getInstance().reset();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        GarriVikLog.verbose("AppFeature", "onActivityDestroyed activity.toString() = " + activity.toString());
        HttpRequestHelper.getInstance().cancelRequestTag(activity.toString());
    }

    /**
     * 初始化主线程handler
     */
    private void initMainHandler() {
        // A no-argument Handler binds to the calling thread's Looper; this runs from
        // onProcessStart inside the base onCreate, so it binds to the main thread.
        appHandler = new Handler();
    }

    /**
     * 启动后台服务
     */
    private void startLocalService() {
        // Any exception from starting the service is logged and swallowed so that startup
        // continues.
        try {
            GarriVikLog.verbose("AppFeature", "startService begin");
            getApplicationContext().startService(new Intent(getApplicationContext(), GarriVikLocalService.class));
            GarriVikLog.verbose("AppFeature", "startService end");
        } catch (Exception e) {
            GarriVikLog.error("AppFeature", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        TextUtils.equals("com.vivo.familycare.local:remote", CommonAppFeature.getProcessTag());
    }

    @Override
    public void onBoot(Context context) {
        // The base onCreate calls this on a pool thread, so ARouter is set up off the main thread,
        // possibly after onCreate has returned.
        super.onBoot(context);
        GarriVikLog.verbose("AppFeature", "onProcessStartBackground init ARouter");
        ArouterManager.init(this);
    }

    @Override
    public void onProcessInit(Context context) {
        TextUtils.equals("com.vivo.familycare.local:remote", CommonAppFeature.getProcessTag());
    }


    @Override
    public void onProcessStart(Context context) {
        super.onProcessStart(context);
        initMainHandler();
    }

    @Override
    public void onUserSwitch(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
        // The base calls this only in the main process during startup; super refreshes the
        // dark-mode flag before the cloned-app utilities and the local service start.
        super.onDestroy(context);
        ClonedAppUtils.initInBackground(this);

        startLocalService();
    }

    @Override
    public void onCreate() {
        // super.onCreate runs the whole feature startup sequence, including this class's hooks,
        // before any of the steps below.
        super.onCreate();
        initHttpDns();

        //注册网络监听
        registerNetworkReceiver();

        registerActivityLifecycleCallbacks(this);

        //注册账号监听
        GarriVikAccountManager.getInstance().init();

        //云备份初始化
        GarriVikLog.verbose("AppFeature", "GarriVikLocal 云备份sdk");
        // The backup handler is registered with the cloud backup SDK in every process, main or
        // not, because onCreate runs per process.
        BackupHandlerImpl backupHandler = new BackupHandlerImpl(this);
        BBKCloudBackupSDK.getInstance().registerDataHandler(backupHandler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ArouterManager.getInstance().destroy();
        // The receiver is unregistered only if registerNetworkReceiver created it.
        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void registerFeatures() {
        // Called by the base onCreate before this instance joins the listener list; each class is
        // instantiated reflectively, so it needs an accessible no-argument constructor.
        registerFeature(TimeManagerAppFeature.class);
        registerFeature(BabyCareAppFeature.class);
    }
}
