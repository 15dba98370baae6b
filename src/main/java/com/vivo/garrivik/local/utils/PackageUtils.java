/*
 * Reads feature flags that other packages declare in their manifest meta-data. killChildrenMode
 * either asks the children mode package to close or locks it through settings. getCallingPackage
 * finds which package launched an activity. Each meta-data check fetches ApplicationInfo with
 * GET_META_DATA and gives false when the package is not installed. getCallingPackage depends on
 * initActivityManager, which stores the activity manager service in a static field, and on
 * getLaunchedFromPackageMethod and getActivityToken for the method and token it invokes.
 */
package com.vivo.garrivik.local.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;

import com.vivo.garrivik.local.view.TimeManagerBaseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import app.timemanager.AppSettingsManager;

public class PackageUtils {
    /**
     * Set on first use by initActivityManager; it stays null if that fails, and each later call
     * then tries again.
     */
    private static Object activityManagerService;

    /**
     * Returns true only when the account package declares garrivik_support_reverse_login equal
     * to 1. A missing account package is logged and gives false.
     */
    public static boolean isSupportReverseLogin(Context context) {
        try {
            // Without GET_META_DATA, metaData is not filled in.
            ApplicationInfo applicationInfo = (context.getPackageManager()).getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.getInt("garrivik_support_reverse_login") == 1) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error (
                    "PackageUtil", "checkChildrenModeSupportRemindPage error");
            return false;
        }
    }
    /**
     * Needs the value to be exactly 2, while isSupportLogoutVersion accepts 1 or more: a package
     * declaring 1 passes only isSupportLogoutVersion, one declaring 2 passes both.
     */
    public static boolean isSupportNewLogout(Context context) {
        try {
            ApplicationInfo applicationInfo = (context.getPackageManager()).getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.getInt("garrivik_support_new_logout") == 2) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error (
                    "PackageUtil", "checkAppSupportLogout error");
            return false;
        }
    }

    /**
     * Bundle.getInt gives 0 for a missing key, so a package without the key fails this check.
     */
    public static boolean isSupportLogoutVersion(Context context){
        try {
            ApplicationInfo applicationInfo = (context.getPackageManager()).getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null && applicationInfo.metaData.getInt("garrivik_support_new_logout") >= 1) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error (
                    "PackageUtil", "checkAppSupportLogoutVersion error");
            return false;
        }
    }

    /**
     * Reads a boolean from the children mode package; a missing key reads as false through
     * Bundle.getBoolean.
     */
    public static boolean isWhiteListed(Context context) {
        try {
            ApplicationInfo applicationInfo = (context.getPackageManager()).getApplicationInfo("com.vivo.childrenmode", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getBoolean("com.vivo.garrivik.add_white_list");
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.error (
                    "PackageUtil", "checkChildrenModeSupportRemindPage error");
            return false;
        }
    }

    /**
     * If the children mode package is whitelisted, a broadcast limited to that package and to
     * receivers holding its permission asks it to close. Otherwise, only when isTimeLimitSwitch is
     * true, timelockstate 2 is written to global settings and the lock state is updated on the
     * pool thread. With neither, nothing happens.
     */
    public static void killChildrenMode(final Context context, boolean isTimeLimitSwitch) {
        if (isWhiteListed(context)) {
            Intent intent = new Intent();
            intent.setAction("com.vivo.garrivik.KILL_CHILDRENMODE");
            intent.setPackage("com.vivo.childrenmode");
            context.sendBroadcast(intent, "com.vivo.childrenmode.permissions.RECEIVE_PERMISSION");
        } else if (isTimeLimitSwitch) {
            Settings.Global.putInt(context.getContentResolver(), "timelockstate", 2);
            ThreadUtils.getPool().post(new Runnable() {
                @Override
                public void run() {
                    AppSettingsManager.updateLockState(context, 2, 0L, "com.vivo.childrenmode", true);
                }
            });
        }
    }

    /**
     * Calls Activity.getActivityToken by reflection; any failure, including a null activity, is
     * logged and gives null.
     */
    public static final IBinder getActivityToken(Activity activity) {
        try {
            return (IBinder) Activity.class.getMethod("getActivityToken", new Class[0]).invoke(activity, new Object[0]);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("PackageUtil","Fail to refelect" , e);
            return null;
        }
    }

    /**
     * Gives an empty string for a null reference, when the service can't be obtained, or on any
     * exception; a cleared reference passes a null activity on, so getActivityToken supplies a
     * null token.
     */
    public static String getCallingPackage(WeakReference<TimeManagerBaseActivity> weakReference) {
        if (weakReference == null) {
            return "";
        }
        try {
            if (activityManagerService == null) {
                initActivityManager();
            }
            if (activityManagerService != null) {
                return
                        (String) getLaunchedFromPackageMethod().invoke(activityManagerService,
                        getActivityToken(weakReference.get()));
            }
            return "";
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("PackageUtil", "Fail to getCallingPackage", e);
            return "";
        }
    }

    /**
     * The lookup runs on the service object's runtime class on every call; null when the service
     * or the method is missing.
     */
    public static Method getLaunchedFromPackageMethod() {
        try {
            if (activityManagerService == null) {
                initActivityManager();
            }
            if (activityManagerService != null) {
                return
                        activityManagerService.getClass().getMethod("getLaunchedFromPackage",
                        IBinder.class);
            }
            return null;
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("PackageUtil", "Fail to refelect getLaunchedFromPackage", e);
            return null;
        }
    }

    /**
     * The inner try may fail on its own: a failure there is logged and the service lookup below
     * still runs.
     */
    public static void initActivityManager() {
        try {
            try {
                // 通过反射设置隐藏 API 豁免
                Class cls = Class.class;
                // Each step is reached through reflection on Class itself, and a failure at any
                // step lands in the inner catch.
                Method forNameMethod = cls.getDeclaredMethod("forName", String.class);
                Method getDeclaredMethodMethod = cls.getDeclaredMethod("getDeclaredMethod", String.class, new Class[0].getClass());
                Class vmRuntimeClass = (Class) forNameMethod.invoke(null, "dalvik.system.VMRuntime");
                Method getRuntimeMethod = (Method) getDeclaredMethodMethod.invoke(vmRuntimeClass, "getRuntime", null);
                ((Method) getDeclaredMethodMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class}))
                        .invoke(getRuntimeMethod.invoke(null), new Object[]{new String[]{"L"}});
            } catch (Throwable th) {
                GarriVikLog.errorWithThrowable("[error]", "reflect bootstrap failed:", th);
            }
            // ActivityManager.getService is looked up and called by reflection as a static method,
            // and this is the only place that sets activityManagerService.
            activityManagerService = ActivityManager.class.getMethod("getService", new
                    Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("PackageUtil", "Fail to get IActivityManager", e);
        }
    }

    /** The package that opened the screen. */
    public static String getFirstPackage(WeakReference<TimeManagerBaseActivity> weakReference) {
        return getCallingPackage(weakReference);
    }

    /** The children mode app shows the time manager's remind page. */
    public static boolean supportChildrenModeRemind(Context context) {
        return isWhiteListed(context);
    }
}
