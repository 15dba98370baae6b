/*
 * Keeps the time manager's state in two kinds of storage: app preferences, read and written
 * through SharedPreferencesUtils under the store names PREF_NAME and KEEP_PREF_NAME, and
 * device-wide Settings.Secure, Settings.System and Settings.Global values. Most methods are typed
 * getters and setters over one key with a fixed default. A few combine steps. setTimeManagerRole
 * and applyPeopleRole compare a new role with the one saved in Settings.Secure, then start child
 * features or change password state. The password savers hash with SHA-256 through digestHex and
 * raise the Secure password flags through setTimeManagePasswordTag, while
 * checkAndClearLostPassword and initPasswordSingleStatus45 later bring those flags back in line
 * with the stored hashes. The parent list cache is Java-serialized and Base64-encoded into a
 * string, and mode info and zero-app maps are stored as JSON.
 */
package com.vivo.garrivik.local.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.bean.GlobalModelBean;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import babycare2.MinorsModeManager;
import router.RouterHelper;

/**
 * Every member is static, and savedDateKey is the only field that is not final, so each call goes
 * straight to the preference store or to the Settings tables.
 */
public class TimeManagerPrefs {
    private static final String TAG = "TMPrefManagerUtil";

    /**
     * Main preference store; nearly every preference here, including the generic getBoolean and
     * setBoolean pair and the private getInt and putInt helpers, is kept under this name.
     */
    private static final String PREF_NAME = "TimeManagerValues";

    /**
     * Second preference store, holding the tips-displayed flags and the default_data_inited flag,
     * kept apart from the main store.
     */
    private static final String KEEP_PREF_NAME = "KeepValues";

    /**
     * Preference key of the stored password: an upper-case SHA-256 hex string when it was saved
     * with encryption. Any non-empty value makes hasTimeManagePassword true.
     */
    private static final String KEY_TIME_MANAGE_PASSWORD = "time_manage_password";
    /**
     * Preference key of the six-digit password, read by hasSixDigitPassword and chosen by
     * checkTimeManagePassword when six digits are requested and a value exists.
     */
    private static final String KEY_TIME_MANAGE_PASSWORD_SIX_DIGIT = "time_manage_password_six_digit";

    /**
     * Settings.Secure flag that a password is set. setTimeManagePasswordTag writes it as 1, while
     * applyPeopleRole and clearTimeManagePassAndProblem write it as 0. isTimeManagerPasswordSet
     * treats only 1 as set.
     */
    private static final String KEY_TIME_MANAGER_PASSWORD = "key_time_manager_password";
    private static final String KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS = "key_time_manager_password_single_status";
    /**
     * Settings.Secure flag that initPasswordSingleStatus45 reads with a default of -1, so an
     * absent key means it has not been initialised yet.
     */
    private static final String KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45 =
            "key_time_manager_password_single_status_45";

    /**
     * Settings.Secure switch of the function; isTimeManagerFunctionOn treats only the value 1 as
     * on.
     */
    private static final String KEY_TIME_MANAGER_FUNCTION_SWITCH = "key_time_manager_function_switch";

    private static final String KEY_FUNCTION_OPEN_TIME = "key_time_manager_function_open_time";

    private static final String KEY_TIME_MANAGER_SWITCH_OPEN_TIME_SET_BY_USER =
            "time_manager_switch_open_time_set_by_user";

    /**
     * Settings.Secure key of the role. The checks below treat 2 as child and 1 as parent, and 0 is
     * returned when the key is absent.
     */
    private static final String KEY_TIME_MANAGER_ROLE = "key_time_manager_role";

    private static final String KEY_KEEP_APP_LIMITS_TIPS_DISPLAYED = "key_app_limits_tips_displayed";

    private static final String KEY_DEVICE_LIMITS_TIPS_DISPLAYED = "key_device_limits_tips_displayed";

    private static final String KEY_TIME_MANAGER_WEEK_REPORT_SWITCH =
            "key_time_manager_week_report_switch";

    private static final String KEY_TIME_MANAGER_RESET_TOP = "key_time_manager_reset_top";

    private static final String KEY_TIME_MANAGER_NEED_PASSWORD_DIALOG =
            "key_time_manager_need_password_dialog";

    private static final String FIRST_TM_PROBLEM = "first_tm_problem";
    private static final String FIRST_TM_ANSWER = "first_tm_answer";

    private static final String KEY_NEED_SHOW_PASSWORD_BANNER_TIP =
            "need_show_password_banner_tip";

    private static final String KEY_TIME_MANAGER_UPDATE_STORE_TYPE_RESULT =
            "key_time_manager_update_store_type_result";

    private static final String FIRST_SYNC_CONFIG_DATA = "first_sync_config_data";

    private static final String HAD_POST_FENCE_EVENT = "had_post_fence_event";

    private static final String LAST_ACCOUNT_FOR_LOCATION_NOTIFY =
            "last_account_for_location_notify";

    private static final String LAST_SEND_GET_LOCATION_NOTIFY_TIME =
            "last_send_get_location_notify_time";

    private static final String LAST_NOTIFY_FORBID_ERROR_TIME = "last_notify_forbid_error_time";

    private static final String HAD_TEMP_OPEN_LOCATION_SERVICE_MODE =
            "had_temp_open_location_service_mode";

    private static final String HAD_CHECKED_NO_LONGER_SHOW = "had_checked_no_longer_show";

    private static final String KEY_DEVOTE_DETECTION_SWITCH = "key_devote_detection_switch";

    private static final String DEVOTED_DETECTION_GUIDING_SHOWED = "devoted_detection_guiding_showed";

    private static final String HISTORICAL_PATH = "historical_path";

    private static final String CHILD_FIRST_CLOSE_LOCATION_SERVICE =
            "child_first_close_location_service";

    private static final String APPLY_FOR_MORE_TIME_APP_LIST = "apply_for_more_time_app_list";

    private static final String NEED_UPLOAD_APPS_VERSION = "need_upload_apps_version";

    private static final String NEED_UPLOAD_CHILD_IS_ADULT = "need_upload_child_is_adult";

    private static final String RECENT_MINOR_MODE_PKG_INFO = "recent_minor_mode_pkg_info";

    private static final String IS_ALTER_HEALTH_REMIND_SETTING = "is_alter_health_remind_setting";

    private static final String RELIEVE_MINOR_MANAGE_WHITE_LIST = "relieve_minor_manage_white_list";

    private static final String MINOR_MODE_DIALOG_NOT_REMIND = "minor_mode_dialog_not_remind";

    /**
     * The key string ends with a space, and that exact string is what gets stored. Changing it
     * would leave values written under the old key unread.
     */
    private static final String MINOR_MODE_CHILD_BIRTHDAY = "minor_mode_child_birthday ";

    private static final String MINORS_MODE_INFO = "minors_mode_info";

    private static final String NORMAL_MODE_INFO = "normal_mode_info";

    private static final String INSTALL_UNIFIED_CONFIG_ENABLE = "install_unified_config_enable";

    private static final String UNINSTALL_UNIFIED_CONFIG_ENABLE = "uninstall_unified_config_enable";

    private static final String CONTACT_RESTRICT_UNIFIED_CONFIG_ENABLE =
            "contact_restrict_unified_config_enable";

    private static final String IS_NOT_PULL_CONFIG = "is_not_pull_config";

    private static final String MULTI_STOP_TIME_SUPPORT = "multi_stop_time_support";

    private static final String TIME_FOR_SUPPORT_NEW_TOTAL_TIME =
            "time_for_support_new_total_time";

    private static final String INSTALL_SERVER_ENABLE = "install_server_enable";

    private static final String UNINSTALL_SERVER_ENABLE = "uninstall_server_enable";

    private static final String SYSTEM_OFF_AUDIO_PLAY = "system_off_audio_play";

    private static final String AVAILABLE_TIME_CALCULATE_ERROR_DATE =
            "available_time_calculate_error_date";

    private static final String CURRENT_DEVICE_IS_STOP_GUARD = "current_device_is_stop_guard";

    private static final String GUARD_STOP_FUNCTION_IS_USABLE = "guard_stop_function_is_usable";

    private static final String UPLOAD_APPS = "upload_apps";
    private static final String HAD_CHECKED_SAVE_MINOR_MODE_DATA = "had_checked_save_minor_mode_data";

    private static final String PARENT_LIST_CACHE = "PARENT_LIST_CACHE";

    private static final String SLEEP_MODE_STATE = "sleep_mode_state";

    private static final String SYNCHRONIZE_PWD = "synchronize_pwd";

    private static final String COUNT_DOWN_TIME = "count_down_time";

    private static final String HIBOARD_ENABLE = "hiboard_enable";

    /**
     * These three keys begin with an apostrophe, which is part of the stored key name, so readers
     * must use the same constants.
     */
    private static final String ZERO_FORE_NORMAL_APP = "'zero_fore_normal_app";
    private static final String ZERO_FORE_DUAL_APP = "'zero_fore_dual_app";
    private static final String ZERO_SPECIAL_APP = "'zero_special_app";

    private static final String FIRST_ACCESS = "key_family_care_local_first_access";

    private static final String FAMILY_CARE_LOCAL_FIRST_BOOT = "key_family_care_local_first_boot";

    private static final String HAD_CLICK_NO_LONGER_TIPS = "had_click_no_longer_tips";

    private static final String HEALTH_CONTACT_ALLOW = "health_contact_allow";

    private static final String HEALTH_CONTACT_EDIT_ALLOW = "health_contact_edit_allow";

    private static final String HEALTH_USE_INSTALL_ENABLE = "health_use_install_enable";

    private static final String HEALTH_INSTALL_SUPPORT = "health_install_support";

    private static final String HEALTH_UNINSTALL_SUPPORT = "health_uninstall_support";

