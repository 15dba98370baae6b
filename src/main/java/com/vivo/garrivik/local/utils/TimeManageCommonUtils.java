/*
 * Reads and writes the minors-mode values kept in Settings.Secure, mirrors them to the dual-app
 * user, and opens the password check screen. Setters write the current user's value, notify
 * observers of its URI, then call syncMinorModeSettings. That method copies the chosen values to
 * the dual user only where they differ. The getters that catch exceptions return 0 or false when a
 * value is missing or the read throws, and many public methods are thin aliases of the same
 * readers.
 */
package com.vivo.garrivik.local.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class TimeManageCommonUtils {
    private static String logTag = "TimeManageCommonUtils";

    /**
     * A missing setting and a failed read both yield 0, so 0 cannot be told apart from an unset
     * range.
     */
    public static int getMinorAgeRange(Context context) {
        int ageRange = 0;
        try {
            ageRange = Settings.Secure.getInt(context.getContentResolver(), "minors_mode_age_range", 0);
        } catch (Exception e) {
            GarriVikLog.error(logTag, "" + e.getMessage());
        }
        return ageRange;
    }

    /**
     * Returns false only on NameNotFoundException; any other exception from the package manager
     * propagates to the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static boolean isMinorModeEnabled(Context context) {
        boolean enabled = false;
        try {
            // Only the value 1 counts as enabled; any other number, including a missing setting,
            // gives false.
            if (Settings.Secure.getInt(context.getContentResolver(), "minors_mode_enabled", 0) == 1) {
                enabled = true;
            }
        } catch (Exception e) {
            GarriVikLog.error(logTag, "isMinorModeIsEnable e = " + e.getMessage());
        }
        return enabled;
    }

    public static boolean isMinorModeSupported(Context context) {
        boolean supported = false;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), "minors_mode", 0) == 1) {
                supported = true;
            }
        } catch (Exception e) {
            GarriVikLog.error(logTag, "isMinorMondeSupport e = " + e.getMessage());
        }
        return supported;
    }

    /**
     * Always returns false; the support check only feeds the log line.
     */
    public static boolean checkOpenMinorModeForParent(Context context) {
        boolean isMinorModeSupported = isMinorModeSupported(context);
        GarriVikLog.verbose(logTag, "isOpenMinorModeForParent isOpen = false, isSupport = " + isMinorModeSupported);
        return false;
    }

    public static void notifyMinorModeChanged(Context context) {
        context.getContentResolver().notifyChange(Uri.parse(Settings.Secure.CONTENT_URI + "/minors_mode_enabled"), null);
    }

    public static void syncMinorModeSettings(Context context, boolean syncEnabled, boolean syncSupport, boolean syncAgeRange) {
        int dualUserId = DualAppUtils.getDualUserId(context);
        // Runs only when a dual user id above 0 exists. Each flag selects one key, and that key is
        // written for the dual user only when it differs from the current user's value. For
        // example, current minors_mode_enabled 1 against a dual-user value of 0 sets the dual user
        // to 1.
        if (dualUserId > 0) {
            ContentResolver contentResolver = context.getContentResolver();
            if (syncEnabled) {
                int intForUser = Settings.Secure.getIntForUser(contentResolver, "minors_mode_enabled", 0, dualUserId);
                int value = Settings.Secure.getInt(contentResolver, "minors_mode_enabled", 0);
                if (intForUser != value) {
                    Settings.Secure.putIntForUser(contentResolver, "minors_mode_enabled", value, dualUserId);
                }
            }
            if (syncSupport) {
                int intForUser2 = Settings.Secure.getIntForUser(contentResolver, "minors_mode", 0, dualUserId);
                int value2 = Settings.Secure.getInt(contentResolver, "minors_mode", 0);
                if (intForUser2 != value2) {
                    Settings.Secure.putIntForUser(contentResolver, "minors_mode", value2, dualUserId);
                }
            }
            if (syncAgeRange) {
                int intForUser3 = Settings.Secure.getIntForUser(contentResolver, "minors_mode_age_range", 0, dualUserId);
                int value3 = Settings.Secure.getInt(contentResolver, "minors_mode_age_range", 0);
                if (intForUser3 != value3) {
                    Settings.Secure.putIntForUser(contentResolver, "minors_mode_age_range", value3, dualUserId);
                }
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public static void setMinorModeEnabled(Context context, boolean enabled) {
        ContentResolver contentResolver = context.getContentResolver();
        // The value is written before notifying, so observers of the URI read the new state.
        Settings.Secure.putInt(contentResolver, "minors_mode_enabled", enabled ? 1 : 0);
        contentResolver.notifyChange(Uri.parse(Settings.Secure.CONTENT_URI + "/minors_mode_enabled"), null, 32768);
        // health_verify_enabled mirrors the same flag: 1 when enabled, 0 when not.
        Settings.Secure.putInt(contentResolver, "health_verify_enabled", !enabled ? 0 : 1);
        // The enabled and support values are copied to the dual user; the age range is left to
        // setMinorModeAgeRange.
        syncMinorModeSettings(context, true, true, false);
    }

    public static void startVerifyPasswordActivity(Activity activity, int requestCode, String from) {
        Intent intent = new Intent();
        // Prefers this app's own verify screen and targets the iqoo.secure one only when that
        // package is absent. The result returns to the caller under requestCode.
        if (isPackageInstalled(activity, "com.vivo.garrivik.local")) {
            intent.setComponent(new ComponentName("com.vivo.garrivik.local", "com.vivo.garrivik.local.view.VertifyPasswordActivity"));
        } else {
            intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.timemanager.view.VertifyPasswordActivity"));
        }
        intent.putExtra("from", from);
        try {
            // A missing target activity or any other start failure is only logged, so the caller
            // gets no result in that case.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            GarriVikLog.error(logTag, "" + e.getMessage());
        }
    }

    @SuppressLint({"WrongConstant"})
    public static void setMinorModeAgeRange(Context context, int ageRange) {
        ContentResolver contentResolver = context.getContentResolver();
        Settings.Secure.putInt(contentResolver, "minors_mode_age_range", ageRange);
        contentResolver.notifyChange(Uri.parse(Settings.Secure.CONTENT_URI + "/minors_mode_age_range"), null, 32768);
        // Only the age range is copied to the dual user here.
        syncMinorModeSettings(context, false, false, true);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static boolean isChildRole(Context context) {
        return TimeManagerPrefs.isChildRole(context);
    }

    public static boolean isMinorMode(Context context) {
        return isMinorModeEnabled(context);
    }

    public static boolean isMinorsMode(Context context) {
        return isMinorModeEnabled(context);
    }

    public static boolean isMinorModeEnable(Context context) {
        return isMinorModeEnabled(context);
    }

    public static boolean isMinorsModeEnable(Context context) {
        return isMinorModeEnabled(context);
    }

    public static boolean isMinorsModeSupport(Context context) {
        return isMinorModeSupported(context);
    }

    /** The password check is asked at once (health_verify_enabled, kept by setMinorModeEnabled). */
    public static boolean isVerifyEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "health_verify_enabled", 0) == 1;
    }

    /** Reads the installed apps again (dropping the cached list when clearCache). */
    public static void refreshAppList(Context context, boolean clearCache, boolean withSettings, boolean notify) {
        if (clearCache) {
            TimeManagerUtils.allInstalledApps.clear();
        }
        TimeManagerUtils.getAllInstalledApps(context);
    }

    /** The user is under age (the account says not adult). */
    public static boolean isNonage(Context context) {
        // A null answer from isAdultUser counts as not under age.
        Boolean adult = CommonUtils.isAdultUser(context);
        return adult != null && !adult;
    }
}
