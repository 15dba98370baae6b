package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;

/**
 * The time manager's settings of the child device: role, passwords, switches (those of
 * {@link TimeManagerPrefs}) and the install/uninstall restriction flags the system reads.
 */
public class ChildModeUtils extends TimeManagerPrefs {
    private static final String TAG = "ChildModeUtils";
    private static final String PREF = "TimeManagerValues";
    private static final String KEY_INSTALL_RESTRICT = "time_manager_install_restrict";
    private static final String KEY_UNINSTALL_RESTRICT = "time_manager_uninstall_restrict";
    private static final String KEY_SYSTEM_INSTALL_RESTRICT = "time_manager_system_install_restrict";
    private static final String KEY_TIME_MANAGER_STATUS = "key_time_manager_status";
    private static final String KEY_MODE = "key_time_manager_mode";
    private static final String KEY_MODE_CONFIRMED = "key_time_manager_mode_confirmed";
    private static final String KEY_FUNCTION_OPEN_FLAG = "key_time_manager_function_open_flag";
    private static final String KEY_UPLOADED_APPS_VERSION = "uploaded_apps_version";
    private static final String KEY_UPLOADED_APP_TYPES = "uploaded_app_types";

    /** The bind state is the role of this device (2: child device bound to a parent). */
    public static int getBindState(Context context) {
        return getTimeManagerRole(context);
    }

    /** 2 when this device is managed by the parent (child role), else the saved role. */
    public static int getDeviceMode(Context context) {
        return getTimeManagerRole(context);
    }

    public static boolean isInChildMode(Context context) {
        return isChildrenModeEnabled(context);
    }

    public static boolean hasPassword(Context context) {
        return hasAnyPassword(context);
    }

    /** Stop-time mode chosen on this device: 0 not chosen, 1 chosen. */
    public static int getMode(Context context) {
        return SharedPreferencesUtils.getInt2(context, KEY_MODE, 0, PREF);
    }

    public static void setMode(Context context, int mode) {
        SharedPreferencesUtils.putInt2(context, KEY_MODE, mode, PREF);
        SharedPreferencesUtils.putBoolean2(context, KEY_MODE_CONFIRMED, true, PREF);
    }

    public static boolean isModeConfirmed(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, KEY_MODE_CONFIRMED, false, PREF);
    }

    public static void setTimeManagerStatus(Context context, int status) {
        SharedPreferencesUtils.putInt2(context, KEY_TIME_MANAGER_STATUS, status, PREF);
    }

    public static void setFunctionOpenFlag(long flag) {
        Context context = CommonAppFeature.getInstance();
        SharedPreferencesUtils.putLong2(context, KEY_FUNCTION_OPEN_FLAG, flag, PREF);
    }

    /** Forgets what was uploaded, so everything is uploaded again. */
    public static void clearUploadRecords(Context context) {
        setUploadApps(context, false);
        SharedPreferencesUtils.putString2(context, KEY_UPLOADED_APPS_VERSION, "", PREF);
        SharedPreferencesUtils.putString2(context, KEY_UPLOADED_APP_TYPES, "", PREF);
    }

    /** Saves the security question, its answer and the password received from the parent. */
    public static void saveSecurityQuestionAndPassword(Context context, String question, String answer,
                                                       String password, boolean enableEncryption) {
        if (!TextUtils.isEmpty(password) && password.length() == 6) {
            saveProblemAnswerAndSixDigitPassword(context, question, answer, password, enableEncryption);
        } else {
            saveProblemAnswerAndPassword(context, question, answer, password, enableEncryption);
        }
    }

    private static int getSecureInt(Context context, String key, int def) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), key, def);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getSecureInt " + key + ": " + e.getMessage());
            return def;
        }
    }

    private static void putSecureInt(Context context, String key, int value) {
        try {
            Settings.Secure.putInt(context.getContentResolver(), key, value);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "putSecureInt " + key + ": " + e.getMessage());
        }
    }

    /** Install restriction set by the parent (1 = installs need approval). */
    public static boolean isInstallRestrictEnable(Context context) {
        return getSecureInt(context, KEY_INSTALL_RESTRICT, 0) == 1;
    }

    public static void setInstallRestrict(Context context, int install) {
        putSecureInt(context, KEY_INSTALL_RESTRICT, install);
    }

    public static boolean isUninstallRestrictEnable(Context context) {
        return getSecureInt(context, KEY_UNINSTALL_RESTRICT, 0) == 1;
    }

    public static void setUninstallRestrict(Context context, int uninstall) {
        putSecureInt(context, KEY_UNINSTALL_RESTRICT, uninstall);
    }

    public static boolean isSystemInstallRestrictEnable(Context context) {
        return getSecureInt(context, KEY_SYSTEM_INSTALL_RESTRICT, 0) == 1;
    }

    public static void setSystemInstallRestrictEnable(Context context, boolean enable) {
        putSecureInt(context, KEY_SYSTEM_INSTALL_RESTRICT, enable ? 1 : 0);
    }
}