    private static final String CHILDREN_MODE_ENABLE = "vivo_children_mode_enable";

    /**
     * Router path resolved in applyPeopleRole to get the service whose startChildFeature is called
     * on a change to role 2.
     */
    private static final String PATH_BABY_CARE_COMMON_MODULE = "/baby/care/common/module/service";

    /**
     * Public and mutable. saveTodayDate, clearSavedDate, getSavedDate and isSavedDateToday all
     * read it at call time, so reassigning it moves all four to another preference key at once.
     */
    public static String savedDateKey = AVAILABLE_TIME_CALCULATE_ERROR_DATE;

    /**
     * 未成人账号下是否勾选不再提示
     */
    public static boolean isMinorModeDialogNotRemind(Context context) {
        // Default false: until the box is ticked and saved, the dialog counts as not dismissed.
        return SharedPreferencesUtils.getBoolean2(context, MINOR_MODE_DIALOG_NOT_REMIND, false, PREF_NAME);
    }

    /**
     * 未成人账号下是否勾选不再提示
     */
    public static void setMinorModeDialogNotRemind(Context context, boolean value) {
        SharedPreferencesUtils.putBoolean2(context, MINOR_MODE_DIALOG_NOT_REMIND, value, PREF_NAME);
    }

    public static String getRecentMinorModePkgInfo(Context context) {
        return SharedPreferencesUtils.getString2(context, RECENT_MINOR_MODE_PKG_INFO, "", PREF_NAME);
    }

    public static void setRecentMinorModePkgInfo(Context context, String value) {
        SharedPreferencesUtils.putString2(context, RECENT_MINOR_MODE_PKG_INFO, value, PREF_NAME);
    }

