/*
 * Asks the window manager service, through reflection on hidden methods, which packages currently
 * show floating windows, and keeps only those in the time-limited app set. Support is read once
 * from a metadata value of a system service package and cached in supportFloatControl;
 * getFloatWindowPackages checks it before any reflection.
 */
package com.vivo.garrivik.local.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.garrivik.local.CommonAppFeature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WindowManagerUtil {
    private final static String TAG = "WindowManagerUtil";
    public static List<String> floatWindowPackageList = new ArrayList<>();
    /**
     * Set when the reflective query throws; nothing here resets it.
     */
    public static boolean floatControlError = false;

    private static Boolean supportFloatControl;

    public static List<String> getFloatWindowPackages() {
        List<String> allFloatWindowPackageList = new ArrayList<>();
        // Outside the current user, with support off, or when the service returns null, the list
        // is empty.
        if (!CommonUtils.isRunInCurrentUser()) {
            return allFloatWindowPackageList;
        }
        try {
            if (!isFloatControlSupported()) {
                return allFloatWindowPackageList;
            }
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method windowManagerServiceMethod = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            windowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = windowManagerServiceMethod.invoke(windowManagerGlobal);
            // Looked up on the service object's runtime class and called with -1 for both int
            // arguments.
            Method getVivoCurrentFloatWindowPackageNames = windowManagerService.getClass().getMethod("getVivoCurrentFloatWindowPackageNames", int.class, int.class);
            getVivoCurrentFloatWindowPackageNames.setAccessible(true);
            Object result = getVivoCurrentFloatWindowPackageNames.invoke(windowManagerService, -1, -1);
            if (result == null) {
                return allFloatWindowPackageList;
            }
            String[] floatWindowPackages = (String[]) result;
            // Only packages in the time-limited set are kept, in the order the service returned
            // them.
            Set<String> set = TimeManagerUtils.getNeedLimitApps(CommonAppFeature.getInstance());
            for (String floatWindowPackage : floatWindowPackages) {
                if (set.contains(floatWindowPackage)) {
                    allFloatWindowPackageList.add(floatWindowPackage);
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "error " + e.toString());
            // Failures such as a missing method or a result that is not a String array are logged,
            // and whatever was collected is returned.
            WindowManagerUtil.floatControlError = true;
        }
        return allFloatWindowPackageList;
    }

    /**
     * 是否支持浮窗控制的功能
     */
    public static boolean isFloatControlSupported() {
        // null means not checked yet; only a metadata value of exactly 1 sets true, a missing key
        // reads as 0 through Bundle.getInt, and a missing package is logged.
        if (supportFloatControl == null) {
            try {
                PackageManager packageManager = CommonAppFeature.getInstance().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.vivo.daemonService", PackageManager.GET_META_DATA);
                int status = -1;
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    status = applicationInfo.metaData.getInt("time_manager_refresh_control_list");
                    if (status == 1) {
                        supportFloatControl = true;
                    }
                }
                GarriVikLog.verbose(TAG, "mIsSupportFloatControl status " + status);
            } catch (PackageManager.NameNotFoundException e) {
                GarriVikLog.logInfo(TAG, "can not get packageName" + "com.vivo.daemonService" + " app_manager_support status" + e);
            }
        }
        // Any other outcome is cached as false, so after one check the lookup is not repeated.
        if (supportFloatControl == null) {
            supportFloatControl = false;
        }
        return supportFloatControl;
    }

    /**
     * Alias of isFloatControlSupported.
     */
    public static boolean isFloatWindowSupported() {
        return isFloatControlSupported();
    }
}
