/*
 * Moves time-management data out of a separate content provider into this app's own stores, then
 * empties the source tables. refreshAllData drives the work on a background pool thread: it resets
 * local preferences, calls the query methods here to read each source table through a
 * ContentResolver, converts the rows to local beans, and hands them to AppSettingsManager or
 * ChildModeUtils. The delete and clear methods run only after every read and save, so each query
 * must run before its matching delete. Each query catches errors raised inside its try block and
 * returns whatever it collected, so one failed table does not stop the others.
 */
package com.vivo.garrivik.local.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppOneMinuteUseBean;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.DelayUsageEventsBean;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.IqooAppLimitSetData;
import com.vivo.garrivik.local.bean.IqooAppSettings;
import com.vivo.garrivik.local.bean.IqooConfigData;
import com.vivo.garrivik.local.bean.IqooSpDataBean;
import com.vivo.garrivik.local.bean.IqooWeekDaysTime;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.WeekDaysTime;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;
import babycare2.DeviceStatsFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no fields, so the methods share state only through the providers
 * and preferences they read and write.
 */
public class IqooTimeManagerDbUtil {

    /**
     * 从iqoo中查询相关数据并迁移，完成后清空iqoo中对应的表
     * @param context
     */
    public static void refreshAllData(final Context context) {
        // The whole migration runs on a pooled background thread because every step below does
        // blocking provider I/O; refreshAllData returns before any data has moved.
        BackgroundExecutor.getPool().execute(new Runnable() {

            @Override
            public void run() {
                AppSettingsManager.matchesSettingEntrance(context);

                AppSettingsManager.prepareBaseData(context);
                AppSettingsManager.prepareLimitData(context);
                AppSettingsManager.prepareDelayData(context, true);
                AppSettingsManager.prepareUsageData(context);
                AppSettingsManager.prepareInstallData(context);
                AppSettingsManager.prepareGlobalData(context);

                // Local preferences and the stored password and security question are cleared
                // before the import, so values restored later by syncSpDataFromIqoo replace the
                // old ones rather than mixing with them.
                ChildModeUtils.clearAllPrefs(context);
                ChildModeUtils.clearTimeManagePassAndProblem(context);
                ChildModeUtils.setGarriVikLocalFirstBoot(context,0);
                TimeUtils.saveTodayDate(context,"date_key");

                // A role value of 2 from either the current or the saved role resets the current
                // role to 0; any other pair, for example 1 and 1, leaves it unchanged.
                if(ChildModeUtils.getTimeManagerRole(context) == 2
                   ||ChildModeUtils.getSavedRole(context) == 2){
                    ChildModeUtils.setTimeManagerRole(context,0);
                }

                //查询一分钟已经使用计数的应用
                List<String> appOneMinuteUsedList = queryOneMinuteUsedApps(context);
                // Every package listed in the source one-minute table is stored with
                // mOneMinuteUsed set to 1, because that table carries only package names and no
                // count.
                for (int i = 0; i < appOneMinuteUsedList.size(); i++) {
                    AppOneMinuteUseBean bean = new AppOneMinuteUseBean();
                    bean.mPackage = appOneMinuteUsedList.get(i);
                    bean.mOneMinuteUsed = 1;
                    AppSettingsManager.saveOneMinuteUse(context, bean, false);
                }

                //查询应用类型
                List<AppTypeData> appTypeList = queryAppTypes(context);
                // The list is passed as read, possibly empty, in a single call.
                AppSettingsManager.saveAppTypes(context, appTypeList);

                // querySettingsJson returns an empty string when there is no row or the query
                // fails; in that case this whole block is skipped and no ConfigData is saved.
                String settings = querySettingsJson(context);
                if (!TextUtils.isEmpty(settings)) {
                    // Only sleep time, app limit, screen-time support and version code come from
                    // the source JSON; the remaining fields are filled from fixed values below.
                    IqooConfigData configData = new Gson().fromJson(settings, IqooConfigData.class);
                    ConfigData data = new ConfigData();
                    data.setSleepTime(configData.getSleepTime());
                    data.setAppLimit(configData.getAppLimit());
                    data.setSupport_screen_time(configData.isSupport_screen_time());
                    data.setVersion_code(configData.getVersion_code());
                    // Both support flags are forced to true whatever the source held, and the four
                    // app lists come from AccountConstants, so the migrated config carries this
                    // app's lists, not the source's.
                    data.setSupport_app_limit(true);
                    data.setSupport_time_password(true);
                    data.setFilterAppsWithLauncherIconList(AccountConstants.ignoredLimitApps);
                    data.setWhiteAppsWithLaucherIconList(AccountConstants.systemExcludedApps);
                    data.setTimeAppsWithoutLaucherIconList(AccountConstants.recordTimeNotForbidApps);
                    data.setLimitAppsWithoutLaucherIconList(new ArrayList<>(AccountConstants.getExtraForbidSet()));

                    // A fresh WeekDaysTime is saved even when the source schedule is not opened;
                    // in that case none of its setters run and it keeps its default values.
                    WeekDaysTime weekDaysTime = new WeekDaysTime();
                    IqooWeekDaysTime iqooWeekDaysTime = configData.getWeekDayTime();
                    // An opened schedule is converted with time mode 1 into one allowance per day.
                    // Day codes "1" to "6" map to Monday through Saturday and "7" to Sunday. Rest
                    // days are checked first, so a day listed in both sets takes the rest-day
                    // time, and a day in neither keeps its default. Example: rest days "6" and
                    // "7", work days "1" to "5", rest time R and work time W give Saturday and
                    // Sunday R and the other five days W.
                    if (iqooWeekDaysTime.isOpened) {
                        weekDaysTime.setOpened(true);
                        weekDaysTime.setTimeMode(1);
                        if (iqooWeekDaysTime.getRestDays().contains("7")) {
                            weekDaysTime.setSunDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("7")) {
                            weekDaysTime.setSunDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }

                        if (iqooWeekDaysTime.getRestDays().contains("1")) {
                            weekDaysTime.setMonDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("1")) {
                            weekDaysTime.setMonDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }

                        if (iqooWeekDaysTime.getRestDays().contains("2")) {
                            weekDaysTime.setTuesDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("2")) {
                            weekDaysTime.setTuesDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }

                        if (iqooWeekDaysTime.getRestDays().contains("3")) {
                            weekDaysTime.setWednesDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("3")) {
                            weekDaysTime.setWednesDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }

                        if (iqooWeekDaysTime.getRestDays().contains("4")) {
                            weekDaysTime.setThursDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("4")) {
                            weekDaysTime.setThursDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }

                        if (iqooWeekDaysTime.getRestDays().contains("5")) {
                            weekDaysTime.setFriDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("5")) {
                            weekDaysTime.setFriDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }

                        if (iqooWeekDaysTime.getRestDays().contains("6")) {
                            weekDaysTime.setSaturDayCanUseTime(iqooWeekDaysTime.getRestDayCanUseTime());
                        } else if (iqooWeekDaysTime.getWorkDays().contains("6")) {
                            weekDaysTime.setSaturDayCanUseTime(iqooWeekDaysTime.getWorkDayCanUseTime());
                        }
                    }
                    data.setWeekDayTime(weekDaysTime);

                    // Reached only when the settings JSON was non-empty and parsed.
                    AppSettingsManager.saveConfigData(context, data);
                }

                // Each delayed-usage event is saved separately, in cursor order; the list is empty
                // when the query yields no cursor or fails at once.
                List<DelayUsageEventsBean> lastUnfinishEventByEndTimeList = queryDelayUsageEvents(context);
                for (int j = 0; j < lastUnfinishEventByEndTimeList.size(); j++) {
                    AppSettingsManager.saveDelayUsageEvent(context, lastUnfinishEventByEndTimeList.get(j));

                }

                // Each source limit set becomes an AppLimitSetData by copying its switch, content
                // and limit time; the source row id read by queryAppLimitSets is not carried over.
                List<IqooAppLimitSetData> iqooAppLimitSetDataList = queryAppLimitSets(context);
                List<AppLimitSetData> appLimitSetDataList = new ArrayList<>();
                for (int j = 0; j < iqooAppLimitSetDataList.size(); j++) {
                    AppLimitSetData appLimitSetData = new AppLimitSetData();
                    appLimitSetData.limitSwitch = iqooAppLimitSetDataList.get(j).limitSwitch;
                    appLimitSetData.setContent(iqooAppLimitSetDataList.get(j).getContent());
                    appLimitSetData.limitTime = iqooAppLimitSetDataList.get(j).limitTime;
                    appLimitSetDataList.add(appLimitSetData);
                }
                // Saved as one batch, even when the list is empty.
                AppSettingsManager.saveAppLimitSets(context, appLimitSetDataList);

                // saveAppSettings writes only packages whose never-limit switch is on; the limit
                // switch and limit time of the same rows are turned into limit sets by
                // updateToPasswordVersion below.
                List<IqooAppSettings> appSettingsList = queryAppSettings(context);
                saveAppSettings(context, appSettingsList);

                List<AppState> appStates = queryAppStates(context);
                AppSettingsManager.saveAppStates(context, appStates);

                // Re-reads the source app settings table, so it has to stay before
                // deleteAppSettingsData in this sequence.
                updateToPasswordVersion(context);

                //查询iqoo中的新装应用数据
                List<String> newInstallAppList = queryNewInstallApps(context);
                // Each newly installed package is saved by its own call, in cursor order.
                for (int j = 0; j < newInstallAppList.size(); j++) {
                    AppSettingsManager.saveNewInstallApp(context, newInstallAppList.get(j), false);
                }

                //查询时间超限的应用列表
                List<String> outOfTimePkgNames = queryOutOfTimeApps(context);
                // queryOutOfTimeApps already drops repeated package names, so the saved list holds
                // each package once.
                AppSettingsManager.saveOutOfTimeApps(context, outOfTimePkgNames);

                //保存全局数据
                GlobalStateBean globalState = queryGlobalState(context);
                // queryGlobalState always returns a bean, so a default global state is saved when
                // the source table has no row.
                AppSettingsManager.saveGlobalState(context, globalState);

                // Restores password, security question and switch states from the source; it runs
                // after the preference clearing above so the restored values are not wiped.
                syncSpDataFromIqoo(context);

                // 查询完数据，下面需要清空iqoo中对应的表中的数据
                clearAppOneMinuteData(context);
                // Deletion starts only after every read and save above has returned; if run stops
                // earlier on an uncaught exception, the source tables stay intact and can be read
                // again. Each delete catches its own errors, so one failing delete does not stop
                // the rest.
                deleteAppSettingsData(context);
                deleteAppTypeData(context);
                deleteTimeConfigData(context);
                deleteUsageEvents(context);
                deleteLimitSetEventsData(context);
                deleteAppStateData(context);
                deleteNewInstallAppData(context);
                deleteAllForbidApps(context);
                clearGlobalData(context);
            }
        });
    }

