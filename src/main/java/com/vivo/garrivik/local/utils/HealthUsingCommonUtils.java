/*
 * Asks a server for the category of installed apps and resets the time-manager state kept on the
 * device. The paged fetch takes the apps whose package is not yet a key of getSavedAppTypes and
 * cuts them into JSON bodies of up to 100 package names. Each page is posted to APP_TYPE_URL
 * through HttpClient, and its callback either saves the returned types or handles the failure
 * according to the isFirst and isWeekUpdate flags, by scheduling a retry alarm or storing a result
 * code. fetchUpdatedAppTypes sends the whole new-install list in one request and can then refresh
 * one package. The reset methods clear settings, usage, restrictions, alarms and the care module's
 * data, and setWeekCheckBoxColor tints a week checkbox for day or night mode.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.core.graphics.ColorUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.garrivik.local.common.IBabyCareCommonArouterService;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.net.NetType;
import network.NetworkUtils;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import router.RouterHelper;
import app.timemanager.AppSettingsManager;
import app.restrict.TimeManagerServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthUsingCommonUtils {

    private static final String TAG = "HealthUsingCommonUtils";

    /**
     * Caps the package names per request; for example, 250 names become pages of 100, 100 and 50.
     */
    private static final int PAGE_SIZE = 100;

    // fetch types of all installed apps
    public static void fetchAllInstallAppTypes(Context context, boolean onlyWiFiOn,
                                               boolean isFirst, boolean isWeekUpdate) {
        // Passes updateTopSaveList as false, so a successful page never triggers the app list
        // upload from this entry point.
        fetchAllInstallAppTypesInPages(context, onlyWiFiOn, isFirst, isWeekUpdate, false);
    }

    public static void fetchAllInstallAppTypesInPages(Context context, boolean onlyWiFiOn,
                                                      boolean isFirst, boolean isWeekUpdate, boolean updateTopSaveList) {
        if (DeviceUtils.isOverseasRom()) {
            return;
        }

        // The value held in isMondayFirstUsed is the time-manager function switch, and nothing is
        // fetched while it is off.
        boolean isMondayFirstUsed = ChildModeUtils.isTimeManagerFunctionOn(context);
        if (!isMondayFirstUsed) {
            return;
        }

        NetType netType = NetworkUtils.getNetType(context);
        // With onlyWiFiOn set, any network type other than WIFI aborts before any request is
        // built, including the case of no network at all.
        if (onlyWiFiOn && netType != NetType.WIFI) {
            GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: only wifi can update");
            return;
        }

        // Copies the list into a new ArrayList so that the removeAll below changes only the copy.
        List<String> notSupportMiniStore = new ArrayList<>(AccountConstants.getNeedLimitApps(context));
        Map<?, ?> allInstallApp = AppSettingsManager.getSavedAppTypes(context);
        // Removes every package that already has a saved type. If nothing is left, pageSize is 0
        // and no request is sent.
        notSupportMiniStore.removeAll(allInstallApp.keySet());

        // Ceiling division: 250 names give 2 plus 1 for the remainder, so 3 pages; 200 names give
        // exactly 2; 0 names give 0.
        int pageSize = notSupportMiniStore.size() / PAGE_SIZE;
        if (notSupportMiniStore.size() % PAGE_SIZE > 0) {
            pageSize = pageSize + 1;
        }

        for (int i = 0; i < pageSize; i++) {
            JSONArray jsonArrayPackages = new JSONArray();
            JSONObject jsonObjectParm = new JSONObject();
            // Full pages take indices i*100 up to (i+1)*100-1. The last page runs from
            // (pageSize-1)*100 to the end of the list, so with 250 names page 2 holds indices 200
            // to 249.
            if (i < pageSize - 1) {
                for (int j = (i * PAGE_SIZE); j < (i + 1) * PAGE_SIZE; j++) {
                    jsonArrayPackages.put(notSupportMiniStore.get(j));
                    try {
                        // Each iteration puts the same array reference under packageNames again,
                        // so the object ends up holding the complete page.
                        jsonObjectParm.put("packageNames", jsonArrayPackages);
                    } catch (JSONException e) {
                        GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
                    }
                }
            } else {
                for (int j = (pageSize - 1) * PAGE_SIZE; j < notSupportMiniStore.size(); j++) {
                    jsonArrayPackages.put(notSupportMiniStore.get(j));
                    try {
                        jsonObjectParm.put("packageNames", jsonArrayPackages);
                    } catch (JSONException e) {
                        GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
                    }
                }
            }
            // Each page is sent as its own request. The index i only labels that page's log lines,
            // and all pages share the same flags.
            requestAppTypesPage(context, onlyWiFiOn, isFirst, isWeekUpdate, jsonObjectParm.toString(), i, updateTopSaveList);
        }
    }

    /**
     * Builds a UTF-8 JSON POST from params and interprets the reply by flag. On success a
     * non-weekly call stores result 1. On failure, a weekly first attempt schedules a retry in 5
     * minutes and a weekly later attempt only logs. A non-weekly failure stores 2 after a first
     * attempt and 1 after a later one.
     */
    public static void requestAppTypesPage(Context context, boolean onlyWiFiOn,
                                           boolean isFirst, boolean isWeekUpdate, String params, int i, boolean updateTopSaveList) {
        RequestBody appData = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        //请求网络
        Request request = HttpClient.buildRequestForTimenage(context,
                AccountConstants.APP_TYPE_URL, HttpClient.requestTagKey, appData);
        HttpClient.getInstance().netRequest(request, false, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = null;
                try {
                    GarriVikLog.verbose(TAG, "getAllInstallAPPTypeFromStoreByPage: " + object.toString().length());
                    jsonObject = new JSONObject(object.toString());

                    // A body that isn't JSON or lacks an integer code throws JSONException, and
                    // the catch block below applies the same failure handling as onFailure.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // Saves the types from the raw response text and only then deletes the
                        // new-install records. A non-zero code skips both, so those records stay
                        // for the next fetch.
                        AccountConstants.saveTopAppsFromJson(context, object.toString(), 0, true);
                        AccountConstants.deleteNewInstallApps(context);
                        if (!isWeekUpdate) {
                            // Within this file, result 2 is written only after a failed non-weekly
                            // first attempt. Success and failed later attempts both write 1.
                            ChildModeUtils.setUpdateStoreTypeResult(context, 1);
                            if (isFirst) {
                                GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update success first time ,"
                                        + " page=" + i);
                            } else {
                                GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update success second time,"
                                        + " page=" + i);
                            }
                        } else {
                            GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app weekupdate success,"
                                    + " page=" + i);
                        }

                        // Within this file only syncInstalledAppTypes passes true. The upload then
                        // runs after each successful page, not once after all pages.
                        if (updateTopSaveList) {
                            ApiClient.getInstance().uploadAllAppsList(context, null, false);
                        }
                    } else {
                        // Each failing page of a weekly first attempt calls setAlarm with the same
                        // action and id, due 300000 ms (5 minutes) from now.
                        if (isWeekUpdate && isFirst) {
                            // retry after 5 minutes
                            AccountConstants.setAlarm(context, "com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE",
                                    System.currentTimeMillis() + 300000L, AccountConstants.ALARM_RETRY_GET_APP_TYPE_FROM_STORE);
                            GarriVikLog.logInfo(TAG, "code != 0 getAllInstallAPPTypeFromStore: weekupdate fisrt time failure ,wait 5 minutes,"
                                    + " page=" + i);
                        } else {
                            if (isWeekUpdate) {
                                GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: weekupdate second time failure,"
                                        + " page=" + i);
                                // Weekly failures after the first attempt store no result code,
                                // and the return leaves only this callback.
                                return;
                            }
                            if (isFirst) {
                                GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update fail first time,"
                                        + " page=" + i);
                                ChildModeUtils.setUpdateStoreTypeResult(context, 2);
                            } else {
                                GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update fail second time,"
                                        + " page=" + i);
                                ChildModeUtils.setUpdateStoreTypeResult(context, 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
                    // Malformed replies follow the same flag matrix as a non-zero code.
                    if (isWeekUpdate && isFirst) {
                        // retry after 5 minutes
                        AccountConstants.setAlarm(context, "com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE",
                                System.currentTimeMillis() + 300000L, AccountConstants.ALARM_RETRY_GET_APP_TYPE_FROM_STORE);
                        GarriVikLog.logInfo(TAG, "JSONException getAllInstallAPPTypeFromStore: weekupdate fisrt time failure ,wait 5 minutes,"
                                + " page=" + i);
                    } else {
                        if (isWeekUpdate) {
                            GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: weekupdate second time failure,"
                                    + " page=" + i);
                            return;
                        }
                        if (isFirst) {
                            GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update fail first time,"
                                    + " page=" + i);
                            ChildModeUtils.setUpdateStoreTypeResult(context, 2);
                        } else {
                            GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update fail second time,"
                                    + " page=" + i);
                            ChildModeUtils.setUpdateStoreTypeResult(context, 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                // A failed request follows the same flag matrix as a non-zero code or malformed
                // reply.
                if (isWeekUpdate && isFirst) {
                    // retry after 5 minutes
                    AccountConstants.setAlarm(context, "com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE",
                            System.currentTimeMillis() + 300000L, AccountConstants.ALARM_RETRY_GET_APP_TYPE_FROM_STORE);
                    GarriVikLog.logInfo(TAG, "onRequestFailure getAllInstallAPPTypeFromStore: weekupdate fisrt time failure ,wait 5 minutes,"
                            + " page=" + i);
                } else {
                    if (isWeekUpdate) {
                        GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: weekupdate second time failure,"
                                + " page=" + i);
                        return;
                    }
                    if (isFirst) {
                        GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update fail first time,"
                                + " page=" + i);
                        ChildModeUtils.setUpdateStoreTypeResult(context, 2);
                    } else {
                        GarriVikLog.logInfo(TAG, " getAllInstallAPPTypeFromStore: all install app update fail second time,"
                                + " page=" + i);
                        ChildModeUtils.setUpdateStoreTypeResult(context, 1);
                    }
                }
            }
        });
    }

    // new instated apps
    public static void fetchNewInstalledAppTypes(Context context) {
        // The empty package name means no per-app refresh follows the request.
        fetchUpdatedAppTypes(context, "");
    }

    // fetch types of newly installed apps
    public static boolean fetchUpdatedAppTypes(Context context, final String packageName) {
        if (DeviceUtils.isOverseasRom()) {
            return false;
        }

        JSONArray jsonArray = AppSettingsManager.getNewInstallApps(context);
        if (jsonArray.length() == 0) {
            GarriVikLog.logInfo(TAG, " getUpdataAppsTypeFromStore: no new install app");
            return false;
        }
        // 将请求参数创建为JSONObject实现
        JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the error is logged and the request still goes out with the object as
            // it stands.
            jsonObject.put("packageNames", jsonArray);
        } catch (JSONException e) {
            GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
        }

        RequestBody appData = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        //请求网络
        Request request = HttpClient.buildRequestForTimenage(context,
                AccountConstants.APP_TYPE_URL, HttpClient.requestTagKey, appData);
        HttpClient.getInstance().netRequest(request, false, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // This success line is logged for every reply, before the code is checked.
                GarriVikLog.logInfo(TAG, " getUpdataAppsTypeFromStore: all install app update success");
                JSONObject jsonObject = null;
                try {
                    GarriVikLog.verbose(TAG, "getUpdataAppsTypeFromStore: " + object.toString().length());
                    jsonObject = new JSONObject(object.toString());
                    int code = jsonObject.getInt("code");
                    // On a non-zero code nothing is saved and the new-install records are kept.
                    if (code == 0) {
                        // save store type
                        AccountConstants.saveTopAppsFromJson(context, object.toString(), 0, true);
                        AccountConstants.deleteNewInstallApps(context);
                    }
                } catch (JSONException e) {
                    GarriVikLog.error(TAG, "JSONException: " + e.getMessage());
                }

                // The refresh for packageName runs whether or not the save happened, and onFailure
                // runs it as well, so the named app is re-evaluated in every outcome.
                if (!TextUtils.isEmpty(packageName)) {
                    AccountConstants.refreshNotSupportMinorModeApps(context, false, packageName);
                }
            }

            @Override
            public void onFailure(Object object) {
                GarriVikLog.logInfo(TAG, " getUpdataAppsTypeFromStore: all install app update fail , retry open iqoosecure ");

                if (!TextUtils.isEmpty(packageName)) {
                    // 获取失败后，直接打开应用的处理
                    AccountConstants.refreshNotSupportMinorModeApps(context, false, packageName);
                }
            }
        });
        return true;
    }

    /**
     * Cancels eleven alarms, each by its action string and alarm id, including the app-type retry
     * and weekly app-type alarms scheduled above.
     */
    public static void cancelAllAlarms(Context context) {
        GarriVikLog.logInfo(TAG, "cancelAllAlarm");
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.WEEK_REPORT", AccountConstants.ALARM_WEEK_REPORT);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.REPORT_LAST_DAY_USAGE", AccountConstants.ALARM_REPORT_LAST_DAY_USAGE);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.SAVE_LAST_WEEK_AVERAGE_USED", AccountConstants.ALARM_SAVE_LAST_WEEK_AVERAGE_USED);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.NEW_DAY", AccountConstants.ALARM_NEW_DAY);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.timemanager.SLEEP_TIME_MODE", AccountConstants.ALARM_SLEEP_TIME_MODE);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD", AccountConstants.ALARM_SLEEP_TIME_MODE_FORWARD);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.ACTION_RETRY_GET_APP_TYPE_FROM_STORE", AccountConstants.ALARM_RETRY_GET_APP_TYPE_FROM_STORE);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.ACTION_GET_WEEKLY_GET_APP_TYPE", AccountConstants.ALARM_GET_WEEKLY_APP_TYPE);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.APP_STOP_TIME", AccountConstants.ALARM_APP_STOP_TIME);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.APP_STOP_TIME_NOTIFY_5_MIN", AccountConstants.ALARM_APP_STOP_TIME_NOTIFY_5_MIN);
        AccountConstants.cancelAlarm(context, "com.vivo.garrivik.local.NEW_HOUR", AccountConstants.ALARM_NEW_HOUR);
    }

    /**
     * Clears the pending role first, then runs resetChildData with showToast true, so the
     * time-manage password and problem are also cleared.
     */
    public static void resetAllChildData(Context context) {
        GarriVikLog.logInfo(TAG, "resetAllChildData");

        resetPendingFunState(context);

        resetChildData(context, true);
    }

    /**
     * Like resetChildData, this never changes the saved role. The only step resetChildData adds is
     * clearInstallRecords. Both log the same message.
     */
    public static void resetChildDataWithoutRole(Context context, boolean showToast) {
        GarriVikLog.logInfo(TAG, "resetAllChildDataWithOutRole");

        // Clear relate info for child
        ChildModeUtils.saveParentList(context, null);
        // showToast only decides here whether clearTimeManagePassAndProblem runs; no toast is
        // shown in this method.
        if (showToast) {
            ChildModeUtils.clearTimeManagePassAndProblem(context);
        }
        ChildModeUtils.setSynchronizePwd(context, 0);

        //reset time mode
        AppSettingsManager.resetTimeMode(context);

        //reset date for 8 hour used limit
        AppSettingsManager.resetUsedLimitDate(context);

        AppSettingsManager.resetAppLimitState(context);
        //clear extra time
        AppSettingsManager.clearExtraTime(context, true);
        AppSettingsManager.clearAppUsageRecords(context);
        AppSettingsManager.clearWhiteList(context);

        //enable install and uninstall
        RestrictInstallUtils.enableInstallUninstallRestrict();

        //reset contact restrict switch state
        ContactRestrictUtil.resetContactRestrictSwitch();

        AppSettingsManager.clearCachedSettings();

        //clear remind use internal
        VelneZoDataUtils.getInstance().deleteUsageEvents(context);

        AppSettingsManager.clearRemindSettings(context);

        //reset game time once day set
        AppSettingsManager.resetGameTimeOnceDaySet(context, true);

        RelateAccountManager.clearRelateAccount(context);

        ChildModeUtils.setWeekReportSwitch(context, true);

        //reset all alarm
        cancelAllAlarms(context);

        // The care service is looked up by router path. If it is null, its reset and the pad-only
        // clearing of app and web data are both skipped.
        IBabyCareCommonArouterService iBabyCareCommonArouterService = (IBabyCareCommonArouterService)
                RouterHelper.getInstance().build("/baby/care/common/module/service").navigation();
        if (iBabyCareCommonArouterService != null) {
            iBabyCareCommonArouterService.resetCareData();
            // 清空应用,网页,app
            if (DeviceUtils.isPadRom()) {
                AppSettingsManager.clearAppAndWebData(context);
                iBabyCareCommonArouterService.clearAppAndWebData();
            }
        }
    }

    public static void resetChildData(Context context, boolean showToast) {
        GarriVikLog.logInfo(TAG, "resetAllChildDataWithOutRole");

        ChildModeUtils.saveParentList(context, null);
        if (showToast) {
            ChildModeUtils.clearTimeManagePassAndProblem(context);
        }
        ChildModeUtils.setSynchronizePwd(context, 0);

        //reset time mode
        AppSettingsManager.resetTimeMode(context);

        //reset date for 8 hour used limit
        AppSettingsManager.resetUsedLimitDate(context);

        AppSettingsManager.resetAppLimitState(context);
        //clear extra time
        AppSettingsManager.clearExtraTime(context, true);
        AppSettingsManager.clearAppUsageRecords(context);
        AppSettingsManager.clearInstallRecords(context);
        AppSettingsManager.clearWhiteList(context);

        //enable install and uninstall
        RestrictInstallUtils.enableInstallUninstallRestrict();

        //reset contact restrict switch state
        ContactRestrictUtil.resetContactRestrictSwitch();

        AppSettingsManager.clearCachedSettings();

        //clear remind use internal
        VelneZoDataUtils.getInstance().deleteUsageEvents(context);

        AppSettingsManager.clearRemindSettings(context);

        //reset game time once day set
        AppSettingsManager.resetGameTimeOnceDaySet(context, true);

        RelateAccountManager.clearRelateAccount(context);

        ChildModeUtils.setWeekReportSwitch(context, true);

        //reset all alarm
        cancelAllAlarms(context);

        // Same router lookup as in resetChildDataWithoutRole: a null service skips the care reset,
        // and only pad ROMs also clear app and web data.
        IBabyCareCommonArouterService iBabyCareCommonArouterService = (IBabyCareCommonArouterService)
                RouterHelper.getInstance().build("/baby/care/common/module/service").navigation();
        if (iBabyCareCommonArouterService != null) {
            iBabyCareCommonArouterService.resetCareData();
            // 清空应用,网页,app
            if (DeviceUtils.isPadRom()) {
                AppSettingsManager.clearAppAndWebData(context);
                iBabyCareCommonArouterService.clearAppAndWebData();
            }
        }
    }

    /**
     * The data reset runs inside the Runnable handed to BackgroundExecutor, while
     * resetPendingFunState runs on the calling thread right after execute returns.
     */
    public static void resetAllData(Context context, int currentState) {
        GarriVikLog.verbose(TAG, "resetAllData funState:" + currentState);
        resetTimeManagerData(context, currentState);

        resetPendingFunState(context);
    }

    /**
     * Processing pending function on/off state.
     */
    public static void resetPendingFunState(Context context) {

        // Only a saved role of 2 is changed, to 0. Every other role is left as it is.
        if (ChildModeUtils.getSavedRole(context) == 2) {
            ChildModeUtils.setTimeManagerRole(context, 0);
        }
    }

    /**
     * 重置功能开关变化时的时间管埋数据
     */
    public static void resetTimeManagerData(Context context, int currentState) {
        GarriVikLog.verbose(TAG, "resetTimeManagerData funState:" + currentState);

        // The steps run inside a Runnable on BackgroundExecutor, with context and currentState
        // captured from the call.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AccountConstants.resetUsageUploadState();
                // Records the current time as the function open time before the stored usage and
                // settings are cleared.
                ChildModeUtils.setFunctionOpenTime(context, System.currentTimeMillis(), true);
                //reset time mode
                AppSettingsManager.resetTimeMode(context);
                //reset date for 8 hour used limit
                AppSettingsManager.resetUsedLimitDate(context);
                AppSettingsManager.resetAppLimitState(context);
                //clear extra time
                AppSettingsManager.clearExtraTime(context, true);
                AppSettingsManager.clearReportedStayTime(context);
                AppSettingsManager.clearAppUsageRecords(context);
                AppSettingsManager.clearDailyUsage(context);
                AppSettingsManager.clearWeeklyUsage(context);
                AppSettingsManager.clearInstallRecords(context);
                AppSettingsManager.clearSleepSettings(context);
                AppSettingsManager.clearWhiteList(context);
                // 清除已经上传过的各种数据记录
                ChildModeUtils.clearUploadRecords(context);
                ChildModeUtils.clearTimeManagePassAndProblem(context);
                // Stores currentState as the switch status. A value other than 0 or 1 still gets
                // every clearing step above, but neither branch below.
                ChildModeUtils.setTimeManagerSwitchStatus(context, currentState);
                //clear install and uninstall restrict
                RestrictInstallUtils.enableInstallUninstallRestrict();
                //reset contact restrict switch state
                ContactRestrictUtil.resetContactRestrictSwitch();
                AppSettingsManager.clearCachedSettings();
                AppSettingsManager.clearUploadedUsage(context);
                TimeUtils.clearPreference(context, "date_key");
                //clear remind use internal
                VelneZoDataUtils.getInstance().clearRemindRecords(context);
                VelneZoDataUtils.getInstance().deleteUsageEvents(context);
                AppSettingsManager.clearRemindSettings(context);
                //reset game time once day set
                AppSettingsManager.resetGameTimeOnceDaySet(context, true);
                RelateAccountManager.clearRelateAccount(context);
                // State 1 sets the open flag, turns the week report back on and updates
                // TimeManagerServer. State 0 cancels all alarms, destroys TimeManagerServer and
                // marks the guard stop function unusable.
                if (currentState == 1) {
                    ChildModeUtils.setFunctionOpenFlag(1L);
                    ChildModeUtils.setWeekReportSwitch(context, true);
                    TimeManagerServer.getInstance().updateFunctionState();
                } else if (currentState == 0) {
                    cancelAllAlarms(context);
                    TimeManagerServer.getInstance().destroy();
                    ChildModeUtils.setGuardStopFunctionUsable(context, false);
                }
                // The care-module reset is the same as in the child reset methods and is skipped
                // when the router returns null.
                IBabyCareCommonArouterService iBabyCareCommonArouterService = (IBabyCareCommonArouterService)
                        RouterHelper.getInstance().build("/baby/care/common/module/service").navigation();
                if (iBabyCareCommonArouterService != null) {
                    iBabyCareCommonArouterService.resetCareData();
                    // 清空应用,网页,app
                    if (DeviceUtils.isPadRom()) {
                        AppSettingsManager.clearAppAndWebData(context);
                        iBabyCareCommonArouterService.clearAppAndWebData();
                    }
                }
            }
        });

    }

    /**
     * 设置CheckBox背景
     *
     * @param checkBox
     * @param context
     */
    public static void setWeekCheckBoxColor(CheckBox checkBox, Context context) {
        // Uses the dark theme colour with alpha 221 in night mode and the light theme colour with
        // alpha 200 otherwise, and applies both to the fill and a 0 dp stroke of the background's
        // first state drawable.
        GarriVikLog.verbose(TAG, "setWeekColor checkBox.isChecked() = " + checkBox.isChecked());
        int color;
        if (DeviceUtils.isNightMode(context)) {
            color = AccountConstants.themeColorDark;
        } else {
            color = AccountConstants.themeColor;
        }

        int alpha;
        if (DeviceUtils.isNightMode(context)) {
            alpha = 221;
        } else {
            alpha = 200;
        }

        // Precondition: the background must be a StateListDrawable, or this cast throws
        // ClassCastException.
        StateListDrawable background = (StateListDrawable) checkBox.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) background.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        // Only child 0 is recoloured, and only when it is a GradientDrawable. Any other state
        // drawable keeps its own colours.
        if (children.length > 0) {
            // setAlphaComponent replaces the alpha byte, so a colour 0xFF3366FF with alpha 200
            // (0xC8) becomes 0xC83366FF.
            if (children[0] instanceof GradientDrawable) {
                ((GradientDrawable) children[0]).setColor(ColorUtils.setAlphaComponent(color, alpha)); // 设置背景颜色
                ((GradientDrawable) children[0]).setStroke(DeviceUtils.dpToPx(context, 0.0F),
                        ColorUtils.setAlphaComponent(color, alpha)); // 设置边框颜色
            }
        }
        // 黑色系统主题色下按选中状态设置文字颜色
        if (VThemeIconUtils.isBlackSystemColor(VThemeIconUtils.getSystemColorList())) {
            // The text colour follows the checked state only under the black system colour;
            // otherwise the current text colour is left unchanged.
            if (checkBox.isChecked()) {
                checkBox.setTextColor(context.getColor(R.color.torviria_theme_color_white));
            } else {
                checkBox.setTextColor(context.getColor(R.color.circle_check_box_tv_color));
            }
        }
    }

    public static void adjustCheckBox(CheckBox checkBox, Context context) {
        setWeekCheckBoxColor(checkBox, context);
    }

    /**
     * Same as fetchAllInstallAppTypes, so it never triggers the list upload.
     */
    public static void fetchAppTypes(Context context, boolean onlyWiFiOn, boolean isFirst, boolean isWeekUpdate) {
        fetchAllInstallAppTypes(context, onlyWiFiOn, isFirst, isWeekUpdate);
    }

    /**
     * The one entry point in this file that forwards updateTopSaveList to the paged fetch.
     */
    public static void syncInstalledAppTypes(Context context, boolean onlyWiFiOn, boolean isFirst,
                                             boolean isWeekUpdate, boolean updateTopSaveList) {
        fetchAllInstallAppTypesInPages(context, onlyWiFiOn, isFirst, isWeekUpdate, updateTopSaveList);
    }
}
