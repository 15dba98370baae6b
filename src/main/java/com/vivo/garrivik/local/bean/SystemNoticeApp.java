/*
 * Decides whether an app passes a jump check. Any app that is not a system app passes, and a
 * system app passes only if its package is on a fixed static list. isSystemApp reads the app's
 * flags from the package manager, and canJump combines that answer with the list lookup. The class
 * has no instance fields, so the lazily created singleton only gives callers a shared object to
 * call through.
 */
package com.vivo.garrivik.local.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.ArrayList;

public class SystemNoticeApp {
    private static final String TAG = "SystemNoticeApp";
    private static volatile SystemNoticeApp sInstance;
    private SystemNoticeApp() {
    }

    public static SystemNoticeApp getInstance() {
        if (sInstance == null) {
            synchronized (SystemNoticeApp.class) {
                sInstance = new SystemNoticeApp();
            }
        }
        return sInstance;
    }

    /**
     * 系统通知类APP,不限制
     */
    public static ArrayList<String> SYSTEM_APP_CAN_SET_NOTICE = new ArrayList<>();
    static {
        SYSTEM_APP_CAN_SET_NOTICE.add("com.evmerel.cloud");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.game");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.weather");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.evmerel.calendar");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.evmerel.theme");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.evmerel.appstore");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.iqoo.secure");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.bbkmusic");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.VideoPlayer");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.email");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.email");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.phone");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.mms");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.contacts");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.Tips");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.chaozh.iReader");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.space");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.easyshare");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.browser");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.notes");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.qreader");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.gallery");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.agent");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.BBKClock");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.appstore");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.vending");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.chrome");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.android.bbksoundrecorder");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.wallet");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.garrivik.local");
        SYSTEM_APP_CAN_SET_NOTICE.add("com.vivo.hybrid");
    }

    private boolean isForbidAPP(String pkgName){
        return !SYSTEM_APP_CAN_SET_NOTICE.contains(pkgName);
    }

    /**
     * True for any non-system app, including a package that cannot be found, and for a listed
     * system app. Only an unlisted system app gets false.
     */
    public boolean canJump(Context context, String pkgName){
        return !isSystemApp(context,pkgName) || !isForbidAPP(pkgName);
    }

    public boolean isSystemApp(Context context,String pkgName) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Flags 0 asks for no extra package details. A missing package or any other error is
            // logged, and the app is then treated as not a system app.
            pi = pm.getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
            GarriVikLog.logInfo(TAG,e.getMessage());
        }
        if (pi != null) {
            // Either the system flag or the updated-system-app flag marks the app as system, so an
            // updated preinstalled app also counts.
            boolean isSysApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
            boolean isSysUpd = (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            return isSysApp || isSysUpd;
        }
        return false;
    }
}