    /**
     * Fetches a JSON blob from the source provider through ContentResolver.call rather than a
     * query, then applies password, function switch and week-report switch from it. Nothing is
     * changed when the blob is empty or the call fails.
     */
    public static void syncSpDataFromIqoo(Context context) {
        String spJsonStr = "";
        try {
            Bundle params = new Bundle();
            Uri timeManagerUri = Uri.parse("content://com.iqoo.secure.TimeManagerAppProvider");
            // The URI and the call method name are fixed strings the source provider has to
            // recognise; the empty Bundle carries no arguments.
            Bundle out = context.getContentResolver().call(timeManagerUri,
                    "get_sp_data_from_iqoo", null, params);
            // A null reply bundle makes this line throw, which the catch below turns into a log
            // entry with spJsonStr still empty, leading to the early return.
            spJsonStr = out.getString("sp_data_from_iqoo", "");
        } catch (Exception e) {
            LogUtils2.verbose("IqooTimeManagerDBUtil", "getSpDataFromIqoo error");
        }
        // 数据中含有密码，不输出内容
        LogUtils2.verbose("IqooTimeManagerDBUtil", "getSpDataFromIqoo isEmpty: " + TextUtils.isEmpty(spJsonStr));
        if (TextUtils.isEmpty(spJsonStr)) {
            return;
        }
        // Gson maps the JSON onto the bean by field name, so renaming a bean field changes which
        // JSON key fills it unless the field carries a serialized-name annotation.
        IqooSpDataBean spDataBean = new Gson().fromJson(spJsonStr, IqooSpDataBean.class);

        //如果设置过密码信息,就保存密码及密保问题
        if(!TextUtils.isEmpty(spDataBean.getmTimeManagePassword())){
            // Password and security question are saved only when a password exists; the trailing
            // false is passed straight through to ChildModeUtils.
            ChildModeUtils.saveSecurityQuestionAndPassword(context,spDataBean.mfirstTmProblem,
                    spDataBean.mFirstTmAnswer,spDataBean.mTimeManagePassword,false);
        }

        // The switch status is written only when the top package is not this app itself; while
        // this app is in front, the stored switch is left as it is.
        final String pkg = AccountConstants.getTopPackageName(context);
        if (!TextUtils.equals(pkg, AccountConstants.selfPackage)) {
            ChildModeUtils.setTimeManagerSwitchStatus(context, spDataBean.mKeyTimeManagerIqooFunctionSwitch ? 1:0);
        }

        // An enabled function switch sets the password-dialog value to 2; a disabled one leaves
        // that value untouched.
        if(spDataBean.mKeyTimeManagerIqooFunctionSwitch){
            ChildModeUtils.setNeedPasswordDialog(context, 2);
        }

        // Written unconditionally, so a JSON without this field sets the week-report switch to the
        // bean's default.
        ChildModeUtils.setWeekReportSwitch(context, spDataBean.mKeyTimeManagerWeekReportSwitch);

    }

