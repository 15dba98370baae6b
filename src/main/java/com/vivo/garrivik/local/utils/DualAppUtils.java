/*
 * Provides helpers for the clone (dual app) user, several of which reach hidden platform methods
 * through reflection and log and return a fallback when those fail. queryDualAppPackages fills a
 * shared static list with the non-system packages installed for user 999. getDualAppPackages and
 * getClonedPackages return that same list without refreshing it. isDualAppPackage classifies names
 * by prefix alone. queryEventsForUser clears supportDualAppTime for the rest of the process when
 * the per-user events method does not exist.
 */
package com.vivo.garrivik.local.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DualAppUtils {

    /**
     * Hard-coded user id used by queryDualAppPackages; getDualUserId asks the system instead and
     * never changes this field.
     */
    public static int dualUserId = 999;
    public static String dualAppPrefix = "999";
    public static String secondaryDualAppPrefix = "666";

    /**
     * Starts true and is only ever cleared, by queryEventsForUser when its reflective lookup
     * fails.
     */
    private static boolean supportDualAppTime = true;

    /**
     * One shared list: each query clears and refills it, and callers get this same object, so a
     * list kept from an earlier call changes on the next query.
     */
    private static ArrayList<String> dualAppPackages = new ArrayList<>();

    public static ArrayList<String> queryDualAppPackages(Context context) {
        // Cleared before the query, so when the reflective call throws, no entries from an earlier
        // call are left behind.
        if (!dualAppPackages.isEmpty()) {
            dualAppPackages.clear();
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Class[] parameterTypes = {Integer.TYPE, Integer.TYPE};
            // Calls the hidden getInstalledPackagesAsUser with flags 0 and dualUserId; null
            // entries in the result are skipped.
            for (PackageInfo packageInfo : (List<PackageInfo>) PackageManager.class.getDeclaredMethod("getInstalledPackagesAsUser", parameterTypes).invoke(packageManager, 0, Integer.valueOf(dualUserId))) {
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // System apps are logged and left out of the list.
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        GarriVikLog.logInfo("DualAppUtils", "Dual app uid is system app: uid=" + applicationInfo.uid);
                    } else {
                        dualAppPackages.add(applicationInfo.packageName);
                    }
                }
            }
        } catch (Exception e) {
            GarriVikLog.error("DualAppUtils", "getDualrAppInfo error:" + e.toString());
        }
        return dualAppPackages;
    }

    public static ArrayList<String> getDualAppPackages() {
        return dualAppPackages;
    }


    public static int getDualUserId(Context context) {
        // -10000 is what the method returns whenever the reflective getDoubleAppUserId call
        // throws.
        int userId = -10000;
        try {
            UserManager userManager = context.getSystemService(UserManager.class);
            userId = ((Integer) UserManager.class.getMethod("getDoubleAppUserId").invoke(userManager)).intValue();
        } catch (Exception e) {
            GarriVikLog.error("DualAppUtils", "getDualUserid error:" + e.toString());
        }
        return userId;
    }

    public static UserHandle getUserHandle(int dualUserId) {
        String name = UserHandle.class.getName();
        try {
            // Looks up UserHandle.of by reflection and calls it as a static method; each of the
            // four caught reflective failures gives null.
            return (UserHandle) Class.forName(name).getMethod("of", Integer.TYPE).invoke(null, Integer.valueOf(dualUserId));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error("DualAppUtils", "ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Matches on prefix alone: "999com.example" and "666com.example" count as dual, while
     * "com.example" and null do not.
     */
    public static boolean isDualAppPackage(String packageName) {
        if (packageName == null) {
            return false;
        }
        if (packageName.startsWith(dualAppPrefix) || packageName.startsWith(secondaryDualAppPrefix)) {
            return true;
        }
        return false;
    }

    public static boolean isSupportDualAppTime() {
        GarriVikLog.logInfo("DualAppUtils", "isSupportDualAppTime:" + supportDualAppTime);
        return supportDualAppTime;
    }

    /**
     * Returns null when the manager is null, when the method is missing, or when the call throws;
     * only the missing-method case clears supportDualAppTime.
     */
    public static UsageEvents queryEventsForUser(UsageStatsManager usageStatsManager, long beginTime, long endTime, int userId) {
        UsageEvents queryEventsForUser = null;
        if (usageStatsManager == null) {
            return null;
        }
        Method declaredMethod = null;
        try {
            declaredMethod =
                    usageStatsManager.getClass().getDeclaredMethod("queryEventsForUser", Long.TYPE, Long.TYPE, Integer.TYPE);
        } catch (NoSuchMethodException e) {
            GarriVikLog.error("DualAppUtils", "NoSuchMethodException:queryEventsForUser " + e);
            supportDualAppTime = false;
            return null;
        }
        if (declaredMethod != null) {
            try {
                queryEventsForUser = (UsageEvents) declaredMethod.invoke(usageStatsManager, Long.valueOf(beginTime), Long.valueOf(endTime), Integer.valueOf(userId));
            } catch (Exception e) {
                GarriVikLog.error("DualAppUtils", "IllegalAccessException:queryEventsForUser " + e);
            }
        }
        return queryEventsForUser;
    }

    /**
     * Finds registerReceiverAsUser as a public method of Context and calls it on the given
     * context; null means the lookup or the call failed, and is also the result when no sticky
     * broadcast matches the filter.
     */
    public static Intent registerReceiverAsUser(Context context, BroadcastReceiver receiver, UserHandle userHandle, IntentFilter intentFilter, String broadcastPermission, Handler handler) {
        Method methodOrNull = ReflectUtils.getMethodOrNull(Context.class, "registerReceiverAsUser", BroadcastReceiver.class, UserHandle.class, IntentFilter.class, String.class, Handler.class);
        if (methodOrNull != null) {
            try {
                return (Intent) methodOrNull.invoke(context, receiver, userHandle, intentFilter, broadcastPermission, handler);
            } catch (IllegalAccessException | InvocationTargetException e) {
                GarriVikLog.errorWithThrowable("DualAppUtils", "registerReceiverAsUser: ", e);
            }
        }
        return null;
    }


    /** The user id of the clone (dual app) space. */
    public static int doubleAppUserId = dualUserId;

    /**
     * Returns the same shared list as getDualAppPackages, which is empty until
     * queryDualAppPackages has run.
     */
    public static ArrayList<String> getClonedPackages() {
        return getDualAppPackages();
    }
}
