/*
 * Sets up a child-space user on the first registration and reacts to later user switches.
 * registerMultiUserBroadcast must run first: it stores the context that every later step reads,
 * including the receiver, and it registers a receiver for user-added and user-switched broadcasts.
 * If the face guide flag is unset and the process runs in child space, it also sets the wallpaper,
 * auto-logs in, opens the face guide screen and enables the common feature. When a switch lands on
 * this process's user in child space, the receiver logs in or refreshes stats and config on a pool
 * thread; a switch to another user unbinds the device.
 */
package com.vivo.garrivik.local.childspace;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.FaceGuideActivity;

import babycare2.BabyCareHelper;

import java.util.Objects;

import app.monitor.DeviceUsageUploadManager;

public class ChildSpaceManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile ChildSpaceManager instance = null;
    private Context context;
    /**
     * Guards registerMultiUserBroadcast so that the receiver is registered, and the first-run
     * setup attempted, once per instance.
     */
    private boolean registered = false;
    /**
     * Set after a successful attempt and reset by an exception, so only a failed attempt is
     * retried on a later call.
     */
    private boolean wallpaperSet = false;
    private UserBroadCastReceiver userReceiver;

    /**
     * Resets the SDK config with 1 only while the time manager function is off; when it is on, the
     * existing config is left untouched.
     */
    private void enableCommonFeature() {
        if (TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
            return;
        }
        CommonAppFeature.getSdkConfig().reset(1);
    }

    public static ChildSpaceManager getInstance(){
        if (instance == null) {
            synchronized (BabyCareHelper.class) {
                if (instance == null) {
                    instance = new ChildSpaceManager();
                }
            }
        }
        return instance;
    }

    private ChildSpaceManager() {
    }

    /**
     * Picks the phone or pad drawable from the ROM type; it reads the context stored by
     * registerMultiUserBroadcast, so it must not run before that call.
     */
    @SuppressLint("ResourceType")
    private void setWallpaper() {
        GarriVikLog.verbose("ChildSpaceManager", "setWallpaper hasSetWallpaper : " + wallpaperSet);
        if (wallpaperSet) {
            return;
        }
        try {
            WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
            if (wallpaperManager != null) {
                if (!CommonUtils.isPadRom()) {
                    wallpaperManager.setResource(R.drawable.phone_wallpaper);
                } else {
                    wallpaperManager.setResource(R.drawable.wallpaper);
                }
            }

            // Marked done even when no wallpaper service was returned, so a null manager is never
            // asked for again.
            wallpaperSet = true;
        } catch (Exception e) {
            wallpaperSet = false;
            GarriVikLog.error("ChildSpaceManager", "setWallpaper Exception: " + e);
        }
    }

    // 获取多用户广播
    public void registerMultiUserBroadcast(Context context) {
        // The context given here is kept for the life of the singleton; calls after the first one
        // return early and do not replace it.
        GarriVikLog.verbose("ChildSpaceManager", "registerMultiUserBroadcast " + registered);
        if (registered) {
            return;
        }
        // 注册广播
        GarriVikLog.verbose("ChildSpaceManager", "registerMultiUserBroadcast");
        this.context = context;
        userReceiver = new UserBroadCastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_ADDED");
        intentFilter.addAction("android.intent.action.USER_SWITCHED");
        // Above API 33 the three-argument overload is used, so the receiver is registered with the
        // exported flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(userReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(userReceiver, intentFilter);
        }

        Boolean isShow = SharedPreferencesUtils.getBoolean2(this.context , "face_guide", false, "TimeManagerValues");
        GarriVikLog.verbose("ChildSpaceManager", "curUserId: " + CommonUtils.getProcessUserId() + " isShow : " + isShow);
        // Set after the receiver is registered but before the first-run setup, so an exception in
        // that setup does not cause a second registration on a later call.
        registered = true;
        // Example: with face_guide absent (default false) and a child-space process, the
        // wallpaper, auto-login, guide screen and feature reset all run; with face_guide true,
        // none of them run.
        if (!isShow && CommonUtils.isChildSpace(this.context)) {
            // 自动登录
            GarriVikLog.verbose("ChildSpaceManager","start auto login");
            setWallpaper();
            GarriVikAccountManager.getInstance().autoLogin();
            Intent intent = new Intent(this.context, FaceGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            enableCommonFeature();
        }
    }

    // 监听用户添加与切换
    public class UserBroadCastReceiver extends BroadcastReceiver {
        /**
         * Only USER_SWITCHED leads to any work; USER_ADDED is logged and ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            GarriVikLog.verbose("ChildSpaceManager","action: " + action);
            if ("android.intent.action.USER_ADDED" == action) {
                // 添加用户时不做处理
            } else if (Objects.equals(action, "android.intent.action.USER_SWITCHED")) {
                // The checks and network calls run on a pool thread, so the child-space and login
                // state are read when the task runs, not when the broadcast arrives.
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean  isChildSpace = CommonUtils.isChildSpace(ChildSpaceManager.this.context);
                        boolean  isLogin = GarriVikAccountManager.getInstance().isLogin();
                        // Reads -1 when the broadcast carries no user handle extra.
                        int userId = intent.getIntExtra("android.intent.extra.user_handle", -1);
                        GarriVikLog.verbose("ChildSpaceManager","isChildSpace: " + isChildSpace + " isLogin: " + isLogin +
                                " userId: " + userId + " curUserId: " + CommonUtils.getProcessUserId());
                        // Work runs only when the switched-to user is the one this process runs
                        // as; being in child space is also required.
                        if (isChildSpace && userId == CommonUtils.getProcessUserId()) {
                            TimeManagerDataReportUtils.reportExposureE();
                            if(!isLogin){
                                // 自动登录
                                GarriVikAccountManager.getInstance().autoLogin();
                            } else {
                                // A logged-in user's stats and config are refreshed and an upload
                                // check is made only while the time manager function is on;
                                // otherwise nothing more happens.
                                if (TimeManagerPrefs.isTimeManagerFunctionOn(ChildSpaceManager.this.context)) {
                                    TimeManagerHttpUtil.getInstance().postStats(ChildSpaceManager.this.context, "", null, null, false);
                                    TimeManagerHttpUtil.getInstance().getPullAllConfig(ChildSpaceManager.this.context, "", null, false);
                                    DeviceUsageUploadManager.getInstance().checkUpload();
                                }
                            }
                        } else if(isChildSpace && userId != CommonUtils.getProcessUserId()) {
                            // In child space, a switch to any other user unbinds the device.
                            TimeManagerHttpUtil.getInstance().unbindDevice(ChildSpaceManager.this.context, null, false);
                        }
                    }
                });
            }
        }
    }
}