    /**
     * Reads every row of the limit-set table into source beans; a null context returns an empty
     * list without touching the resolver.
     */
    public static List<IqooAppLimitSetData> queryAppLimitSets(Context context) {
        List<IqooAppLimitSetData> appLimitSetDataList = new ArrayList<>();
        if (context == null) {
            return appLimitSetDataList;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.limitSetEventsUri,
                    new String[] {"_id","limit_contents",
                            "limit_switch","limit_time"},
                    null, null, null);
            // A null cursor leaves the list empty.
            if (cursor != null) {
                int idCol = cursor.getColumnIndex("_id");
                int contentCol = cursor.getColumnIndex("limit_contents");
                int limitSwitchCol = cursor.getColumnIndex("limit_switch");
                int limitTimeCol = cursor.getColumnIndex("limit_time");

                // One bean per row, in cursor order; if reading a row throws, the rows already
                // added are still returned.
                while (cursor.moveToNext()) {
                    IqooAppLimitSetData appLimitSetData = new IqooAppLimitSetData();
                    appLimitSetData.id = cursor.getInt(idCol);
                    appLimitSetData.content = cursor.getString(contentCol);
                    appLimitSetData.limitSwitch = cursor.getInt(limitSwitchCol);
                    appLimitSetData.limitTime = cursor.getInt(limitTimeCol);
                    appLimitSetDataList.add(appLimitSetData);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            CursorCloseUtils.closeCursor(cursor);
        }
        return appLimitSetDataList;
    }

    /**
     * Returns the settings column of the last row read; earlier rows are overwritten, and with no
     * rows or on error the result is the empty string. The context must be non-null, since
     * getContentResolver is called before the try block.
     */
    public static String querySettingsJson(Context context) {
        String json = "";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.configSettingsUri,
                    new String[] {"settings"},
                    null, null, null);
            if (cursor != null) {
                int jsonCol = cursor.getColumnIndex("settings");
                while (cursor.moveToNext()) {
                    json = cursor.getString(jsonCol);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return json;
    }

    /**
     * Reads package, type name, type id and top flag for every app-type row; a null context yields
     * an empty list.
     */
    public static List<AppTypeData> queryAppTypes(Context context) {
        List<AppTypeData> appTypeDataList = new ArrayList<>();
        if (context == null) {
            return appTypeDataList;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.appTypeDataUri,
                    new String[] {"package",
                            "app_type_name",
                            "app_type_id",
                            "app_top"},
                    null, null, null);
            if (cursor != null) {
                int pkgNameCol = cursor.getColumnIndex("package");
                int typeNameCol = cursor.getColumnIndex("app_type_name");
                int typeIdCol = cursor.getColumnIndex("app_type_id");
                int topCol = cursor.getColumnIndex("app_top");

                while (cursor.moveToNext()) {
                    AppTypeData appTypeData = new AppTypeData();
                    appTypeData.pkgName = cursor.getString(pkgNameCol);
                    appTypeData.typeName = cursor.getString(typeNameCol);
                    appTypeData.typeId = cursor.getInt(typeIdCol);
                    appTypeData.top = cursor.getInt(topCol);

                    appTypeDataList.add(appTypeData);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return appTypeDataList;
    }

    /**
     * 查询iqoo中已保存的应用状态列表
     *
     * @param context
     * @return
     */
    public static List<AppState> queryAppStates(Context context) {
        // The context must be non-null, since it is used before the try block.
        List<AppState> appStates = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.appStateUri,
                    new String[]{"package_name",
                            "app_state",
                            "limit_time",
                            "last_delay_time_stamp",
                            "last_delayed_use_time",
                            "delay_time_available",
                            "one_minute_used"
                    },
                    null, null, null);
            if (cursor != null) {
                int pkgCol = cursor.getColumnIndex("package_name");
                int stateCol = cursor.getColumnIndex("app_state");
                int limitTimeCol = cursor.getColumnIndex("limit_time");
                int lastDelayStartTimeCol = cursor.getColumnIndex("last_delay_time_stamp");
                int lastDelayedUseTimeCol = cursor.getColumnIndex("last_delayed_use_time");
                int delayAvailableTimeCol = cursor.getColumnIndex("delay_time_available");
                int oneMinuteUsedCol = cursor.getColumnIndex("one_minute_used");
                // Limit and delay columns are read as long and state and one_minute_used as int;
                // each built state is logged through its toString.
                while (cursor.moveToNext()) {
                    AppState appState = new AppState();
                    appState.packageName = cursor.getString(pkgCol);
                    appState.state = cursor.getInt(stateCol);
                    appState.limitTime = cursor.getLong(limitTimeCol);
                    appState.lastDelayStartTime = cursor.getLong(lastDelayStartTimeCol);
                    appState.lastDelayedUseTime = cursor.getLong(lastDelayedUseTimeCol);
                    appState.delayAvailableTime = cursor.getLong(delayAvailableTimeCol);
                    appState.oneMinuteUsed = cursor.getInt(oneMinuteUsedCol);
                    appStates.add(appState);
                    LogUtils2.logInfo("IqooTimeManagerDBUtil", "queryAppStateList appState: " + appState.toString());
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return appStates;
    }

    /**
     * Converts source settings into ContentValues and inserts them into this app's settings
     * provider with a single bulkInsert.
     */
    public static void saveAppSettings(Context context, List<IqooAppSettings> appSettingsList) {
        LogUtils2.error("IqooTimeManagerDBUtil", "appSettingsList.size: " + appSettingsList.size());
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            List<ContentValues> contentValuesList = new ArrayList<>();
            for (int i = 0; i < appSettingsList.size(); i++) {
                // Only apps with the never-limit switch on are kept, so never_limit_switch_opened
                // is always written as 1. Example: three settings with the switch on, off and on
                // give two rows.
                if (appSettingsList.get(i).isNeverLimitSwitchOpened()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("package_name", appSettingsList.get(i).packageName);
                    contentValues.put("never_limit_switch_opened", appSettingsList.get(i).neverLimitSwitchOpened ? 1 : 0);

                    contentValuesList.add(contentValues);
                }
            }
            //为了批量插入，这里采用ContentProvider的bulkInsert方法
            ContentValues[] contentValues_array = contentValuesList.toArray(new ContentValues[0]);
            // One bulkInsert call; an empty array is passed when no app qualifies.
            contentResolver.bulkInsert(ProviderUris.APP_SETTINGS_URI, contentValues_array);
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
    }

    /**
     * Reads all four columns of the source settings table; a null context returns an empty list.
     */
    public static List<IqooAppSettings> queryAppSettings(Context context) {
        List<IqooAppSettings> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.appSettingsDataUri,
                    new String[] {
                            "package_name",
                            "never_limit_switch_opened",
                            "limit_switch_opened",
                            "limit_time"},
                    null, null, null);
            if (cursor != null) {
                int pkgNameCol = cursor.getColumnIndex("package_name");
                int neverLimitSwitchCol = cursor.getColumnIndex("never_limit_switch_opened");
                int limitSwitchCol = cursor.getColumnIndex("limit_switch_opened");
                int timeCol = cursor.getColumnIndex("limit_time");

                while (cursor.moveToNext()) {
                    IqooAppSettings appSettings = new IqooAppSettings();
                    appSettings.packageName = cursor.getString(pkgNameCol);
                    // Both switches are stored as integers and only the value 1 counts as true, so
                    // 0 or 2 read as false.
                    appSettings.neverLimitSwitchOpened = cursor.getInt(neverLimitSwitchCol) == 1;
                    appSettings.limitSwitchOpened = cursor.getInt(limitSwitchCol) == 1;
                    appSettings.limitTime = cursor.getLong(timeCol);
                    list.add(appSettings);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Returns package names in cursor order, repeats included; a null context returns an empty
     * list.
     */
    public static List<String> queryNewInstallApps(Context context) {
        List<String> newApps = new ArrayList<>();
        if (context == null) {
            return newApps;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.newInstallAppUri,
                    new String[] {"package"},
                    null, null, null);
            if (cursor != null) {
                int pkgCol = cursor.getColumnIndex("package");
                while (cursor.moveToNext()) {
                    newApps.add(cursor.getString(pkgCol));
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return newApps;
    }

    /**
     * Collects out-of-time packages, keeping the first occurrence of each name; the context must
     * be non-null.
     */
    public static List<String> queryOutOfTimeApps(Context context) {
        List<String> outOfTimeAppsList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.outOfTimeAppListUri,
                    new String[] {"package"},
                    null, null, null);
            if (cursor != null) {
                int pkgNameCol = cursor.getColumnIndex("package");
                LogUtils2.logInfo("IqooTimeManagerDBUtil", "queryOutOfTimeAppList cursor.getCount: " + cursor.getCount());
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(pkgNameCol);
                    // List.contains scans the whole list for each row; example rows a, b, a yield
                    // [a, b].
                    if (!outOfTimeAppsList.contains(packageName)) {
                        outOfTimeAppsList.add(packageName);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return outOfTimeAppsList;
    }

    /**
     * Reads the three global flags; with several rows the last row wins, and with none the bean
     * keeps its default values.
     */
    public static GlobalStateBean queryGlobalState(Context context) {
        GlobalStateBean globalState = new GlobalStateBean();
        DeviceStatsFlags.refresh();
        DeviceStatsFlags.refresh();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.phoneGlobalStateUri,
                    new String[] {"sleep_mode_and_limit_app",
                            "phone_total_time_finished",
                            "new_day"},
                    null, null, null);
            if (cursor != null) {
                int sleepModeAndLimitAppCol = cursor.getColumnIndex("sleep_mode_and_limit_app");
                int phoneTotalTimeFinishedCol = cursor.getColumnIndex("phone_total_time_finished");
                int newDayCol = cursor.getColumnIndex("new_day");
                // Each pass overwrites all three fields, so values from different rows are never
                // mixed.
                while (cursor.moveToNext()) {
                    globalState.mSleepModeAndLimitApp = cursor.getInt(sleepModeAndLimitAppCol);
                    globalState.mPhoneTotalTimeFinished = cursor.getInt(phoneTotalTimeFinishedCol);
                    globalState.mNewDay = cursor.getInt(newDayCol);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return globalState;
    }

    /**
     * 查询apponeminute，返回一分钟已经使用计数的应用
     *
     * @param context
     */
    public static List<String> queryOneMinuteUsedApps(Context context) {
        // Returns the package names in cursor order; the context must be non-null.
        List<String> appOneMinutePkgList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TimeManagerUris.appOneMinuteUri, new String[]{
                            "package"},
                    null, null, null);
            // A null cursor returns the empty list at once; the return still passes through the
            // finally block.
            if (cursor == null) {
                return appOneMinutePkgList;
            }
            int pkgNameCol = cursor.getColumnIndex("package");
            while (cursor.moveToNext()) {
                appOneMinutePkgList.add(cursor.getString(pkgNameCol));
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return appOneMinutePkgList;
    }

    /**
     * 查询iqoo中的delay_usage_events
     * @param context
     */
    public static List<DelayUsageEventsBean> queryDelayUsageEvents(Context context) {
        // Reads every delayed-usage event; errors are logged with the full throwable rather than
        // just its message.
        List<DelayUsageEventsBean> lastUnfinishEventByEndTimeList = new ArrayList<>();
        // deleteUsageEvents builds the same URI from baseUri, so the two paths have to change
        // together.
        Uri ctxUri = Uri.parse(TimeManagerUris.baseUri + "/delay_usage_events");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ctxUri, new String[]{
                            "package",
                            "start_time_stamp",
                            "real_time_stop_use",
                            "delay_used_time"},
                    null, null, null);
            if (cursor != null) {
                int pkgNameCol = cursor.getColumnIndex("package");
                int startTimeStampCol = cursor.getColumnIndex("start_time_stamp");
                int realTimeStampCol = cursor.getColumnIndex("real_time_stop_use");
                int delayTimeCol = cursor.getColumnIndex("delay_used_time");
                while (cursor.moveToNext()) {
                    DelayUsageEventsBean delayUsageEventsBean = new DelayUsageEventsBean();
                    delayUsageEventsBean.packageName = cursor.getString(pkgNameCol);
                    delayUsageEventsBean.startTimeStamp = cursor.getLong(startTimeStampCol);
                    delayUsageEventsBean.realTimeStopUse = cursor.getLong(realTimeStampCol);
                    delayUsageEventsBean.delayUsedTime = cursor.getLong(delayTimeCol);
                    lastUnfinishEventByEndTimeList.add(delayUsageEventsBean);
                }
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IqooTimeManagerDBUtil", "", e);
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return lastUnfinishEventByEndTimeList;
    }

    /**
     * Deletes every row of the one-minute table; observers are notified only when at least one row
     * was removed.
     */
    public static void clearAppOneMinuteData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "clearIqooAppOneMinute ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.appOneMinuteUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.appOneMinuteUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same delete-then-notify pattern as clearAppOneMinuteData, applied to the source app settings
     * table.
     */
    public static void deleteAppSettingsData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteAppIqooSettingData ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.appSettingsDataUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.appSettingsDataUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same delete-then-notify pattern, applied to the app-type table.
     */
    public static void deleteAppTypeData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooAppTypeData ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.appTypeDataUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.appTypeDataUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same delete-then-notify pattern for the config table; errors are logged with the full
     * throwable.
     */
    public static void deleteTimeConfigData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooTimeConfigData ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.configSettingsUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.configSettingsUri, null);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IqooTimeManagerDBUtil", "", e);
        }
    }

    /**
     * Deletes all delayed-usage events and logs the removed row count; unlike most deletes here,
     * it sends no change notification.
     */
    public static void deleteUsageEvents(Context context) {
        Uri ctxUri = Uri.parse(TimeManagerUris.baseUri + "/delay_usage_events");
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int result = contentResolver.delete(ctxUri, null, null);
            LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooUsageEvents: " + result);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("IqooTimeManagerDBUtil", "", e);
        }
    }

    /**
     * Same delete-then-notify pattern, applied to the limit-set table.
     */
    public static void deleteLimitSetEventsData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooLimitSetEventsData ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.limitSetEventsUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.limitSetEventsUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same delete-then-notify pattern, applied to the app-state table.
     */
    public static void deleteAppStateData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooAppStateData ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.appStateUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.appStateUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }


    /**
     * Deletes the new-install table; the removed row count is ignored and no change notification
     * is sent.
     */
    public static void deleteNewInstallAppData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooNewInstallAppata ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.delete(TimeManagerUris.newInstallAppUri, null, null);
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same delete-then-notify pattern, applied to the out-of-time app list.
     */
    public static void deleteAllForbidApps(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "deleteIqooAllForbidApps ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.outOfTimeAppListUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.outOfTimeAppListUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * Same delete-then-notify pattern, applied to the global state table.
     */
    public static void clearGlobalData(Context context) {
        LogUtils2.logInfo("IqooTimeManagerDBUtil", "clearIqooGlobalData ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            int deleteRows = contentResolver.delete(TimeManagerUris.phoneGlobalStateUri, null, null);
            if(deleteRows > 0){
                context.getContentResolver().notifyChange(TimeManagerUris.phoneGlobalStateUri, null);
            }
        } catch (Exception e) {
            LogUtils2.error("IqooTimeManagerDBUtil", "Exception: " + e.getMessage());
        }
    }

    /**
     * 将iqoo中开启了限时且未设置永不限制的应用设置转换为AppLimitSetData并保存
     *
     * @param context
     */
    public static void updateToPasswordVersion(Context context) {
        LogUtils2.verbose("IqooTimeManagerDBUtil", "updateToPasswordVersion");
        // Reads the source settings table again instead of reusing the list from refreshAllData,
        // so it depends on deleteAppSettingsData not having run yet.
        List<IqooAppSettings> settings = queryAppSettings(context);
        List<AppLimitSetData> newDatas = new ArrayList<>();
        if (settings != null && settings.size() > 0) {
            for (int i = 0; i < settings.size(); i++) {
                if (settings.get(i) == null) {
                    continue;
                }
                // Example: limit switch on, never-limit off and limitTime 3600 give one
                // AppLimitSetData with limitTime 3600 and a content list holding one type-1 entry
                // for that package. An app with never-limit on is skipped even when its limit
                // switch is on.
                if (settings.get(i).isLimitSwitchOpened() && !settings.get(i).isNeverLimitSwitchOpened()) {
                    AppLimitSetData oldData = new AppLimitSetData();
                    oldData.limitTime = settings.get(i).limitTime;
                    List<LimitContentData> contents = new ArrayList<>();
                    LimitContentData small = new LimitContentData();
                    small.setmType(1);
                    small.setmPkgName(settings.get(i).packageName);
                    contents.add(small);
                    // Only fields marked with Gson's Expose annotation are written, so a
                    // LimitContentData field without it is left out of the stored content JSON.
                    String contentList = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(contents);
                    oldData.setContent(contentList);
                    newDatas.add(oldData);
                }
            }
        }
        // saveAppLimitSets runs only when at least one app qualified, unlike the unconditional
        // call in refreshAllData.
        if (newDatas.size() > 0) {
            AppSettingsManager.saveAppLimitSets(context, newDatas);
        }
    }
}
