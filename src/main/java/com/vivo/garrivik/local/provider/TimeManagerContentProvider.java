/*
 * Exposes the time-management SQLite tables to other processes through a ContentProvider and
 * answers named requests made through call(). Each table has two URI codes: an odd code for the
 * whole table and the next even code for one row addressed by a trailing numeric id, and
 * getTableName maps both codes to the same table. query, insert, update and delete open the shared
 * database handle on demand, route on the code, and for many tables schedule a DbNotifier
 * notification once rows change. Inserts and updates to limit_set_events can first strip
 * overlapping limits from every other row in the same transaction. call() runs its handlers on the
 * binder thread; some return at once and finish their work on background executors.
 */
package com.vivo.garrivik.local.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppInstallUninstall;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.AppInstallUninstallListBean;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.utils.AppRestrictionUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.IOUtils;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.ScreenProjectionManager;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.AllowContactActivity;

import app.timemanager.AppSettingsManager;
import app.timemanager.DbNotifier;
import app.timemanager.TimeManagerSQLHelper;

import babycare2.MinorsModeManager;
import babycare2.TimeStatsHelperFactory;
import babycare2.TimeStatsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 应用使用时间管理数据提供器
 */
@SuppressLint("WrongConstant")
public class TimeManagerContentProvider extends ContentProvider {

    /**
     * Log tag shared by every log call in this provider.
     */
    private final String tag = "TimeManagerContentProvider";

    /**
     * Maps an incoming URI to an integer code. Codes 1 to 48 come in pairs per table: the odd code
     * matches the bare path and the even code matches path/#.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Projection map applied only by query() for manager_app_data/#. Each column maps to itself,
     * so SQLiteQueryBuilder rejects any requested column that is not listed here.
     */
    private static final HashMap<String, String> columnMap;
    /**
     * Writable database shared by all CRUD methods. It is set in onCreate, or later by
     * openDatabase if onCreate failed.
     */
    private SQLiteDatabase db;
    private TimeManagerSQLHelper dbHelper;
    /**
     * Provider context, also read by the call() helpers and by the background tasks they start.
     */
    private Context context;
    private ContentResolver resolver;