    public static boolean isMultiStopTimeSupported(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, MULTI_STOP_TIME_SUPPORT, false, PREF_NAME);
    }

    public static void setMultiStopTimeSupported(Context context) {
        // The method has no parameter: it can only write true, and nothing here sets the flag back
        // to false.
        SharedPreferencesUtils.putBoolean2(context, MULTI_STOP_TIME_SUPPORT, true, PREF_NAME);
    }

    public static boolean isAlterHealthRemindSetting(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, IS_ALTER_HEALTH_REMIND_SETTING, false, PREF_NAME);
    }

    public static void setAlterHealthRemindSetting(Context context, boolean value) {
        SharedPreferencesUtils.putBoolean2(context, IS_ALTER_HEALTH_REMIND_SETTING, value, PREF_NAME);
    }

    public static String getRelieveMinorManageWhiteList(Context context) {
        return SharedPreferencesUtils.getString2(context, RELIEVE_MINOR_MANAGE_WHITE_LIST, "", PREF_NAME);
    }

    public static void setRelieveMinorManageWhiteList(Context context, String value) {
        SharedPreferencesUtils.putString2(context, RELIEVE_MINOR_MANAGE_WHITE_LIST, value, PREF_NAME);
    }

    public static void setInstallUnifiedConfigEnable(Context context, boolean value) {
        // Preference copy of the flag. setInstallUnifiedConfig writes a separate Settings.System
        // value under the same key name, and the two are not kept in sync here.
        SharedPreferencesUtils.putBoolean2(context, INSTALL_UNIFIED_CONFIG_ENABLE, value, PREF_NAME);
    }

    public static boolean isInstallUnifiedConfigEnabled(Context context) {
        // Defaults to true, so a key that was never written reads as enabled.
        return SharedPreferencesUtils.getBoolean2(context, INSTALL_UNIFIED_CONFIG_ENABLE, true, PREF_NAME);
    }

    public static boolean isInstallUnifiedConfigSet(Context context) {
        // The Settings.System default of -1 stands for "absent" and counts as set. Only an
        // explicit 0 gives false, so for example 1 gives true and -1 gives true.
        int result = Settings.System.getInt(context.getContentResolver(), INSTALL_UNIFIED_CONFIG_ENABLE, -1);
        return result != 0;
    }

    public static void setInstallUnifiedConfig(Context context, boolean value) {
        // Stored as 1 or 0 in Settings.System, which the check above reads back with != 0.
        Settings.System.putInt(context.getContentResolver(), INSTALL_UNIFIED_CONFIG_ENABLE, value ? 1 : 0);
    }

    public static void setUninstallUnifiedConfigEnable(Context context, boolean value) {
        SharedPreferencesUtils.putBoolean2(context, UNINSTALL_UNIFIED_CONFIG_ENABLE, value, PREF_NAME);
    }

    public static boolean isUninstallUnifiedConfigEnabled(Context context) {
        // Defaults to true when never written, like the install counterpart.
        return SharedPreferencesUtils.getBoolean2(context, UNINSTALL_UNIFIED_CONFIG_ENABLE, true, PREF_NAME);
    }

    public static boolean isUninstallUnifiedConfigSet(Context context) {
        // The same != 0 rule as the install check: an absent key (-1) and 1 both read as true.
        int result = Settings.System.getInt(context.getContentResolver(), UNINSTALL_UNIFIED_CONFIG_ENABLE, -1);
        return result != 0;
    }

    public static void setUninstallUnifiedConfig(Context context, boolean value) {
        Settings.System.putInt(context.getContentResolver(), UNINSTALL_UNIFIED_CONFIG_ENABLE, value ? 1 : 0);
    }

    public static boolean isContactRestrictUnifiedConfigSet(Context context) {
        // Absent (-1) and 1 both read as true, and only a stored 0 gives false.
        int result = Settings.System.getInt(context.getContentResolver(), CONTACT_RESTRICT_UNIFIED_CONFIG_ENABLE, -1);
        return result != 0;
    }

    public static void setContactRestrictUnifiedConfig(Context context, boolean value) {
        Settings.System.putInt(context.getContentResolver(), CONTACT_RESTRICT_UNIFIED_CONFIG_ENABLE, value ? 1 : 0);
    }

    public static void setContactRestrictUnifiedConfigEnable(Context context, boolean isEnable) {
        // Preference value under the same key string as the Settings.System value written by
        // setContactRestrictUnifiedConfig. They are two separate stores.
        SharedPreferencesUtils.putBoolean2(context, CONTACT_RESTRICT_UNIFIED_CONFIG_ENABLE, isEnable, PREF_NAME);
    }

    public static boolean isContactRestrictUnifiedConfigEnable(Context context) {
        // Defaults to true when never written.
        return SharedPreferencesUtils.getBoolean2(context, CONTACT_RESTRICT_UNIFIED_CONFIG_ENABLE,
                true, PREF_NAME);
    }

    public static boolean isNotPullConfig(Context context) {
        // Default false, which isAllConfigPulled turns into "all pulled" for a key that was never
        // written.
        return SharedPreferencesUtils.getBoolean2(context, IS_NOT_PULL_CONFIG, false, PREF_NAME);
    }

    public static boolean setNotPullConfig(Context context, boolean value) {
        // Returns whatever putBoolean2 reports about the write.
        return SharedPreferencesUtils.putBoolean2(context, IS_NOT_PULL_CONFIG, value, PREF_NAME);
    }

    /**
     * 保存成人账号模式信息
     */
    public static void saveNormalModeInfo(Context context, GlobalModelBean normalModeBean) {
        // Stored as JSON text; getNormalModeInfo parses it back with GlobalModelBean as the target
        // class.
        SharedPreferencesUtils.putString2(context, NORMAL_MODE_INFO, GsonUtil.toJson(normalModeBean), PREF_NAME);
    }

    /**
     * 获取成人账号模式信息
     */
    public static GlobalModelBean getNormalModeInfo(Context context) {
        String jsonStr = getNormalModeInfoString(context);
        // An empty string is the default when nothing was saved, so an unsaved entry gives null
        // without any parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return GsonUtil.fromJsonClass(jsonStr, GlobalModelBean.class);
    }

    public static String getNormalModeInfoString(Context context) {
        return SharedPreferencesUtils.getString2(context, NORMAL_MODE_INFO, "", PREF_NAME);
    }

    /**
     * 保存未成人账号模式信息
     */
    public static void saveMinorsModeInfo(Context context, GlobalModelBean minorsModeBean) {
        // A null bean is stored as an empty string, which getMinorsModeBean later turns back into
        // null.
        if (minorsModeBean == null){
            SharedPreferencesUtils.putString2(context, MINORS_MODE_INFO, "", PREF_NAME);
            return;
        }
        SharedPreferencesUtils.putString2(context, MINORS_MODE_INFO, GsonUtil.toJson(minorsModeBean), PREF_NAME);
    }

    /**
     * 获取未成人信息
     */
    public static GlobalModelBean getMinorsModeBean(Context context) {
        String jsonStr = getMinorsModeInfo(context);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return GsonUtil.fromJsonClass(jsonStr, GlobalModelBean.class);
    }

    public static String getMinorsModeInfo(Context context) {
        return SharedPreferencesUtils.getString2(context, MINORS_MODE_INFO, "", PREF_NAME);
    }

    public static String getMinorModeChildBirthday(Context context) {
        return SharedPreferencesUtils.getString2(context, MINOR_MODE_CHILD_BIRTHDAY, "", PREF_NAME);
    }

    public static void setMinorModeChildBirthday(Context context, String value) {
        SharedPreferencesUtils.putString2(context, MINOR_MODE_CHILD_BIRTHDAY, value, PREF_NAME);
    }

    public static void setTimeForSupportNewTotalTime(long time) {
        // Uses the application context from CommonAppFeature, so no Context parameter is needed.
        // The getter below has a default of 0 for "never set".
        SharedPreferencesUtils.putLong2(CommonAppFeature.getInstance(), TIME_FOR_SUPPORT_NEW_TOTAL_TIME,
                time, PREF_NAME);
    }

    public static long getTimeForSupportNewTotalTime() {
        return SharedPreferencesUtils.getLong2(CommonAppFeature.getInstance(),
                TIME_FOR_SUPPORT_NEW_TOTAL_TIME, 0, PREF_NAME);
    }

    public static void setInstallServerEnable(Context context, int enable) {
        // The int is stored exactly as given; the getter returns 0 when it was never set.
        SharedPreferencesUtils.putInt2(context, INSTALL_SERVER_ENABLE, enable, PREF_NAME);
    }

    public static int getInstallServerEnable(Context context) {
        return SharedPreferencesUtils.getInt2(context, INSTALL_SERVER_ENABLE, 0, PREF_NAME);
    }

    public static void setUninstallServerEnable(Context context, int enable) {
        SharedPreferencesUtils.putInt2(context, UNINSTALL_SERVER_ENABLE, enable, PREF_NAME);
    }

    public static int getUninstallServerEnable(Context context) {
        return SharedPreferencesUtils.getInt2(context, UNINSTALL_SERVER_ENABLE, 0, PREF_NAME);
    }

    public static void setSystemOffAudioPlay(Context context, int playAudio){
        try {
            // A write to Settings.Secure that the app is not allowed to make throws. The exception
            // is caught here and logged, so the caller carries on.
            Settings.Secure.putInt(context.getContentResolver(), SYSTEM_OFF_AUDIO_PLAY, playAudio);
            GarriVikLog.e(TAG, "setSystemOffAudioPlay " + playAudio);
        } catch (Exception e){
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static int getCurrentDeviceIsStopGuard(Context context) {
        // Default 0. isCurrentDeviceStopGuard counts only 1 as stopped.
        return SharedPreferencesUtils.getInt2(context, CURRENT_DEVICE_IS_STOP_GUARD, 0, PREF_NAME);
    }

    public static void setCurrentDeviceStopGuard(Context context, int stopGuard) {
        SharedPreferencesUtils.putInt2(context, CURRENT_DEVICE_IS_STOP_GUARD, stopGuard, PREF_NAME);
    }

    public static void saveTodayDate(Context context) {
        // Stores today's date as formatted by TimeUtils.formatDate. isSavedDateToday formats the
        // current time with the same call, so the two strings are only comparable while both use
        // that formatter.
        String today = TimeUtils.formatDate(System.currentTimeMillis());
        SharedPreferencesUtils.putString2(context, savedDateKey, today, PREF_NAME);
    }

    public static void clearSavedDate(Context context) {
        // Clearing writes an empty string rather than removing the key; isSavedDateToday treats
        // that as "no date".
        SharedPreferencesUtils.putString2(context, savedDateKey, "", PREF_NAME);
    }

    public static boolean isSavedDateToday(Context context) {
        try {
            String savedDate = getSavedDate(context);
            // An empty saved date gives false at once, before today's date is formatted.
            if (TextUtils.isEmpty(savedDate)) {
                return false;
            }
            String today = TimeUtils.formatDate(System.currentTimeMillis());
            // Only an exact string match counts. A date saved on an earlier day gives false, and
            // so does any exception thrown while reading or formatting, since the catch below
            // swallows it.
            if (TextUtils.equals(today, savedDate)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String getSavedDate(Context context) {
        return SharedPreferencesUtils.getString2(context, savedDateKey, "", PREF_NAME);
    }

    public static void setGuardStopFunctionUsable(Context context, boolean isUsable) {
        SharedPreferencesUtils.putBoolean2(context, GUARD_STOP_FUNCTION_IS_USABLE, isUsable, PREF_NAME);
    }

    /**
     * @return guard_stop_function_is_usable默认值true, 表示停用功能可用
     */
    public static boolean isGuardStopFunctionUsable(Context context) {
        // Unlike most boolean flags here, this one defaults to true.
        return SharedPreferencesUtils.getBoolean2(context, GUARD_STOP_FUNCTION_IS_USABLE, true, PREF_NAME);
    }

    public static void saveParentList(Context context, GetParentListBean.AllPeopleData data) {
        // A null list clears the cache by storing an empty string, which getParentList reads back
        // as null.
        if (data == null) {
            SharedPreferencesUtils.putString2(context, PARENT_LIST_CACHE, "", PREF_NAME);
            return;
        }
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream byteOut;
            byteOut = new ByteArrayOutputStream();
            // Java serialization: the object graph must be Serializable. Otherwise writeObject
            // throws, the exception is logged, and the old cached string stays as it was.
            out = new ObjectOutputStream(byteOut);
            out.writeObject(data);
            // Base64.DEFAULT wraps long output with line breaks, which the DEFAULT decoder in
            // getParentList accepts.
            SharedPreferencesUtils.putString2(context, PARENT_LIST_CACHE,
                    Base64.encodeToString(byteOut.toByteArray(), Base64.DEFAULT), PREF_NAME);
        } catch (Exception e) {
            GarriVikLog.e(TAG, e.toString());
        } finally {
            // Runs on success and on failure, so the object stream is closed on both paths.
            IOUtils.closeOutputStream(out);
        }
    }

    public static GetParentListBean.AllPeopleData getParentList(Context context){
        String parentListString = SharedPreferencesUtils.getString2(context, PARENT_LIST_CACHE, "", PREF_NAME);
        // No cache, or a cache cleared by saveParentList(null), gives null without decoding.
        if(TextUtils.isEmpty(parentListString)){
            return null;
        }
        ObjectInputStream oin = null;
        try {
            // Base64 reverses the encoding used in saveParentList, giving back the serialized
            // bytes.
            byte[] bytes = Base64.decode(parentListString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            oin = new ObjectInputStream(byteIn);
            Object object = oin.readObject();
            // The type check keeps a cached object of any other class from being returned; such an
            // object gives null.
            if (object instanceof GetParentListBean.AllPeopleData) {
                return (GetParentListBean.AllPeopleData) object;
            }
            return null;
        } catch (Exception e) {
            GarriVikLog.e(TAG, e.toString());
            return null;
        } finally {
            IOUtils.closeInputStream(oin);
        }
    }

    public static void setSleepModeState(Context context, boolean state) {
        SharedPreferencesUtils.putBoolean2(context, SLEEP_MODE_STATE, state, PREF_NAME);
    }

    public static boolean isSleepModeState(Context context){
        return SharedPreferencesUtils.getBoolean2(context, SLEEP_MODE_STATE, false, PREF_NAME);
    }

    /**
     * 上传app版本号开关，0为关闭，1为开启；默认为0
     */
    public static boolean isNeedUploadAppsVersionOff(Context context) {
        // Only the stored value 1 counts as on. The default 0 and any other number read as off, so
        // the method returns true for them.
        return SharedPreferencesUtils.getInt2(context, NEED_UPLOAD_APPS_VERSION, 0, PREF_NAME) != 1;
    }

    public static boolean isNeedUploadAppsVersion(Context context) {
        return SharedPreferencesUtils.putInt2(context, NEED_UPLOAD_APPS_VERSION, 1, PREF_NAME);
    }

    /**
     * 上传app版本号开关，0为关闭，1为开启；默认为0
     */
    public static void resetNeedUploadAppsVersion(Context context) {
        // Writes 0, which makes isNeedUploadAppsVersionOff return true again.
        SharedPreferencesUtils.putInt2(context, NEED_UPLOAD_APPS_VERSION, 0, PREF_NAME);
    }

    public static boolean isNeedUploadChildIsAdult(Context context) {
        // Default false. needCheckAdult also needs a birthday before it reports true.
        return SharedPreferencesUtils.getBoolean2(context, NEED_UPLOAD_CHILD_IS_ADULT, false, PREF_NAME);
    }

    public static void setNeedUploadChildIsAdult(Context context, boolean value) {
        SharedPreferencesUtils.putBoolean2(context, NEED_UPLOAD_CHILD_IS_ADULT, value, PREF_NAME);
    }

    public static void notifySpecialEventTimeUpdate(Context context) {
        try {
            // Writes 1 on every call. A failing Secure write is logged and ignored.
            Settings.Secure.putInt(context.getContentResolver(), "notify_special_event_time_update", 1);
            GarriVikLog.e(TAG, "notifySpecailEventTimeUpdate ");
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static String digestHex(String original, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset. A null original throws
            // NullPointerException here, and the catch below does not handle it.
            md.update(original.getBytes());
            byte[] bytes = md.digest();
            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0 to 255, so the byte -1 becomes
                // 255 and prints as "ff" instead of a negative value.
                int val = (bytes[i]) & 0xff;
                // Integer.toHexString drops leading zeros, so values below 16 get a "0" first. For
                // example, 0x0A becomes "0a" rather than "a", which keeps two characters per byte
                // and gives 64 characters for SHA-256.
                if (val < 0x10) {
                    hexValue.append("0");// NOSONAR
                }
                hexValue.append(Integer.toHexString(val));
            }
            original = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            GarriVikLog.e(TAG, "NoSuchAlgorithmException: " + e.getMessage());
        }
        // Upper-casing gives every stored hash the same case, which lets checkTimeManagePassword
        // compare with plain equals.
        return original.toUpperCase();
    }

    /**
     * Every password and security answer hashed in this class goes through this method, so saved
     * and checked values share one format.
     */
    public static String sha256(String original) { return digestHex(original, "SHA-256"); }

    public static void setTimeManagerRole(Context context, int value){
        GarriVikLog.i(TAG, "setTimeManagerRole value = " + value);
        // applyPeopleRole runs first, while the Secure role still holds the old value, so its own
        // comparison with getSavedRole sees whether the role changed.
        applyPeopleRole(context, value);
        // An unchanged role stops here, and the Secure value is not rewritten. applyPeopleRole
        // above has already run in that case too.
        if (value == getSavedRole(context)) {
            return;
        }
        // On a change to role 2, this clear runs after applyPeopleRole. It sets the Secure
        // password flags to 0 even if setTimeManagePasswordTag has just set them to 1, so 0 is
        // what remains.
        if (value == 2) {
            clearTimeManagePassAndProblem(context);
            // The call goes to the MinorsModeManager singleton after the local password state has
            // been cleared.
            MinorsModeManager.getInstance().closeMinorsModeCaseChildRole();
        }
        // Runs on every real role change, not only on a change to 2, and passes this app's own
        // package name.
        TimeManagerUtils.notifySearchIndexChange(context, context.getPackageName());
        try {
            // The role is stored last, so getSavedRole returns the old value to everything above.
            // A failing write is logged, and the new role is then not saved.
            Settings.Secure.putInt(context.getContentResolver(), KEY_TIME_MANAGER_ROLE, value);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Applies a role's side effects before the role is saved; only setTimeManagerRole calls it.
     */
    private static void applyPeopleRole(Context context, int value) {
        GarriVikLog.i(TAG, "setPeopleRole value = " + value);
        if (value == 2) {
            // The service is looked up through the router on each call and cast directly. The
            // module behind the path must be available, because startChildFeature below is called
            // on the result.
            IBabyCareCommonArouterService service =
                    (IBabyCareCommonArouterService) RouterHelper.getInstance().build(PATH_BABY_CARE_COMMON_MODULE).navigation();
            // This reads the role before setTimeManagerRole stores the new one. So beforeRole !=
            // value means an actual role change: the child's features start, and it is passed on
            // as a password reset.
            int beforeRole = getSavedRole(context);
            if (beforeRole != value) {
                // Only a real change to 2 starts the child features; calling again with role 2
                // skips this step.
                service.startChildFeature();
            }
            // 角色发生变化时按重置密码处理
            if (PackageUtils.isSupportLogoutVersion(context)) {
                setTimeManagePasswordTag(context, beforeRole != value);
            }
        } else {
            // For any role other than 2, when neither password is stored, both Secure password
            // flags are written as 0, which matches the empty preference values. These writes have
            // no try block, so a failure reaches the caller.
            if (!hasAnyPassword(context)) {
                ContentResolver cr = context.getContentResolver();
                Settings.Secure.putInt(cr, KEY_TIME_MANAGER_PASSWORD, 0);
                Settings.Secure.putInt(cr, KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS, 0);
            }
        }
    }

    public static void setTimeManagePasswordTag(Context context, boolean resetPwd) {
        GarriVikLog.v(TAG, "setTimeManagePasswordTag：" + resetPwd);
        ContentResolver cr = context.getContentResolver();
        // Both Secure flags become 1 whatever resetPwd is; resetPwd only decides whether the
        // notification below is sent.
        Settings.Secure.putInt(cr, KEY_TIME_MANAGER_PASSWORD, 1);
        Settings.Secure.putInt(cr, KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS, 1);
        // Automatic time and time zone are switched on and the stored countdown is reset to 0 on
        // every call, before the background task starts.
        enableAutoTime(context);
        setCountDownTime(context, 0L);
        // The notification runs on ThreadExecutor, so this method returns before it.
        // canNotifyPasswordReset is also checked on that thread, when the task runs.
        ThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (resetPwd && TimeManagerUtils.canNotifyPasswordReset(context)) {
                    TimeManagerUtils.notifyPasswordReset(context);
                }
            }
        });
    }

    public static void enableAutoTime(Context context) {
        // Writes the platform's "auto_time" and "auto_time_zone" Global settings as 1. Writing
        // Global settings needs a system permission, and the exception is not caught here.
        Settings.Global.putInt(context.getContentResolver(), "auto_time", 1);
        Settings.Global.putInt(context.getContentResolver(), "auto_time_zone", 1);
    }

    public static int getTimeManagerRole(Context context) {
        // Reads Settings.Secure on each call; nothing is cached here.
        return getSavedRole(context);
    }

    public static boolean isChildRole(Context context) {
        // Role 2 is the child role; 0 from an absent key or a failed read counts as not a child.
        boolean isChild = getTimeManagerRole(context) == 2;
        GarriVikLog.v(TAG, "isChild = " + isChild);
        return isChild;
    }

    public static boolean isTimeManagerFunctionOn(Context context) {
        try {
            // An absent key reads as 0, and only 1 counts as on. Any exception also gives false.
            int openStatus = Settings.Secure.getInt(
                    context.getContentResolver(),
                    KEY_TIME_MANAGER_FUNCTION_SWITCH,
                    0);
            return openStatus == 1;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
            return false;
        }
    }

    public static void setTimeManagerSwitchStatus(Context context, int onOff) {
        GarriVikLog.v(TAG, "setTimeManagerSwitchStatus status: " + onOff);
        try {
            Settings.Secure.putInt(context.getContentResolver(),
                    KEY_TIME_MANAGER_FUNCTION_SWITCH, onOff);
            // Only switching on (1) enables the provider and marks the device-limit tips as shown.
            // Other values only write the switch.
            if (onOff == 1) {
                //install time manager provider
                TimeManagerUtils.setTimeManagerProviderEnabled(context, true);
                setDeviceLimitsTipsDisplayed(context, true);
            }
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    public static boolean isWeekReportSwitchOn(Context context) {
        // Defaults to true: the weekly report is on until it is turned off.
        return SharedPreferencesUtils.getBoolean2(context, KEY_TIME_MANAGER_WEEK_REPORT_SWITCH, true, PREF_NAME);
    }

    public static void setWeekReportSwitch(Context context, boolean isOn) {
        SharedPreferencesUtils.putBoolean2(context, KEY_TIME_MANAGER_WEEK_REPORT_SWITCH, isOn, PREF_NAME);
    }

    public static boolean isDevotedDetectionSwitch(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, KEY_DEVOTE_DETECTION_SWITCH, false, PREF_NAME);
    }

    public static void setDevotedDetectionSwitch(Context context, boolean isOn) {
        SharedPreferencesUtils.putBoolean2(context, KEY_DEVOTE_DETECTION_SWITCH, isOn, PREF_NAME);
    }

    public static boolean isDevotedDetectionGuidingShowed(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, DEVOTED_DETECTION_GUIDING_SHOWED, false, PREF_NAME);
    }

    public static void setDevotedDetectionGuidingShowed(Context context, boolean showed) {
        SharedPreferencesUtils.putBoolean2(context, DEVOTED_DETECTION_GUIDING_SHOWED, showed, PREF_NAME);
    }

    public static boolean isResetTop(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, KEY_TIME_MANAGER_RESET_TOP, false, PREF_NAME);
    }

    public static void setResetTop(Context context, boolean isTop) {
        SharedPreferencesUtils.putBoolean2(context, KEY_TIME_MANAGER_RESET_TOP, isTop, PREF_NAME);
    }

    public static boolean isKeepAppLimitsTipsDisplayed(Context context){
        // Kept in the KEEP_PREF_NAME store, not in the main one.
        return SharedPreferencesUtils.getBoolean2(context, KEY_KEEP_APP_LIMITS_TIPS_DISPLAYED, false, KEEP_PREF_NAME);
    }

    public static void setKeepAppLimitsTipsDisplayed(Context context, boolean isEnabled) {
        SharedPreferencesUtils.putBoolean2(context, KEY_KEEP_APP_LIMITS_TIPS_DISPLAYED, isEnabled, KEEP_PREF_NAME);
    }

    public static boolean isDeviceLimitsTipsDisplayed(Context context){
        return SharedPreferencesUtils.getBoolean2(context, KEY_DEVICE_LIMITS_TIPS_DISPLAYED, false, KEEP_PREF_NAME);
    }

    public static void setDeviceLimitsTipsDisplayed(Context context, boolean isEnabled) {
        // The same KEEP_PREF_NAME store; setTimeManagerSwitchStatus also sets this flag to true
        // when the function is switched on.
        SharedPreferencesUtils.putBoolean2(context, KEY_DEVICE_LIMITS_TIPS_DISPLAYED, isEnabled, KEEP_PREF_NAME);
    }

    public static boolean setUploadApps(Context context, boolean enable) {
        return SharedPreferencesUtils.putBoolean2(context, UPLOAD_APPS, enable, PREF_NAME);
    }

    public static boolean isUploadApps(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, UPLOAD_APPS, false, PREF_NAME);
    }

    public static boolean getBoolean(Context context, String key) {
        // Generic access to the main store under any key. A caller's key that equals one of the
        // constants above reads or overwrites that value.
        return SharedPreferencesUtils.getBoolean2(context, key, false, PREF_NAME);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferencesUtils.putBoolean2(context, key, value, PREF_NAME);
    }

    public static void clearAllPrefs(Context context) {
        // No store name is passed, so which preferences are emptied is decided inside
        // SharedPreferencesUtils.
        SharedPreferencesUtils.clear(context);
    }

    /**
     * 保存密码问题和答案，enableEncryption为true时答案以SHA-256保存
     */
    public static void saveFirstProblemAndAnswer(Context context, String problem, String answer, boolean enableEncryption) {
        SharedPreferencesUtils.putString2(context, FIRST_TM_PROBLEM, problem, PREF_NAME);
        // The question is always stored as given. The answer is hashed only when enableEncryption
        // is true, so a plain answer is kept as plain text.
        SharedPreferencesUtils.putString2(context, FIRST_TM_ANSWER, enableEncryption ? sha256(answer) : answer, PREF_NAME);
    }

    public static void saveProblemAnswerAndPassword(Context context, String problem, String answer,
                                                    String password, boolean enableEncryption) {
        SharedPreferencesUtils.putString2(context, FIRST_TM_PROBLEM, problem, PREF_NAME);
        SharedPreferencesUtils.putString2(context, FIRST_TM_ANSWER, enableEncryption ? sha256(answer) : answer, PREF_NAME);
        // The question and answer are written first. The password save then raises the Secure
        // flags through setTimeManagePasswordTag.
        saveTimeManagePassword(context, password, enableEncryption);
    }

    public static void saveProblemAnswerAndSixDigitPassword(Context context, String problem, String answer,
                                                            String password, boolean enableEncryption) {
        SharedPreferencesUtils.putString2(context, FIRST_TM_PROBLEM, problem, PREF_NAME);
        SharedPreferencesUtils.putString2(context, FIRST_TM_ANSWER, enableEncryption ? sha256(answer) : answer, PREF_NAME);
        // The same steps as above, but the password goes to the six-digit key.
        saveSixDigitTimeManagePassword(context, password, enableEncryption);
    }

    /**
     * 保存管理密码
     */
    public static void saveTimeManagePassword(Context context, String timeManagePassword, boolean enableEncryption) {
        try {
            if (enableEncryption) {
                // Hashing happens before the comparison below, so an encrypted save compares the
                // new hash with the stored hash.
                timeManagePassword = sha256(timeManagePassword);
            }
            String tempPassword = SharedPreferencesUtils.getString2(context, KEY_TIME_MANAGE_PASSWORD,
                    "", PREF_NAME);
            // The old value is read before it is overwritten. An empty or different old value
            // counts as a reset, while the same value saved again (case ignored) does not. For
            // example, saving one password twice gives resetPwd true and then false.
            boolean isResetPwd = TextUtils.isEmpty(tempPassword) || !tempPassword.equalsIgnoreCase(timeManagePassword);
            GarriVikLog.v(TAG, "saveTimeManagePassword resetPwd：" + isResetPwd);
            SharedPreferencesUtils.putString2(context, KEY_TIME_MANAGE_PASSWORD, timeManagePassword, PREF_NAME);
            // The flags are raised, automatic time is turned on and the countdown is reset even
            // when isResetPwd is false; only the notification depends on it.
            setTimeManagePasswordTag(context, isResetPwd);
            // Checks the value just stored, so saving an empty password leaves
            // KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45 unchanged.
            if (hasTimeManagePassword(context)) {
                Settings.Secure.putInt(context.getContentResolver(),
                        KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, 1);
            }
        } catch (Exception e) {
            // The whole sequence shares one try block, so a failure at any step skips the steps
            // after it and is only logged.
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    public static void setCountDownTime(Context context, long countDown) {
        // setTimeManagePasswordTag writes 0 here on each password save; the getter also returns 0
        // when nothing was stored.
        SharedPreferencesUtils.putLong2(context, COUNT_DOWN_TIME, countDown, PREF_NAME);
    }

    public static long getCountDownTime(Context context) {
        return SharedPreferencesUtils.getLong2(context, COUNT_DOWN_TIME, 0, PREF_NAME);
    }

    public static boolean hasTimeManagePassword(Context context) {
        // Any non-empty value counts, whether it is a hash or plain text.
        return !TextUtils.isEmpty(SharedPreferencesUtils.getString2(context,
                KEY_TIME_MANAGE_PASSWORD, "", PREF_NAME));
    }

    public static void setSynchronizePwd(Context context, int onOff) {
        SharedPreferencesUtils.putInt2(context, SYNCHRONIZE_PWD, onOff, PREF_NAME);
    }

    public static int getSynchronizePwd(Context context) {
        // Default 0 when the switch was never stored.
        return SharedPreferencesUtils.getInt2(context, SYNCHRONIZE_PWD, 0, PREF_NAME);
    }

    /**
     * 保存6位管理密码
     */
    public static void saveSixDigitTimeManagePassword(Context context,
                                                      String sixDigitTimeManagePassword,
                                                      boolean enableEncryption) {
        try {
            if (enableEncryption) {
                // Hashed before the comparison below, as in saveTimeManagePassword.
                sixDigitTimeManagePassword = sha256(sixDigitTimeManagePassword);
            }
            String tempSixDigitPassword = SharedPreferencesUtils.getString2(context,
                    KEY_TIME_MANAGE_PASSWORD_SIX_DIGIT, "", PREF_NAME);
            // The reset decision looks only at the old six-digit value, not at the other password
            // key: empty or different means a reset.
            boolean isResetPwd = TextUtils.isEmpty(tempSixDigitPassword)
                    || !tempSixDigitPassword.equalsIgnoreCase(sixDigitTimeManagePassword);
            GarriVikLog.v(TAG, "saveSixDigitTimeManagePassword resetPwd：" + isResetPwd);
            SharedPreferencesUtils.putString2(context, KEY_TIME_MANAGE_PASSWORD_SIX_DIGIT,
                    sixDigitTimeManagePassword, PREF_NAME);
            setTimeManagePasswordTag(context, isResetPwd);
            // Rechecks the stored six-digit value before raising the flag, so an empty save leaves
            // the flag as it was.
            if (hasSixDigitPassword(context)) {
                Settings.Secure.putInt(context.getContentResolver(),
                        KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, 1);
            }
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    public static boolean hasFirstProblemAndAnswer(Context context) {
        String tempFirstProblem = SharedPreferencesUtils.
                getString2(context, FIRST_TM_PROBLEM, "", PREF_NAME);
        String tempFirstAnswer = SharedPreferencesUtils.
                getString2(context, FIRST_TM_ANSWER, "", PREF_NAME);

        // Both the question and the answer must be non-empty; either one alone counts as missing.
        return !TextUtils.isEmpty(tempFirstProblem) && !TextUtils.isEmpty(tempFirstAnswer);
    }

    public static boolean hasAnyPassword(Context context) {
        // Either password key is enough. Only when both are empty does applyPeopleRole clear the
        // Secure flags.
        return hasTimeManagePassword(context) || hasSixDigitPassword(context);
    }

    public static boolean hasSixDigitPassword(Context context) {
        return !TextUtils.isEmpty(SharedPreferencesUtils.getString2(context,
                KEY_TIME_MANAGE_PASSWORD_SIX_DIGIT, "", PREF_NAME));
    }

    public static int getNeedShowPasswordBannerTip(Context context){
        return SharedPreferencesUtils.getInt2(context,
                KEY_NEED_SHOW_PASSWORD_BANNER_TIP, 0, PREF_NAME);
    }

    public static void setNeedShowPasswordBannerTip(Context context, int value) {
        SharedPreferencesUtils.putInt2(context, KEY_NEED_SHOW_PASSWORD_BANNER_TIP, value, PREF_NAME);
    }

    public static int getNeedPasswordDialog(Context context) {
        return SharedPreferencesUtils.getInt2(context, KEY_TIME_MANAGER_NEED_PASSWORD_DIALOG, 0, PREF_NAME);
    }

    public static void setNeedPasswordDialog(Context context, int value) {
        SharedPreferencesUtils.putInt2(context, KEY_TIME_MANAGER_NEED_PASSWORD_DIALOG, value, PREF_NAME);
    }

    public static void setFirstSyncConfigData(Context context, boolean isFirstTime) {
        SharedPreferencesUtils.putBoolean2(context, FIRST_SYNC_CONFIG_DATA, isFirstTime, PREF_NAME);
    }

    public static boolean isFirstSyncConfigData(Context context) {
        // Defaults to true, so the first sync is assumed to be pending until it is set false.
        return SharedPreferencesUtils.getBoolean2(context, FIRST_SYNC_CONFIG_DATA, true, PREF_NAME);
    }

    public static void setHadPostFenceEvent(Context context, String value) {
        SharedPreferencesUtils.putString2(context, HAD_POST_FENCE_EVENT, value, PREF_NAME);
    }

    public static String getHadPostFenceEvent(Context context) {
        // An empty string means no event has been stored.
        return SharedPreferencesUtils.getString2(context, HAD_POST_FENCE_EVENT, "", PREF_NAME);
    }

    public static String getLastAccountForLocationNotify(Context context) {
        return SharedPreferencesUtils.getString2(context, LAST_ACCOUNT_FOR_LOCATION_NOTIFY, "", PREF_NAME);
    }

    public static void setLastAccountForLocationNotify(Context context, String value) {
        SharedPreferencesUtils.putString2(context, LAST_ACCOUNT_FOR_LOCATION_NOTIFY, value, PREF_NAME);
    }

    public static long getLastSendGetLocationNotifyTime(Context context) {
        // 0 stands for "never sent" when nothing was stored.
        return SharedPreferencesUtils.getLong2(context, LAST_SEND_GET_LOCATION_NOTIFY_TIME, 0, PREF_NAME);
    }

    public static void setLastSendGetLocationNotifyTime(Context context, long time) {
        SharedPreferencesUtils.putLong2(context, LAST_SEND_GET_LOCATION_NOTIFY_TIME, time, PREF_NAME);
    }

    public static long getLastNotifyForbidErrorTime(Context context) {
        // The same default of 0 when nothing was stored.
        return SharedPreferencesUtils.getLong2(context, LAST_NOTIFY_FORBID_ERROR_TIME, 0, PREF_NAME);
    }

    public static void setLastNotifyForbidErrorTime(Context context, long time) {
        SharedPreferencesUtils.putLong2(context, LAST_NOTIFY_FORBID_ERROR_TIME, time, PREF_NAME);
    }

    public static int getUpdateStoreTypeResult(Context context) {
        // Default 0. getAppTypeInitState and getAppTypeSyncMode both return this value unchanged.
        return SharedPreferencesUtils.getInt2(context,
                KEY_TIME_MANAGER_UPDATE_STORE_TYPE_RESULT, 0, PREF_NAME);
    }

    public static void setUpdateStoreTypeResult(Context context, int result) {
        SharedPreferencesUtils.putInt2(context,
                KEY_TIME_MANAGER_UPDATE_STORE_TYPE_RESULT, result, PREF_NAME);
    }

    public static boolean isHadTempOpenLocationServiceMode(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, HAD_TEMP_OPEN_LOCATION_SERVICE_MODE, false, PREF_NAME);
    }

    public static void setHadTempOpenLocationServiceMode(Context context, boolean hadTempOpen) {
        SharedPreferencesUtils.putBoolean2(context, HAD_TEMP_OPEN_LOCATION_SERVICE_MODE, hadTempOpen, PREF_NAME);
    }

    public static boolean isCurrentRoleChild() {
        // Uses the application context, so it can be called without a Context.
        int savedRole = getSavedRole(CommonAppFeature.getInstance());
        return savedRole == 2;
    }

    public static int getSavedRole(Context context) {
        // The role stays 0 when the key is absent or the read throws, so callers see no role
        // rather than an error.
        int role = 0;
        try {
            role = Settings.Secure.getInt(context.getContentResolver(),
                    KEY_TIME_MANAGER_ROLE, 0);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
        return role;
    }

    public static void clearTimeManagePassAndProblem(Context context) {
        GarriVikLog.i(TAG, "clearTimeManagePassAndProblem");
        // Clears with empty strings rather than removing keys; the has... checks treat empty as
        // missing.
        SharedPreferencesUtils.putString2(context, FIRST_TM_PROBLEM, "", PREF_NAME);
        SharedPreferencesUtils.putString2(context, FIRST_TM_ANSWER, "", PREF_NAME);
        SharedPreferencesUtils.putString2(context, KEY_TIME_MANAGE_PASSWORD, "", PREF_NAME);
        SharedPreferencesUtils.putString2(context, KEY_TIME_MANAGE_PASSWORD_SIX_DIGIT, "", PREF_NAME);
        ContentResolver cr = context.getContentResolver();
        // The Secure writes come after the preference writes and are not in a try block, so a
        // failing Secure write reaches the caller with the preferences already cleared.
        Settings.Secure.putInt(cr, KEY_TIME_MANAGER_PASSWORD, 0);
        Settings.Secure.putInt(cr, KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS, 0);
        // KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45 is written as 0, not removed, so
        // initPasswordSingleStatus45 finds it set and leaves it at 0.
        Settings.Secure.putInt(context.getContentResolver(),
                KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, 0);
    }

    public static boolean checkAndClearLostPassword(Context context) {
        GarriVikLog.i(TAG, "checkPasswordAndQuestionLossTodo");
        // A child device is never cleared here, and neither is a device whose Secure password flag
        // is not 1.
        if (getSavedRole(context) == 2 || !isTimeManagerPasswordSet(context)) {
            return false;
        }
        // State is kept when at least one password exists together with both the question and the
        // answer.
        if (hasAnyPassword(context) && hasFirstProblemAndAnswer(context)) {
            return false;
        }
        GarriVikLog.i(TAG, "checkPasswordAndQuestionLossTodo clearTimeManagePassAndProblem.");
        // Reached when the flag says 1 but part of the data is missing. For example, flag 1, a
        // stored password and an empty answer lead to a full clear and the method returns true.
        clearTimeManagePassAndProblem(context);
        return true;
    }

    public static boolean isTimeManagerPasswordSet(Context context) {
        try {
            int settingStatus = Settings.Secure.getInt(context.getContentResolver(),
                    KEY_TIME_MANAGER_PASSWORD, 0);
            // Only 1 counts. An absent key (0) or an exception gives false.
            return settingStatus == 1;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    public static boolean isPasswordSingleStatus45Set(Context context) {
        try {
            int settingStatus = Settings.Secure.getInt(context.getContentResolver(),
                    KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, 0);
            // Only 1 counts, as with the password flag.
            return settingStatus == 1;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    /**
     * 未初始化时按是否已有密码设置single_status_45
     */
    public static void initPasswordSingleStatus45(Context context) {
        try {
            // -1 is returned only when the key was never written, so an existing 0 or 1 is never
            // overwritten.
            if (Settings.Secure.getInt(context.getContentResolver(),
                    KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, -1) == -1) {
                // The initial value follows the stored passwords: 1 if either key is non-empty,
                // otherwise 0.
                if (hasAnyPassword(context)) {
                    Settings.Secure.putInt(context.getContentResolver(),
                            KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, 1);
                } else {
                    Settings.Secure.putInt(context.getContentResolver(),
                            KEY_TIME_MANAGER_PASSWORD_SINGLE_STATUS_45, 0);
                }
            }
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    public static void setFunctionOpenTime(Context context, long timeStamp, boolean isMinutes) {
        try {
            // The Secure timestamp is always written. With isMinutes true, the same value is also
            // copied to the preference key through setTimeManagerSwitchOpenTimeByUser.
            Settings.Secure.putLong(context.getContentResolver(), KEY_FUNCTION_OPEN_TIME, timeStamp);
            if (isMinutes) {
                setTimeManagerSwitchOpenTimeByUser(context, timeStamp);
            }
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    public static long getFunctionOpenTime(Context context) {
        try {
            // Returns 0 when the key is absent; an exception also ends in 0 below.
            return Settings.Secure.getLong(context.getContentResolver(),
                    KEY_FUNCTION_OPEN_TIME, 0);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
        return 0;
    }

    public static void setTimeManagerSwitchOpenTimeByUser(Context context, long counter) {
        // This value is only written here; the class has no getter for it.
        SharedPreferencesUtils.putLong2(context,
                KEY_TIME_MANAGER_SWITCH_OPEN_TIME_SET_BY_USER, counter, PREF_NAME);
    }

    public static void setChildFirstCloseLocationService(Context context, boolean flag) {
        SharedPreferencesUtils.putBoolean2(context, CHILD_FIRST_CLOSE_LOCATION_SERVICE, flag, PREF_NAME);
    }

    public static boolean isChildFirstCloseLocationService(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, CHILD_FIRST_CLOSE_LOCATION_SERVICE, false, PREF_NAME);
    }

    public static boolean setHistoricalPath(Context context, boolean isOn) {
        // Returns whatever putBoolean2 reports about the write.
        return SharedPreferencesUtils.putBoolean2(context, HISTORICAL_PATH, isOn, PREF_NAME);
    }

    public static boolean isHistoricalPath(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, HISTORICAL_PATH, false, PREF_NAME);
    }

    public static int getHealthContactAllow() {
        try {
            // Uses the application context. An absent key reads as 0, and failures are logged and
            // also give 0.
            return Settings.Secure.getInt(CommonAppFeature.getInstance().getContentResolver(),
                    HEALTH_CONTACT_ALLOW, 0);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
            return 0;
        }
    }

    public static void setHealthContactAllow(int allow) {
        try {
            // A failing write is logged and ignored.
            Settings.Secure.putInt(CommonAppFeature.getInstance().getContentResolver(),
                    HEALTH_CONTACT_ALLOW, allow);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static int getHealthContactEditAllow() {
        try {
            // The same default and failure handling as getHealthContactAllow.
            return Settings.Secure.getInt(CommonAppFeature.getInstance().getContentResolver(),
                    HEALTH_CONTACT_EDIT_ALLOW, 0);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
            return 0;
        }
    }

    public static void setHealthContactEditAllow(int allow) {
        try {
            Settings.Secure.putInt(CommonAppFeature.getInstance().getContentResolver(),
                    HEALTH_CONTACT_EDIT_ALLOW, allow);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static boolean isHealthUseInstallEnabled(Context context) {
        try {
            // True only when the stored value is 0. The default 1 makes an absent key read as
            // false, and errors also give false.
            int result = Settings.Secure.getInt(context.getContentResolver(),
                    HEALTH_USE_INSTALL_ENABLE, 1);
            return result == 0;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
            return false;
        }
    }

    public static void setHealthUseInstallEnable(Context context, int enable) {
        try {
            // Only when minor mode is supported is the raw enable value written to
            // Settings.Secure; otherwise only the support value below changes.
            if(TimeManageCommonUtils.isMinorModeSupported(context)) {
                Settings.Secure.putInt(context.getContentResolver(),
                        HEALTH_USE_INSTALL_ENABLE,
                        enable);
                // enable 0 always sets support to true. A non-zero enable sets it to true only
                // while minor mode is on; for example, enable 1 with minor mode off sets support
                // to false.
                if(enable == 0){
                    setHealthInstallSupport(context, true);
                }else{
                    if(TimeManageCommonUtils.isMinorModeEnabled(context)){
                        setHealthInstallSupport(context, true);
                    }else {
                        setHealthInstallSupport(context, false);
                    }
                }
            } else {
                // Without minor-mode support, the support value simply follows enable == 0.
                setHealthInstallSupport(context, enable == 0);
            }
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static void setHealthInstallSupport(Context context, boolean isEnabled) {
        try {
            // Stored inverted: true is written as 0 and false as 1, which is the pairing
            // isHealthInstallBlocked reads back.
            Settings.Secure.putInt(context.getContentResolver(),
                    HEALTH_INSTALL_SUPPORT, isEnabled ? 0 : 1);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static boolean isHealthInstallBlocked(Context context) {
        try {
            int result = Settings.Secure.getInt(context.getContentResolver(),
                    HEALTH_INSTALL_SUPPORT, 1);
            // A stored 0, which setHealthInstallSupport(true) writes, means blocked. The default 1
            // means not blocked, and errors give false.
            return result == 0;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
            return false;
        }
    }

    public static boolean isHealthUseInstallDisabled(Context context) {
        try {
            if (TimeManageCommonUtils.isMinorModeSupported(context)) {
                int result = Settings.Secure.getInt(context.getContentResolver(),
                        HEALTH_USE_INSTALL_ENABLE, 1);
                // With minor-mode support, the enable value 1, including the default for an absent
                // key, gives true.
                return result == 1;
            }
            // Without that support, the answer is the opposite of isHealthInstallBlocked, for
            // example true when the support value is absent.
            return !isHealthInstallBlocked(context);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
            // A failure reads as disabled (true), the opposite of the failure value of
            // isHealthUseInstallEnabled.
            return true;
        }
    }

    public static boolean isHealthUninstallSupported(Context context) {
        try {
            int result = Settings.Secure.getInt(context.getContentResolver(),
                    HEALTH_UNINSTALL_SUPPORT, 1);
            // An absent key reads as 1 and so as supported, and errors also give true.
            return result == 1;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
            return true;
        }
    }

    public static void setHealthUninstallSupport(Context context, int enable) {
        try {
            Settings.Secure.putInt(context.getContentResolver(),
                    HEALTH_UNINSTALL_SUPPORT, enable);
        } catch (Exception e) {
            GarriVikLog.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public static boolean isHiboardEnabled(Context context) {
        // Defaults to true.
        return SharedPreferencesUtils.getBoolean2(context, HIBOARD_ENABLE, true, PREF_NAME);
    }

    public static void setHiboardEnable(Context context, boolean enable) {
        SharedPreferencesUtils.putBoolean2(context, HIBOARD_ENABLE, enable, PREF_NAME);
    }

    public static void setApplyForMoreTimeAppList(Context context, String appListJson) {
        SharedPreferencesUtils.putString2(context, APPLY_FOR_MORE_TIME_APP_LIST, appListJson, PREF_NAME);
    }

    public static String getApplyForMoreTimeAppList(Context context) {
        return SharedPreferencesUtils.getString2(context, APPLY_FOR_MORE_TIME_APP_LIST, "", PREF_NAME);
    }

    public static boolean isChildrenModeEnabled(Context context) {
        // Settings.Secure is tried first; a non-empty value there decides the result and
        // Settings.System is not read.
        String fromSecure = Settings.Secure.getString(context.getContentResolver(),
                CHILDREN_MODE_ENABLE);
        //check Secure first, then System
        if (TextUtils.isEmpty(fromSecure)) {
            String fromSystem = Settings.System.getString(context.getContentResolver(),
                    CHILDREN_MODE_ENABLE);
            // Only the exact string "true" counts in either table; "1" or "TRUE" read as false.
            return !TextUtils.isEmpty(fromSystem) && fromSystem.equals("true");
        } else {
            return fromSecure.equals("true");
        }
    }

    public static void saveZeroAppMap(Context context, Map packageName, int key) {
        // A null map returns without writing, so the previously stored JSON stays.
        if(packageName == null){
            return;
        }
        // key 1, 2 and 3 each select one of the three stores; any other key writes nothing.
        if(key == 1){
                    SharedPreferencesUtils.putString2(context, ZERO_FORE_NORMAL_APP, GsonUtil.toJson(packageName), PREF_NAME);
        } else if (key == 2){
                    SharedPreferencesUtils.putString2(context, ZERO_FORE_DUAL_APP, GsonUtil.toJson(packageName), PREF_NAME);
        } else if (key == 3){
            SharedPreferencesUtils.putString2(context, ZERO_SPECIAL_APP, GsonUtil.toJson(packageName), PREF_NAME);
        }
    }

    public static String getZeroAppString(Context context, int key) {
        if(key == 1){
            return SharedPreferencesUtils.getString2(context, ZERO_FORE_NORMAL_APP, "", PREF_NAME);
        } else if (key == 2){
            return SharedPreferencesUtils.getString2(context, ZERO_FORE_DUAL_APP, "", PREF_NAME);
        } else if (key == 3){
            return SharedPreferencesUtils.getString2(context, ZERO_SPECIAL_APP, "", PREF_NAME);
        }
        // An unknown key gives an empty string, the same as an empty store.
        return "";
    }

    public static Map<String, Set<String>> getZeroAppForeNormalAppMap() {
        Map<String, Set<String>> map = new HashMap<>();
        String mapString = TimeManagerPrefs.getZeroAppString(CommonAppFeature.getInstance(), 1);
        // An empty store gives a new empty map without calling Gson.
        if(TextUtils.isEmpty(mapString)){
            return map;
        }
        Type type = new TypeToken<Map<String, Set<String>>>() {
        }.getType();
        try {
            Gson gson = new Gson();
            // Gson builds a Map of String to Set of String from the stored JSON, following the
            // TypeToken above.
            map = gson.fromJson(mapString, type);
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "getZeroAppForeNormalAppString error", e);
            // After a parse exception, map still holds the empty HashMap from the start, because
            // the assignment never completed.
            return map;
        }
    }

    public static Map<String, Set<String>> getZeroAppForeDualAppMap() {
        Map<String, Set<String>> map = new HashMap<>();
        String mapString = TimeManagerPrefs.getZeroAppString(CommonAppFeature.getInstance(), 2);
        Type type = new TypeToken<Map<String, Set<String>>>() {
        }.getType();
        try {
            Gson gson = new Gson();
            // No empty check comes first here. Gson returns null for empty input, and the null
            // check below turns that into an empty map.
            map = gson.fromJson(mapString, type);
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "getZeroAppForeDualAppMap error", e);
            // A parse failure returns the initial empty map.
            return map;
        }
    }

    public static Map<String, Set<String>> getZeroAppForeSpecialAppMap() {
        Map<String, Set<String>> map = new HashMap<>();
        String mapString = TimeManagerPrefs.getZeroAppString(CommonAppFeature.getInstance(), 3);
        Type type = new TypeToken<Map<String, Set<String>>>() {
        }.getType();
        try {
            Gson gson = new Gson();
            map = gson.fromJson(mapString, type);
            // A null result from Gson is replaced with an empty map, so callers never receive
            // null.
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "getZeroAppForeSpecialAppMap error", e);
            return map;
        }
    }

    public static void setGarriVikLocalFirstBoot(Context context, int firstBoot) {
        try {
            // A failing Secure write is logged and ignored.
            Settings.Secure.putInt(context.getContentResolver(), FAMILY_CARE_LOCAL_FIRST_BOOT, firstBoot);
        } catch (Exception e){
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
    }

    public static boolean isGarriVikLocalFirstBoot(Context context) {
        try {
            // An absent key reads as 1 and so as a first boot. An exception gives false.
            int settingStatus = Settings.Secure.getInt(context.getContentResolver(),
                    FAMILY_CARE_LOCAL_FIRST_BOOT, 1);
            return settingStatus == 1;
        } catch (Exception e) {
            GarriVikLog.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    public static void setGarriVikLocalFirstAccess(Context context, boolean isFirstAccess) {
        // This flag is only written here; the class has no getter for it.
        SharedPreferencesUtils.putBoolean2(context, FIRST_ACCESS, isFirstAccess, PREF_NAME);
    }

    public static boolean isHadClickNoLongerTips(Context context){
        return SharedPreferencesUtils.getBoolean2(context, HAD_CLICK_NO_LONGER_TIPS, false, PREF_NAME);
    }

    public static void setHadClickNoLongerTips(Context context, boolean hadNoLongerClick) {
        SharedPreferencesUtils.putBoolean2(context, HAD_CLICK_NO_LONGER_TIPS, hadNoLongerClick, PREF_NAME);
    }

    public static boolean isHadCheckedNoLongerShow(Context context){
        return SharedPreferencesUtils.
                getBoolean2(context, HAD_CHECKED_NO_LONGER_SHOW, false, PREF_NAME);
    }

    public static void setHadCheckedNoLongerShow(Context context, boolean hadNoLongerClick) {
        SharedPreferencesUtils.putBoolean2(context,
                HAD_CHECKED_NO_LONGER_SHOW, hadNoLongerClick, PREF_NAME);
    }

    public static void setHadCheckedSaveMinorModeData(Context context, boolean value) {
        SharedPreferencesUtils.putBoolean2(context, HAD_CHECKED_SAVE_MINOR_MODE_DATA, value, PREF_NAME);
        // Setting false also calls MinorsModeManager.setMinorModeOverride with false for both
        // arguments; setting true touches only the preference.
        if (!value) {
            MinorsModeManager.setMinorModeOverride(false, false);
        }
    }

    public static boolean isChildOrInstallEnabled(Context context) {
        // Reads the Secure role first; the minor-mode check only runs when the role is not 2.
        return TimeManagerPrefs.isChildRole(context) || TimeManageCommonUtils.isMinorModeEnabled(context);
    }

    public static boolean isCurrentDeviceStopGuard(Context context) {
        return getCurrentDeviceIsStopGuard(context) == 1;
    }

    /**
     * 密码数字和类型校验
     */
    public static boolean checkTimeManagePassword(String tempSixDigitPassword, Context context, Integer digitLength) {
        GarriVikLog.i(TAG, "checkTimeManagePassword digit = " + digitLength);
        String realPass;
        // digitLength is unboxed for the comparison, so null throws. The six-digit value is used
        // only when 6 is asked for and such a password exists; otherwise the other key is checked,
        // even for a request of 6.
        if (digitLength == 6 && hasSixDigitPassword(context)) {
            realPass = SharedPreferencesUtils.getString2(context, KEY_TIME_MANAGE_PASSWORD_SIX_DIGIT, "", PREF_NAME);
        } else {
            realPass = SharedPreferencesUtils.getString2(context, KEY_TIME_MANAGE_PASSWORD, "", PREF_NAME);
        }
        // The input is always hashed, so only a password saved with enableEncryption true can
        // match. equals is case-sensitive, and both sides are upper-case because digestHex
        // produces them that way.
        return !TextUtils.isEmpty(realPass) && realPass.equals(sha256(tempSixDigitPassword));
    }

    // ---- flags of the settings screens (kept in PREF_NAME unless noted) ----

    private static int getInt(Context context, String key, int def) {
        // Private helpers that fix the main store for the int flags below.
        return SharedPreferencesUtils.getInt2(context, key, def, PREF_NAME);
    }

    private static void putInt(Context context, String key, int value) {
        SharedPreferencesUtils.putInt2(context, key, value, PREF_NAME);
    }

    /** 0: the always-allowed apps were never set, 1: set by the user, 2: fixed by the parent. */
    public static int getAlwaysAllowSetState(Context context) {
        // Default 0 when the state was never stored.
        return getInt(context, "always_allow_set_state", 0);
    }

    public static void setAlwaysAllowSetState(Context context, int state) {
        putInt(context, "always_allow_set_state", state);
    }

    public static boolean isAlwaysAllowSetStateFixed(Context context) {
        // Only state 2 counts as fixed.
        return getAlwaysAllowSetState(context) == 2;
    }

    /**
     * The result of fetching the installed apps' types from the store: 1 once done (or given up
     * after a second failure), so they are not fetched again at start.
     */
    public static int getAppTypeInitState(Context context) {
        // Returns the stored store-type result unchanged.
        return getUpdateStoreTypeResult(context);
    }

    /** 2 while the first fetch of the installed apps' types failed and a second one is due. */
    public static int getAppTypeSyncMode(Context context) {
        // Reads the same stored value as getAppTypeInitState.
        return getUpdateStoreTypeResult(context);
    }

    /** The child's birthday (yyyy-MM-dd) of minors mode, or "". */
    public static String getChildBirthday(Context context) {
        String birthday = getMinorModeChildBirthday(context);
        // Turns a null result into an empty string, so callers can test with isEmpty alone.
        return birthday == null ? "" : birthday;
    }

    /** True while the child's adulthood is still to be checked (a birthday is known). */
    public static boolean needCheckAdult(Context context) {
        // Both must hold: the upload flag is set and a birthday is known; an empty birthday gives
        // false.
        return isNeedUploadChildIsAdult(context) && !TextUtils.isEmpty(getChildBirthday(context));
    }

    /** 2 on a guarded child device (role 2), else the role. */
    public static int getGuardMode(Context context) {
        // Returns the stored role unchanged.
        return getTimeManagerRole(context);
    }

    public static int getGuardRole(Context context) {
        // Returns the stored role unchanged.
        return getTimeManagerRole(context);
    }

    public static int getUserRole(Context context) {
        // Returns the stored role unchanged.
        return getTimeManagerRole(context);
    }

    public static boolean isParentRole(Context context) {
        // Only role 1 counts; 0, from an absent key, does not.
        return getTimeManagerRole(context) == 1;
    }

    /** The guard (time manager on a bound child device) is on. */
    public static boolean isGuardEnabled(Context context) {
        // The function switch must be 1 and the role must be 2.
        return isTimeManagerFunctionOn(context) && getTimeManagerRole(context) == 2;
    }

    public static boolean isChildOrMinorMode(Context context) {
        return isChildRole(context) || TimeManageCommonUtils.isMinorModeEnabled(context);
    }

    public static boolean isAppOpened(Context context) {
        // Reads only the Secure function switch.
        return isTimeManagerFunctionOn(context);
    }

    public static boolean isFunctionTimeManagerOn(Context context) {
        return isTimeManagerFunctionOn(context);
    }

    /**
     * Whether setting a device limit (stop time) still has to ask for a password: 0 until the
     * need-password dialog was asked for (1) or shown (2).
     */
    public static int getLimitSetStatus(Context context) {
        // Returns the need-password dialog value unchanged.
        return getNeedPasswordDialog(context);
    }

    /** The same need-password dialog state, for setting an app limit. */
    public static int getSingleStatus(Context context) {
        // Reads the same preference key as getLimitSetStatus, so the two always return the same
        // number.
        return getNeedPasswordDialog(context);
    }

    /** The stop-time reminder: 0 off, 1 on. */
    public static int getReminderState(Context context) {
        // Stored under a literal key in the main store, with default 0.
        return getInt(context, "stop_time_reminder_state", 0);
    }

    public static void setReminderState(Context context, int state) {
        putInt(context, "stop_time_reminder_state", state);
        // Every set also marks the reminder as configured, so isReminderConfigured can tell a
        // chosen 0 apart from the default 0.
        SharedPreferencesUtils.putBoolean2(context, "stop_time_reminder_configured", true, PREF_NAME);
    }

    public static boolean isReminderConfigured(Context context) {
        // False until setReminderState has run at least once.
        return SharedPreferencesUtils.getBoolean2(context, "stop_time_reminder_configured", false, PREF_NAME);
    }

    /** The guard (watch) state of this child device that reports send: 1 stopped, 0 running. */
    public static int getWatchState(Context context) {
        // Returns the stored stop-guard int; isCurrentDeviceStopGuard is the boolean form.
        return getCurrentDeviceIsStopGuard(context);
    }

    /** Only a child device has a guard state. */
    public static boolean hasWatchState() {
        // Reads the Secure role through the application context.
        return isCurrentRoleChild();
    }

    public static boolean isAllConfigPulled(Context context) {
        // The inverse of isNotPullConfig, so a key that was never written reads as all pulled.
        return !isNotPullConfig(context);
    }

    public static boolean isContactRestrictEnabled(Context context) {
        // Reads the preference copy, with default true, not the Settings.System value.
        return isContactRestrictUnifiedConfigEnable(context);
    }

    public static boolean isInstallRestrictAllowed(Context context) {
        // Follows isHealthUseInstallEnabled, which is true only when the Secure value is 0.
        return isHealthUseInstallEnabled(context);
    }

    public static boolean isUninstallRestrictAllowed(Context context) {
        // Follows the Secure uninstall value: 1 or absent gives true.
        return isHealthUninstallSupported(context);
    }

    /** 1 once the default data (types, top apps) were written. */
    public static boolean isDefaultDataInited(Context context) {
        // Kept in the KEEP_PREF_NAME store; setTopAppsInitialized writes the same key.
        return SharedPreferencesUtils.getBoolean2(context, "default_data_inited", false, KEEP_PREF_NAME);
    }

    public static void setTopAppsInitialized(Context context, boolean initialized) {
        SharedPreferencesUtils.putBoolean2(context, "default_data_inited", initialized, KEEP_PREF_NAME);
    }

    /** The system's settings app lets the time manager limit developer options. */
    public static boolean isDevelopmentControlSupported(Context context) {
        // Delegates to TimeManagerUtils; nothing is stored here.
        return TimeManagerUtils.isSettingsDevControlSupported(context);
    }

    /**
     * Apps shown beside the top app (pinned, floating, playing music) are limited too: in child and
     * minor mode, as the app time server counts them.
     */
    public static boolean isExtraAppsControlEnabled(Context context) {
        // Recomputed from the role and minor-mode state on each call; nothing is stored.
        return isChildOrMinorMode(context);
    }

    /** Music playing in the background counts as using its app, as the other extra apps do. */
    public static boolean isMusicLimitEnabled(Context context) {
        // Always gives the same answer as isExtraAppsControlEnabled.
        return isExtraAppsControlEnabled(context);
    }

    public static boolean isGazeReminderInited(Context context) {
        return SharedPreferencesUtils.getBoolean2(context, "gaze_reminder_inited", false, PREF_NAME);
    }

    public static void setGazeReminderInited(Context context, boolean inited) {
        SharedPreferencesUtils.putBoolean2(context, "gaze_reminder_inited", inited, PREF_NAME);
    }

    public static boolean isGazeSwitchChecked(Context context) {
        // Reads the devote-detection switch under another name, with default false.
        return isDevotedDetectionSwitch(context);
    }

    public static void setGazeSwitchChecked(Context context, boolean checked) {
        setDevotedDetectionSwitch(context, checked);
    }

    public static boolean isGuidingViewShowed(Context context) {
        // Reads the same key as isDevotedDetectionGuidingShowed.
        return isDevotedDetectionGuidingShowed(context);
    }

    public static void setGuidingViewShowed(Context context, boolean showed) {
        setDevotedDetectionGuidingShowed(context, showed);
    }

    /** The health (rest, eye) reminders were set at least once. */
    public static boolean isHealthSettingSet(Context context) {
        // Default false until set.
        return SharedPreferencesUtils.getBoolean2(context, "health_setting_set", false, PREF_NAME);
    }

    public static void setHealthSettingSet(Context context, boolean set) {
        SharedPreferencesUtils.putBoolean2(context, "health_setting_set", set, PREF_NAME);
    }

    public static boolean isPasswordOpened(Context context) {
        // Reads the Secure flag, which can differ from the preference passwords that isPasswordSet
        // reads.
        return isTimeManagerPasswordSet(context);
    }

    public static boolean isPasswordSet(Context context) {
        return hasAnyPassword(context);
    }

    public static boolean isSixDigitPasswordEnabled(Context context) {
        return hasSixDigitPassword(context);
    }

    /** The rest-time (continuous use) setting is offered on this device. */
    public static boolean isRestTimeSettingSupported(Context context) {
        // Needs the function switch on and a role other than 2.
        return isTimeManagerFunctionOn(context) && !isChildRole(context);
    }

    public static void saveQuestionAndSixDigitPassword(Context context, String question, String answer,
                                                       String password, boolean enableEncryption) {
        saveProblemAnswerAndSixDigitPassword(context, question, answer, password, enableEncryption);
    }

    public static void saveSecurityQuestionAndPassword(Context context, String question, String answer,
                                                       String password, boolean enableEncryption) {
        saveProblemAnswerAndPassword(context, question, answer, password, enableEncryption);
    }

    /** Brings the saved password state in line with the system's flag after a change. */
    public static void refreshPrefs(Context context) {
        // Runs first so that a cleared state, with the flag written as 0, is already in place when
        // the flag is initialised. If nothing was cleared and the flag is absent, the next call
        // sets it from the remaining passwords.
        checkAndClearLostPassword(context);
        initPasswordSingleStatus45(context);
    }
}