    static {
        // A URI that matches no registered pattern yields NO_MATCH, which every switch below sends
        // to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the whole manager_app_data table, and code 2 on the next line is a single row
        // such as manager_app_data/5.
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "manager_app_data", 1);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "manager_app_data/#", 2);
        columnMap = new HashMap();
        columnMap.put("_id", "_id");
        columnMap.put("package_name", "package_name");
        columnMap.put("app_state", "app_state");
        columnMap.put("limit_time", "limit_time");
        columnMap.put("last_delay_time_stamp",
                "last_delay_time_stamp");
        columnMap.put("last_delayed_use_time",
                "last_delayed_use_time");
        columnMap.put("delay_time_available",
                "delay_time_available");
        columnMap.put("one_minute_used",
                "one_minute_used");

        // Codes are not registered in numeric order. The routing switches depend only on the code
        // value, so a new table needs a fresh unused odd/even pair here and a matching case in
        // getTableName.
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_settings_data", 9);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_settings_data/#", 10);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "config_settings", 3);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "config_settings/#", 4);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "out_of_time_app_list", 5);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "out_of_time_app_list/#", 6);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "phone_global_state", 7);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "phone_global_state/#", 8);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "delay_usage_events", 11);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "delay_usage_events/#", 12);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_type_data", 13);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_type_data/#", 14);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "new_install_app", 15);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "new_install_app/#", 16);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "limit_set_events", 17);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "limit_set_events/#", 18);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_one_minute", 19);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_one_minute/#", 20);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_devote_usage", 21);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_devote_usage/#", 22);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_devote_info", 23);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_devote_info/#", 24);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_vision_settings", 25);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_vision_settings/#", 26);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "vision_remind_times", 27);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "vision_remind_times/#", 28);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "safe_fence_list_data", 31);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "safe_fence_list_data/#", 32);

        // Codes 29/30 are registered after 31/32. Order does not matter, because each path is
        // distinct.
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "special_app_time_manager", 29);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "special_app_time_manager/#", 30);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_restriction_events", 33);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_restriction_events/#", 34);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "contact_restriction_table", 35);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "contact_restriction_table/#", 36);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "out_of_time_widget_list", 37);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "out_of_time_widget_list/#", 38);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_widget_relate", 39);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_widget_relate/#", 40);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_install_apply_status", 41);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "app_install_apply_status/#", 42);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "foreground_events", 43);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "foreground_events/#", 44);

        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "data_record", 45);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "data_record/#", 46);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "install_uninstall_record", 47);
        uriMatcher.addURI("com.vivo.garrivik.local.TimeManagerAppProvider", "install_uninstall_record/#", 48);
    }



    /**
     * Inserts every ContentValues into the table of a whole-table URI inside one transaction and
     * returns how many rows were written. For example, three values that all succeed return 3. If
     * the second one fails, the SQLException leaves the transaction without its success mark, so
     * endTransaction rolls back the first row as well and nothing is counted. Row URIs (even
     * codes) throw IllegalArgumentException. No DbNotifier notification is sent from this path.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Null when the URI is unmatched, but in that case the default branch throws before
        // tableName is used.
        String tableName = null;
        int type = uriMatcher.match(uri);
        tableName = getTableName(uri);
        int insertNum = 0;
        switch (type) {
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 29:
            case 31:
            case 33:
            case 35:
            case 37:
            case 39:
            case 41:
            case 43:
            case 45:
            case 47:
            case 1:
                //开启事务
                db.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        // insertOrThrow raises on constraint violations. The rowId check also
                        // turns an unexpected non-positive id into a failure that aborts the whole
                        // batch.
                        long rowId = db.insertOrThrow(tableName, null, cv);
                        if (rowId <= 0L) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                        ++insertNum;
                    }
                    // Only reached when every row succeeded. endTransaction in finally then
                    // commits, and on any exception it rolls back instead.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                GarriVikLog.logInfo(tag, "bulkInsert table: " + tableName + " insertNum: " + insertNum);
                break;
            // app_type_data is the only table whose bulk insert replaces a row with a conflicting
            // key instead of failing on it.
            case 13:
                db.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        long rowId = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                        if (rowId <= 0L) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                        ++insertNum;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                GarriVikLog.logInfo(tag, "bulkInsert table: " + tableName + " insertNum: " + insertNum);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return insertNum;
    }

    /**
     * Dispatches a named request to a helper and returns its Bundle. It returns null when method
     * is empty, when extras is null and arg is empty, or when the method name is unknown. For
     * example, method "minors_model_switch" with a non-empty arg passes the guard even if extras
     * is null. Most helpers read keys from extras.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (TextUtils.isEmpty(method) || (extras == null && TextUtils.isEmpty(arg))) {
            GarriVikLog.verbose(tag, "method or extras is null");
            return null;
        }
        GarriVikLog.verbose(tag, "method:" + method);
        Bundle bundle = null;
        switch (method) {
            case "get_is_contact_restrict":
                bundle = getContactRestrict(extras);
                break;
            case "get_total_time":
                bundle = getTotalTime(extras);
                break;
            case "get_usage_list":
                bundle = getUsageList(extras);
                break;
            case "get_type_list":
                bundle = getTypeList(extras);
                break;
            case "get_seven_avarage":
                bundle = getSevenAvarage(extras);
                break;
            case "get_time_data":
                bundle = getTimeData(extras);
                break;
            case "contact_restrict_list":
                bundle = getContactRestrictList(extras);
                break;
            case "minors_model_switch":
                bundle = minorsModelSwitch(arg, extras);
                break;
            case "support_provider":
                bundle = supportProvider(extras);
                break;
            case "notify_foreground_event":
                bundle = notifyForegroundEvent(extras);
                break;
            case "query_parent_app_install_info_list":
                bundle = queryParentAppInstallInfoList(arg, extras);
                break;
            case "special_top_pkg_list":
                bundle = getSpecialTopPkgList(extras);
                break;
            case "get_today_control_total_used_time":
                bundle = getTodayControlTotalUsedTime();
                break;
            default:
        }
        return bundle;
    }

    /**
     * Returns an empty Bundle, with no list key, unless a UPnP cast is connected. When a cast is
     * connected, the list holds the presentation package if it is non-empty, so the list itself
     * may still be empty.
     */
    private Bundle getSpecialTopPkgList(Bundle extras) {
        ArrayList<String> specialAppTopList = new ArrayList<>();
        Bundle bundle = new Bundle();
        if (!ScreenProjectionManager.getInstance().isUpnpCastConnected()) {
            return bundle;
        }
        String virtualPresentationApp = ScreenProjectionManager.getInstance().getPresentationPackageName();
        if (!TextUtils.isEmpty(virtualPresentationApp)) {
            specialAppTopList.add(virtualPresentationApp);
        }
        GarriVikLog.verbose(tag, "virtualPresentationApp "+ virtualPresentationApp);
        bundle.putStringArrayList("special_top_pkg_list_key", specialAppTopList);
        return bundle;
    }

    /**
     * Accepts the request immediately and does the work on the thread pool: it collects the
     * package names of pending install applications for the given source, sends them to the
     * server, and merges the reply with the local map. The pkgName inside the task is the loop
     * variable over the map keys, not the method parameter.
     */
    private Bundle queryParentAppInstallInfoList(String pkgName, Bundle extras) {
        int applyInstallSource = extras.getInt("applyInstallSource", 0);
        ThreadUtils.getPool().submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Map<String, AppRestrictionEvent>> pkgNameList = AppSettingsManager.getApplyInstallPkgMap(context, applyInstallSource);
                StringBuilder stringBuilder = new StringBuilder("");
                for (String pkgName : pkgNameList.keySet()) {
                    if (!TextUtils.isEmpty(pkgName)) {
                        stringBuilder.append(pkgName + ",");
                    }
                }
                // Trims the trailing separator, so keys "a" and "b" become "a,b" rather than
                // "a,b,". An empty map leaves an empty string.
                int length = stringBuilder.length();
                if (length > 0) {
                    stringBuilder.deleteCharAt(length - 1);
                }
                TimeManagerHttpUtil.getInstance().submitAsyncTask(context, new ResultCallback() {
                    @Override
                    public void faliure(int code, String err) {
                        // On a network failure the local map is still merged, against an empty
                        // server list.
                        List<AppInstallUninstall> dataBeans = new ArrayList<>();
                        AppRestrictionUtil.mergeInstallUninstall(dataBeans, pkgNameList, applyInstallSource);
                    }

                    @Override
                    public void success(Object o) {
                        AppInstallUninstallListBean appInstallUninstallBean = GsonUtil.fromJsonClass(o.toString(),
                                AppInstallUninstallListBean.class);
                        List<AppInstallUninstall> dataBeans = new ArrayList<>();
                        // A reply that does not parse into the bean leaves dataBeans as an empty
                        // list, so the merge still runs.
                        if (appInstallUninstallBean != null) {
                            dataBeans = appInstallUninstallBean.getData();
                        }
                        AppRestrictionUtil.mergeInstallUninstall(dataBeans, pkgNameList, applyInstallSource);
                    }
                }, false, stringBuilder.toString());
            }
        });
        Bundle bundle = new Bundle();
        // Status 1 only confirms that the request was queued. The background query and merge may
        // still be running or may fail later.
        bundle.putInt("app_install_health_accept_status", 1);
        return bundle;
    }

    /**
     * Forwards one foreground event to the SDK config recorder. Missing keys default to an empty
     * package, -1 for type and status, and -1 for the timestamp. The reply reports out_of_time as
     * false whatever was recorded.
     */
    private Bundle notifyForegroundEvent(Bundle extras) {
        String pkgName = extras.getString("pkgName", "");
        int eventType = extras.getInt("eventType", -1);
        int limitState = extras.getInt("status", -1);
        long timeStamp = extras.getLong("timeStamp", -1);
        GarriVikLog.verbose(tag, "callNotifyForegroundEvent " +
                "callPkgName: " + pkgName + " eventType: " + eventType
                + " status: " + limitState + " timeStamp: " + timeStamp);
        CommonAppFeature.getSdkConfig().recordEvent(pkgName, eventType, limitState, timeStamp);
        Bundle bundle = new Bundle();
        bundle.putBoolean("out_of_time", false);
        return bundle;
    }


    /**
     * Fixed answer that lets a caller check whether this provider handles call().
     */
    private Bundle supportProvider(Bundle extras) {
        boolean isSupport = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_support", isSupport);
        return bundle;
    }

    /**
     * Hands the raw arg string to MinorsModeManager on the IO executor and returns an empty Bundle
     * without waiting for the mode change.
     */
    private Bundle minorsModelSwitch(String data, Bundle extras) {
        ThreadUtils.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MinorsModeManager.getInstance().operateMinorsMode(data);
            }
        });
        Bundle bundle = new Bundle();
        return bundle;
    }

    /**
     * Returns the contact restriction map as a Serializable, so the caller must cast it back to a
     * HashMap.
     */
    private Bundle getContactRestrictList(Bundle extras) {
        HashMap<String, String> map = AppSettingsManager.getContactRestrictMap(context);
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact_restrict_list_key", map);
        return bundle;
    }

    /**
     * An absent type key defaults to 1. Only a value equal to TYPE_TODAY selects today's loader,
     * and anything else selects the past loader. The per-app usage map is returned as a JSON
     * string.
     */
    private Bundle getTimeData(Bundle extras) {
        int type = extras.getInt("type", 1);
        TimeStatsHelper statsLoader;
        if (type == TimeStatsHelper.TYPE_TODAY) {
            statsLoader = TimeStatsHelperFactory.getTodayLoader(false);
        } else {
            statsLoader = TimeStatsHelperFactory.getPastLoader(false);
        }
        Bundle bundle = new Bundle();
        HashMap<String, AppUsageStats> map = statsLoader.getAppUsageStatsMap();
        bundle.putString("time_data", new Gson().toJson(map));
        return bundle;
    }

    /**
     * Uses the same loader selection as getTimeData, but returns only the loader's seven-day
     * average as a long.
     */
    private Bundle getSevenAvarage(Bundle extras) {
        int type = extras.getInt("type", 1);
        TimeStatsHelper statsLoader;
        if (type == TimeStatsHelper.TYPE_TODAY) {
            statsLoader = TimeStatsHelperFactory.getTodayLoader(false);
        } else {
            statsLoader = TimeStatsHelperFactory.getPastLoader(false);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("seven_avarage", statsLoader.getSevenAverage());
        return bundle;
    }

    /**
     * Takes an AppUsageInfo list as JSON, asks AppSettingsManager for the typed list, and returns
     * that list as JSON. A missing key gives Gson a null string, which parses to a null list.
     */
    private Bundle getTypeList(Bundle extras) {
        String data = extras.getString("mAppUsageList");
        Type type = new TypeToken<List<AppUsageInfo>>() {
        }.getType();
        List<AppUsageInfo> appUsageList = new Gson().fromJson(data, type);
        List<AppUsageInfo> typeList = AppSettingsManager.getAppTypeList(context, appUsageList);
        Bundle bundle = new Bundle();
        bundle.putString("type_list", new Gson().toJson(typeList));
        return bundle;
    }

    /**
     * Same JSON round trip as getTypeList, but the input is a package-to-AppUsageStats map and the
     * output is an AppUsageInfo list.
     */
    private Bundle getUsageList(Bundle extras) {
        String appUsageMapData = extras.getString("mAppUsageMap");
        Type type = new TypeToken<HashMap<String, AppUsageStats>>() {
        }.getType();
        HashMap<String, AppUsageStats> appUsageMap = new Gson().fromJson(appUsageMapData, type);
        List<AppUsageInfo> usageList = AppSettingsManager.getAppUsageInfoList(context, appUsageMap);
        Bundle bundle = new Bundle();
        bundle.putString("usage_list", new Gson().toJson(usageList));
        return bundle;
    }

    /**
     * Reports 0 when the number is allowed and 1 when it is restricted. A HealthContactAllow pref
     * of 2 checks the number against the parent-allowed list, 1 checks it against the allowed
     * contacts, and any other value leaves the number restricted. For a restricted number with
     * type 0, the AllowContactActivity prompt is started only if the lookup finished within one
     * second. For example, a 300 ms lookup opens the prompt and a 1200 ms lookup does not.
     */
    private Bundle getContactRestrict(Bundle extras) {
        long time = System.currentTimeMillis();
        String phoneNum = extras.getString("phoneNum");
        int slot = extras.getInt("slot");
        boolean isVideo = extras.getBoolean("isVideo");
        int type = extras.getInt("type");
        boolean isPhoneAllow = false;
        if (TimeManagerPrefs.getHealthContactAllow() == 2) {
            isPhoneAllow = AppSettingsManager.isParentAllowedPhone(context, phoneNum);
        } else if (TimeManagerPrefs.getHealthContactAllow() == 1) {
            isPhoneAllow = AppSettingsManager.isContactAllowedPhone(context, phoneNum);
        }

        Bundle bundle = new Bundle();
        if (isPhoneAllow) {
            bundle.putInt("get_is_contact_restrict_key", 0);
        } else {
            bundle.putInt("get_is_contact_restrict_key", 1);
        }

        // Measures how long the allow lookup took. abs keeps the value positive if the wall clock
        // moved backwards in between.
        long diffTime = Math.abs(System.currentTimeMillis() - time);
        if (type == 0 && !isPhoneAllow && diffTime < 1000) {
            ThreadUtils.getPool().submit(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, AllowContactActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    intent.putExtra("slot", slot);
                    intent.putExtra("isVideo", isVideo);
                    // Needed because the activity is started from a non-activity context, on a
                    // pool thread.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CommonAppFeature.getInstance().startActivity(intent);
                }
            });
        }
        GarriVikLog.logInfo(tag, " slot: " + slot + " isVideo: " + isVideo + " type: " + type +
                " HealthContactAllow: " + TimeManagerPrefs.getHealthContactAllow()
                + "isPhoneAllow:" + isPhoneAllow + " diffTime : " + diffTime);
        return bundle;
    }

    /**
     * Uses the same type-to-loader selection as getTimeData and returns the loader's total used
     * time in the total_time key.
     */
    private Bundle getTotalTime(Bundle extras) {
        int type = extras.getInt("type", 1);
        TimeStatsHelper statsLoader;
        if (type == TimeStatsHelper.TYPE_TODAY) {
            statsLoader = TimeStatsHelperFactory.getTodayLoader(false);
        } else {
            statsLoader = TimeStatsHelperFactory.getPastLoader(false);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("total_time", statsLoader.getTotalUsedTime());
        return bundle;
    }

    /**
     * If the factory throws, the Bundle is returned without the key, so a caller using getLong
     * reads 0.
     */
    private Bundle getTodayControlTotalUsedTime() {
        Bundle bundle = new Bundle();
        try {
            long usedTime = TimeStatsHelperFactory.getTodayControlTotalUsedTime();
            bundle.putLong("today_control_total_used_time", usedTime);
            GarriVikLog.verbose(tag, "getTodayControlTotalUsedTime " + usedTime);
        } catch (Exception e) {
            GarriVikLog.error(tag, "getTodayControlTotalUsedTime " + e.getMessage());
        }
        return bundle;
    }

    /**
     * Re-initialises context, helper and database when either handle is null, for example after a
     * failed onCreate. A false result makes delete and update return -1 and makes insert and query
     * return null.
     */
    private boolean openDatabase() {
        if (this.dbHelper == null || this.db == null) {
            try {
                this.context = getContext();
                this.dbHelper = TimeManagerSQLHelper.getInstance(context);
                this.db = this.dbHelper.getWritableDatabase();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates limit_set_events rows. When the LIMIT_SET_EVENTS_DISTINCT_KEY flag is true, a
     * positive row id comes from whereArgs[0], and limit_contents is non-empty, overlapping limits
     * are first stripped from every other row and the update then runs in the same transaction.
     * Otherwise it performs a plain update. For example, whereArgs {"12"} with the flag set cleans
     * all rows except 12, then updates row 12.
     */
    private int updateLimitSetEvents(ContentValues values, String where, String[] whereArgs, String tableName) {
        boolean conflictDistinct = Boolean.FALSE;
        if (values.containsKey("LIMIT_SET_EVENTS_DISTINCT_KEY")) {
            Boolean value = values.getAsBoolean("LIMIT_SET_EVENTS_DISTINCT_KEY");
            conflictDistinct =  (value != null && value);
            // The flag is not a table column, so it must be removed before the values reach
            // db.update, which would otherwise fail on an unknown column.
            values.remove("LIMIT_SET_EVENTS_DISTINCT_KEY");
        }

        GarriVikLog.error(tag, "updateLimitSetEvents ");
        int id = 0;
        try {
            if (whereArgs != null && whereArgs.length > 0) {
                // Assumes the selection's first argument is the row id. A missing or non-numeric
                // argument leaves id at 0, which turns off the dedupe path.
                id = Integer.parseInt(whereArgs[0]);
            }
        } catch (NumberFormatException e) {
            // a non-numeric id leaves id at 0
        }
        int rowId = 0;
        String limitContents = values.getAsString("limit_contents");
        if (conflictDistinct && id > 0 && !TextUtils.isEmpty(limitContents)) {
            db.beginTransaction();
            try {
                // Cleans other rows before writing this row. Passing id excludes this row from the
                // cleanup scan.
                updateLimitContents(tableName, id, limitContents);
                rowId = db.update(tableName, values, where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                GarriVikLog.error(tag, "update " + tableName + " e: " + e);
            }finally {
                db.endTransaction();
            }
        } else {
            rowId = db.update(tableName, values, where, whereArgs);
        }
        return rowId;
    }

    /**
     * Insert counterpart of updateLimitSetEvents, using the same marker flag. Passing id 0 means
     * no existing row is excluded from the cleanup. A failure inside the transaction returns -1,
     * which makes insert() return null.
     */
    private long insertLimitSetEvents(ContentValues contentValues, String tableName) {
        boolean conflictDistinct = Boolean.FALSE;
        if (contentValues.containsKey("LIMIT_SET_EVENTS_DISTINCT_KEY")) {
            Boolean value = contentValues.getAsBoolean("LIMIT_SET_EVENTS_DISTINCT_KEY");
            conflictDistinct =  (value != null && value);
            contentValues.remove("LIMIT_SET_EVENTS_DISTINCT_KEY");
        }
        long rowId = 0L;
        String limitContents = contentValues.getAsString("limit_contents");
        if (conflictDistinct && !TextUtils.isEmpty(limitContents)) {
            db.beginTransaction();
            try {
                updateLimitContents(tableName, 0, limitContents);
                rowId = db.insert(tableName, null, contentValues);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                GarriVikLog.error(tag, "insert " + tableName + " e: " + e);
                rowId = -1L;
            }finally {
                db.endTransaction();
            }
        } else {
            rowId = db.insert(tableName, null, contentValues);
        }
        return rowId;
    }

    /**
     * Removes limits that the incoming limit_contents now cover from every other row of the table.
     * Type 1 entries name a package and type 2 entries name an app type. Another row loses a
     * package entry named directly, or covered by an incoming type, and loses a type entry that
     * the incoming list also has. If the incoming list names single packages of a type it does not
     * name itself, another row's entry for that whole type is split into per-package entries for
     * the remaining packages. Rows that end up empty are deleted and changed rows are rewritten.
     */
    private void updateLimitContents(String tableName, int id, String contents) {
        Type type = new TypeToken<ArrayList<LimitContentData>>() {
        }.getType();
        List<LimitContentData> limitList = new Gson().fromJson(contents, type);
        if (limitList != null && !limitList.isEmpty()) {
            HashSet<String> rcvPkgList = new HashSet<>();
            HashSet<Integer> rcvAppTypeList = new HashSet<>();
            for (LimitContentData data : limitList) {
                // Entries with any type other than 1 or 2 are ignored when building the incoming
                // sets.
                if (data.getmType() == 1) {
                    rcvPkgList.add(data.getmPkgName());
                } else if (data.getmType() == 2) {
                    rcvAppTypeList.add(data.getmAppTypeId());
                }
            }

            // Every package belonging to any incoming app type, used to catch other rows' package
            // entries that are now covered by a type limit.
            HashSet<String> rawTypePkgList = new HashSet<>();
            for (Integer typeKey : rcvAppTypeList) {
                HashSet<String> typePkgList = TimeManagerUtils.getPkgsOfAppType(this.context, typeKey.intValue());
                if (typePkgList != null) {
                    rawTypePkgList.addAll(typePkgList);
                }
            }

            HashMap<Integer, HashSet<String>> unMatchTypePkgList = new HashMap<>(16);
            for (String rcvPkgNameValue : rcvPkgList) {
                int appType = TimeManagerUtils.getAppTypeOfPkg(this.context, rcvPkgNameValue);
                // Only packages whose type is greater than 1 and is not itself an incoming type
                // cause a split.
                if (appType > 1 && !rcvAppTypeList.contains(appType)) {
                    if (unMatchTypePkgList.containsKey(appType)) {
                        HashSet<String> pkgList = unMatchTypePkgList.get(appType);
                        // A later incoming package of the same type removes itself from the set
                        // built earlier. For example, type 5 with packages {a,b,c} and incoming
                        // packages a and b leaves {c}.
                        pkgList.remove(rcvPkgNameValue);
                    } else {
                        HashSet<String> rawPkgList = TimeManagerUtils.getPkgsOfAppType(this.context, appType);
                        if (rawPkgList != null) {
                            // Copies the set before changing it, so the set returned by
                            // TimeManagerUtils is not altered.
                            HashSet<String> unMatchPkgList = new HashSet<>(rawPkgList);
                            unMatchPkgList.remove(rcvPkgNameValue);
                            unMatchTypePkgList.put(appType, unMatchPkgList);
                        }
                    }
                }
            }

            Cursor cursor = null;
            try {
                // Scans the whole table with no selection, because any row may overlap the
                // incoming limits.
                cursor = this.db.query(tableName, new String[]{"_id",
                        "limit_contents"}, null, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                int count = cursor.getCount();
                if (count == 0) {
                    return;
                }
                int indexOfId = cursor.getColumnIndex("_id");
                int indexOfLimitContent = cursor.getColumnIndex("limit_contents");
                ArrayList<Integer> deleteList = new ArrayList<>();
                ArrayList<Pair<Integer, String>> updateList = new ArrayList<>();
                int typeCount = 0;
                int pkgCount = 0;
                while (cursor.moveToNext()) {
                    int rowId = cursor.getInt(indexOfId);
                    // Skips the row being written, which is id. For inserts id is 0, so no
                    // existing row is skipped.
                    if (rowId != id) {
                        String dbLimitContents = cursor.getString(indexOfLimitContent);
                        List<LimitContentData> LimitList = new Gson().fromJson(dbLimitContents, type);
                        if (LimitList != null) {
                            boolean unSupportMinorsMode = false;
                            if (!LimitList.isEmpty()) {
                                // The first entry's unSupportMinorsMode flag is copied onto any
                                // package entries split out of this row.
                                unSupportMinorsMode = LimitList.get(0).isUnSupportMinorsMode;
                            }
                            List<LimitContentData> recordList = new ArrayList<>();
                            boolean needUpdate = false;
                            for (LimitContentData data : LimitList) {
                                if (data.getmType() == 1) {
                                    // Drops a package entry when the incoming list names it
                                    // directly or through one of its incoming types, and counts it
                                    // in pkgCount.
                                    if (rcvPkgList.contains(data.getmPkgName()) ||
                                            rawTypePkgList.contains(data.getmPkgName())) {
                                        needUpdate = true;
                                        pkgCount++;
                                    } else {
                                        recordList.add(data);
                                    }
                                } else if (data.getmType() == 2) {
                                    // A type entry that matches an incoming type is dropped
                                    // without being counted.
                                    if (rcvAppTypeList.contains(data.getmAppTypeId())) {
                                        needUpdate = true;
                                    } else {
                                        // Splits the type entry. For example, with type 5 holding
                                        // {a,b,c} and incoming package a, this row's type 5 entry
                                        // becomes package entries b and c, and typeCount grows by
                                        // 1.
                                        if (unMatchTypePkgList.containsKey(data.getmAppTypeId())) {
                                            needUpdate = true;
                                            typeCount++;
                                            HashSet<String> unMatchPkgList =
                                                    unMatchTypePkgList.get(data.getmAppTypeId());
                                            for (String pkgName: unMatchPkgList) {
                                                LimitContentData pkgData = new LimitContentData();
                                                pkgData.setmType(1);
                                                pkgData.setmPkgName(pkgName);
                                                pkgData.isUnSupportMinorsMode = unSupportMinorsMode;
                                                recordList.add(pkgData);
                                            }
                                        } else {
                                            recordList.add(data);
                                        }
                                    }
                                }
                            }
                            // Rows with nothing removed are left alone. A row whose entries were
                            // all removed is deleted rather than stored as an empty list.
                            if (needUpdate) {
                                if (recordList.isEmpty()) {
                                    deleteList.add(Integer.valueOf(rowId));
                                } else {
                                    String newLimitContents = new Gson().toJson(recordList);
                                    updateList.add(new Pair<>(Integer.valueOf(rowId), newLimitContents));
                                }
                            }
                        }
                    }
                }

                // Reports the split and merge counts only when something was split or dropped.
                if (typeCount > 0 || pkgCount > 0) {
                    TimeManagerDataReportUtils.reportSplitMerge(typeCount, pkgCount);
                }

                // Writes are applied after the cursor loop, so rows are not changed while the
                // cursor is still reading them.
                for (Pair<Integer, String> updatePair : updateList) {
                    ContentValues newContentValues = new ContentValues();
                    String newLimitContents = updatePair.second;
                    newContentValues.put("limit_contents", newLimitContents);
                    this.db.update(tableName, newContentValues, "_id=?", new String[]{String.valueOf(updatePair.first)});
                }
                for (Integer deleteId : deleteList) {
                    this.db.delete(tableName, "_id=?", new String[]{String.valueOf(deleteId)});
                }
            } finally {
                IOUtils.closeCursor(cursor);
            }
        }
    }

    /**
     * Returns the table for both codes of a pair, and null for an unmatched URI. Every caller's
     * default branch throws before using that null.
     */
    private String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                return "manager_app_data";
            case 3:
            case 4:
                return "config_settings";
            case 5:
            case 6:
                return "out_of_time_app_list";
            case 7:
            case 8:
                return "phone_global_state";
            case 9:
            case 10:
                return "app_settings_data";
            case 11:
            case 12:
                return "delay_usage_events";
            case 13:
            case 14:
                return "app_type_data";
            case 15:
            case 16:
                return "new_install_app";
            case 17:
            case 18:
                return "limit_set_events";
            case 19:
            case 20:
                return "app_one_minute";
            case 21:
            case 22:
                return "app_devote_usage";
            case 23:
            case 24:
                return "app_devote_info";
            case 25:
            case 26:
                return "app_vision_settings";
            case 27:
            case 28:
                return "vision_remind_times";
            case 29:
            case 30:
                return "special_app_time_manager";
            case 31:
            case 32:
                return "safe_fence_list_data";
            case 33:
            case 34:
                return "app_restriction_events";
            case 35:
            case 36:
                return "contact_restriction_table";
            case 37:
            case 38:
                return "out_of_time_widget_list";
            case 39:
            case 40:
                return "app_widget_relate";
            case 41:
            case 42:
                return "app_install_apply_status";
            case 43:
            case 44:
                return "foreground_events";
            case 45:
            case 46:
                return "data_record";
            case 47:
            case 48:
                return "install_uninstall_record";
            default:
                return null;
        }
    }

    /**
     * Returns -1 if the database cannot be opened. Whole-table codes delete the rows matching the
     * selection, and the listed row codes delete by the URI's trailing id. Whether and how
     * DbNotifier is told depends on the group: some groups notify only when rows were removed,
     * some never notify, and app_settings_data, limit_set_events and contact_restriction_table
     * notify with true even when nothing was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!openDatabase()) {
            return -1;
        }
        int uriType = uriMatcher.match(uri);
        String tableName = getTableName(uri);
        int rowsDeleted = 0;
        switch (uriType) {
            case 3:
            case 7:
            case 11:
            case 13:
            case 15:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 31:
            case 33:
            case 39:
            case 41:
                rowsDeleted = this.deleteByQuery(tableName, selection, selectionArgs);
                if (rowsDeleted > 0) {
                    DbNotifier.getInstance().scheduleNotify(tableName, false);
                }
                break;
            case 1:
            case 5:
            case 29:
            case 37:
            case 43:
            case 45:
            case 47:
                rowsDeleted = this.deleteByQuery(tableName, selection, selectionArgs);
                break;
            case 2:
            case 6:
            case 30:
            case 38:
            case 44:
            case 46:
            case 48:
                rowsDeleted = this.db.delete(tableName,
                        "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
                break;
            case 4:
            case 8:
            case 12:
            case 14:
            case 16:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
            case 32:
            case 34:
            case 36:
            case 40:
            case 42:
                rowsDeleted = this.db.delete(tableName,
                        "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
                if (rowsDeleted > 0) {
                    DbNotifier.getInstance().scheduleNotify(tableName, false);
                }
                break;
            case 9:
            case 17:
            case 35:
                rowsDeleted = this.deleteByQuery(tableName, selection, selectionArgs);
                // This group notifies after every delete, passing true as the second argument.
                DbNotifier.getInstance().scheduleNotify(tableName, true);
                break;
            case 10:
            case 18:
                // These row codes go through deleteByQuery with an _id selection rather than a
                // direct delete.
                rowsDeleted = this.deleteByQuery(tableName,
                        "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
                DbNotifier.getInstance().scheduleNotify(tableName, true);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return rowsDeleted;
    }

    /**
     * Deletes matching rows one id at a time and returns the sum. For example, three matching ids
     * return 3. An exception partway through is logged and the count so far is returned. Rows
     * already deleted stay deleted, because no transaction wraps the loop.
     */
    private int deleteByQuery(String tableName, String selection, String[] selectionArgs) {
        Cursor cursor = this.db.query(tableName, new String[]{"_id"}, selection, selectionArgs, null, null, null);
        int resultRow = 0;
        try {
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        resultRow += db.delete(tableName,
                                "_id=?", new String[]{String.valueOf(id)});
                    }
                } catch (Exception e) {
                    GarriVikLog.error(tag, "Exception: " + e.getMessage());
                }
            }
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return resultRow;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Inserts one row through a whole-table URI. Row URIs throw IllegalArgumentException. On
     * success it returns the URI it was given, without the new row id appended. It returns null
     * when the database cannot be opened or when the insert reports a negative row id. Which
     * tables notify DbNotifier, and with which flag, depends on the case group.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Binder.getCallingUid();
        //open database
        if (!openDatabase()) {
            return null;
        }
        int uriType = uriMatcher.match(uri);
        long rowId = 0;
        // Works on a copy, so removing the limit-set marker key does not change the caller's
        // ContentValues.
        ContentValues cv = new ContentValues(values);
        String tableName = getTableName(uri);
        switch (uriType) {
            case 7:
            case 11:
            case 13:
            case 15:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 31:
            case 33:
            case 39:
            case 41:
                rowId = db.insert(tableName, null, cv);
                GarriVikLog.logInfo(tag, "insert table: " + tableName + " rowId: " + rowId + " contentValues: " + cv);
                // db.insert returns -1 on failure, so only real inserts notify DbNotifier.
                if (rowId > 0) {
                    DbNotifier.getInstance().scheduleNotify(tableName, false);
                    // An app_restriction_events insert turns on install and uninstall restriction
                    // when the time-manager function is off.
                    if (uriType == 33 && !TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
                        AppRestrictionUtil.enableInstallUninstallRestrict();
                    }
                    GarriVikLog.logInfo(tag, "insert table: " + tableName + " rowId: " + rowId + " uri: " + uri);
                }
                break;
            case 3:
            case 1:
            case 5:
            case 29:
            case 37:
            case 43:
            case 45:
            case 47:

                rowId = db.insert(tableName, null, cv);
                break;
            case 9:
            case 17:
            case 35:
                if (uriType == 17) {
                    rowId = insertLimitSetEvents(cv, tableName);
                } else {
                    rowId = db.insert(tableName, null, cv);
                }
                // This group notifies with true after every insert, including a failed one.
                DbNotifier.getInstance().scheduleNotify(tableName, true);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // Only a negative row id counts as failure. The -1 from a failed insert maps to null.
        if (rowId < 0L) {
            return null;
        }
        return uri;
    }

    /**
     * Opens the database eagerly and returns false if that fails. openDatabase retries on the next
     * CRUD call.
     */
    @Override
    public boolean onCreate() {
        try {
            this.context = getContext();
            resolver = context.getContentResolver();
            this.dbHelper = TimeManagerSQLHelper.getInstance(this.context);
            this.db = dbHelper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            GarriVikLog.error(tag, "start provider e: " + e);
            return false;
        }
    }


    /**
     * Builds the query with SQLiteQueryBuilder. Whole-table codes query with the caller's
     * selection. Row codes add _id equal to the URI's second path segment. manager_app_data/# also
     * restricts columns through columnMap. The caller owns and must close the returned cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Binder.getCallingUid();
        //open database
        if (!openDatabase()) {
            return null;
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        String tableName = this.getTableName(uri);
        switch (uriType) {
            case 3:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 31:
            case 33:
            case 35:
            case 39:
            case 41:

            case 1:
            case 5:
            case 29:
            case 37:
            case 43:
            case 45:
            case 47:
                builder.setTables(tableName);
                break;
            case 2:
                builder.setTables(tableName);
                builder.setProjectionMap(columnMap);
                // appendWhere is combined with the caller's selection using AND. For example,
                // manager_app_data/7 with selection app_state=? queries rows where _id is 7 and
                // app_state matches.
                builder.appendWhere(new StringBuilder().append("_id=").append(uri.getPathSegments().get(1)).toString());
                break;
            case 4:
            case 8:
            case 12:
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
            case 32:
            case 34:
            case 36:
            case 40:
            case 42:
            case 46:
            case 48:
            case 6:
            case 10:
            case 30:
            case 38:
            case 44:
                builder.setTables(tableName);
                builder.appendWhere(new StringBuilder().append("_id=").append(uri.getPathSegments().get(1)).toString());
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return builder.query(this.db, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    /**
     * Returns -1 if the database cannot be opened. Whole-table codes update using the caller's
     * selection, and row codes update by the trailing id from the URI. After the update, some
     * groups notify DbNotifier only when rows changed, some never notify, and some notify with
     * true unconditionally.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!openDatabase()) {
            return -1;
        }
        String tableName = getTableName(uri);
        int uriType = uriMatcher.match(uri);
        int rowsUpdated = 0;
        switch (uriType) {
            case 7:
            case 9:
                // phone_global_state and app_settings_data notify with true even when zero rows
                // changed.
                rowsUpdated = this.db.update(tableName, values, selection, selectionArgs);
                DbNotifier.getInstance().scheduleNotify(tableName, true);
                break;
            case 1:
            case 3:
            case 29:
            case 43:
            case 45:
            case 47:
                rowsUpdated = this.db.update(tableName, values, selection, selectionArgs);
                break;
            case 5:
            case 11:
            case 13:
            case 15:
            case 19:
            case 21:
            case 23:
            case 25:
            case 27:
            case 31:
            case 33:
            case 37:
            case 39:
            case 41:
                rowsUpdated = this.db.update(tableName, values, selection, selectionArgs);
                if (rowsUpdated > 0) {
                    DbNotifier.getInstance().scheduleNotify(tableName, false);
                }
                break;
            case 2:
            case 4:
            case 30:
            case 44:
            case 46:
            case 48:

                rowsUpdated = this.db.update(tableName, values, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                break;

            case 6:
            case 12:
            case 14:
            case 16:
            case 20:
            case 22:
            case 24:
            case 26:
            case 28:
            case 32:
            case 34:
            case 36:
            case 40:
            case 42:

                rowsUpdated = this.db.update(tableName, values, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                if (rowsUpdated > 0) {
                    DbNotifier.getInstance().scheduleNotify(tableName, false);
                }
                break;
            case 8:
            case 10:
            case 18:

                // These row updates notify with true, but only when at least one row was changed.
                rowsUpdated = this.db.update(tableName, values, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                if (rowsUpdated > 0) {
                    DbNotifier.getInstance().scheduleNotify(tableName, true);
                }
                break;
            case 17:
            case 35:
                if (uriType == 17) {
                    // Whole-table limit_set_events updates go through the dedupe path, which reads
                    // the row id from selectionArgs[0].
                    rowsUpdated = updateLimitSetEvents(values, selection, selectionArgs, tableName);
                } else {
                    rowsUpdated = this.db.update(tableName, values, selection, selectionArgs);
                }
                DbNotifier.getInstance().scheduleNotify(tableName, true);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return rowsUpdated;
    }
}
