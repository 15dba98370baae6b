package app.timemanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppGazeInfoDO;
import com.vivo.garrivik.local.bean.AppLimit;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppOneMinuteUseBean;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.AppUsageInfo;
import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.AppWidget;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.ContactRestriction;
import com.vivo.garrivik.local.bean.DataRecord;
import com.vivo.garrivik.local.bean.DelayUsageEventsBean;
import com.vivo.garrivik.local.bean.ForegroundEvent;
import com.vivo.garrivik.local.bean.GlobalModelBean;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.LimitContentData;
import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.bean.SpecialAppEvent;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Store of the time-manager settings and records. Each collection is kept in its table of t_m.db
 * and read and written through {@link com.vivo.garrivik.local.provider.TimeManagerContentProvider}
 * (the URIs of {@link ProviderUris}), where other apps and the system read and write it too: the
 * config (ConfigData, as JSON), always allowed apps, per-app states, limit sets, the global state,
 * app types, special-window and foreground events, delay and one-minute use, the out-of-time
 * apps, new installs, install requests, contact restrictions, gaze apps, widgets and data records.
 * The few values that have no table (lock state, used and restricted apps, flags) stay under their
 * keys in a private preferences file. All methods are synchronized on the class, so a
 * read-modify-write of one collection is not interleaved with another.
 */
public class AppSettingsManager {
    private static final String TAG = "AppSettingsManager";
    private static final String PREFS_NAME = "app_settings_manager";
    private static final Gson GSON = new Gson();

    private static final String KEY_APP_SETTINGS_EMPTY = "app_settings_empty";
    private static final String KEY_LOCK_STATE = "lock_state";
    private static final String KEY_WIDGETS_EMPTY = "widgets_empty";
    private static final String KEY_USED_APPS = "used_apps";
    private static final String KEY_RESTRICTED_APPS = "restricted_apps";
    private static final String KEY_TEST_PACKAGES = "test_packages";
    private static final String KEY_SETTING_ENTRANCE = "setting_entrance";

    /** Labels looked up while filling usage rows, keyed by package. Cleared by the stats builder. */
    public static final HashMap<String, String> appInfoCache = new HashMap<>();

    private static volatile AppSettingsManager sInstance;
    private static ConfigData sCachedConfig;

    private final Context context;

    private AppSettingsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppSettingsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppSettingsManager.class) {
                if (sInstance == null) {
                    sInstance = new AppSettingsManager(context);
                }
            }
        }
        return sInstance;
    }

    public AppLimit getAppLimit() {
        return getConfigData(context).getAppLimit();
    }

    public RestTimeSettingDTO getRestTimeSetting() {
        return getConfigData(context).getRestTimeSetting();
    }

    // ---------------------------------------------------------------- storage helpers

    private static Context app() {
        return CommonAppFeature.getInstance();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized <T> T read(Context context, String key, Type type, T defaultValue) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        try {
            T value = GSON.fromJson(json, type);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static synchronized void write(Context context, String key, Object value) {
        if (value == null) {
            prefs(context).edit().remove(key).commit();
        } else {
            prefs(context).edit().putString(key, GSON.toJson(value)).commit();
        }
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /** Tells the observers of the table at uri, for the writes the provider itself does not tell. */
    private static void notifyChange(Context context, Uri uri) {
        context.getContentResolver().notifyChange(uri, null);
    }

    private static List<String> readStrings(Context context, String key) {
        return read(context, key, new TypeToken<ArrayList<String>>() {}.getType(), new ArrayList<String>());
    }

    /** The packages of a one-column table, in the order they were added. */
    private static List<String> readPackages(Context context, Uri uri) {
        return TimeManageDBUtils.queryRows(context, uri, new String[]{"package"}, null, null, "_id",
                cursor -> cursor.getString(0));
    }

    private static ContentValues packageValues(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        return values;
    }

    private static final String[] APP_SETTINGS_COLUMNS = {"package_name", "never_limit_switch_opened"};

    /** The always-allowed apps by package; the position is the order they were stored in. */
    private static HashMap<String, AppSettings> readAppSettings(Context context) {
        HashMap<String, AppSettings> map = new HashMap<>();
        for (AppSettings settings : TimeManageDBUtils.queryRows(context, ProviderUris.APP_SETTINGS_URI, APP_SETTINGS_COLUMNS,
                null, null, "_id", cursor -> {
                    AppSettings row = new AppSettings();
                    row.setPackageName(cursor.getString(0));
                    row.setNeverLimitSwitchOpened(cursor.getInt(1) == 1);
                    return row;
                })) {
            settings.setPosition(map.size());
            map.put(settings.getPackageName(), settings);
        }
        return map;
    }

    private static ContentValues appSettingsValues(AppSettings settings) {
        ContentValues values = new ContentValues();
        values.put(APP_SETTINGS_COLUMNS[0], settings.getPackageName());
        values.put(APP_SETTINGS_COLUMNS[1], settings.isNeverLimitSwitchOpened() ? 1 : 0);
        return values;
    }

    private static HashMap<String, AppState> readAppStates(Context context) {
        return new HashMap<>(TimeManageDBUtils.queryAppStateMap(context));
    }

    /** Stores the state of its package over the stored one. */
    private static void putAppState(Context context, AppState state) {
        TimeManageDBUtils.saveAppState(context, state, TimeManageDBUtils.queryAppState(context, state.packageName), true);
    }

    private static final String[] LIMIT_SET_COLUMNS = {"_id", "limit_contents", "limit_switch", "limit_time",
            "sleep_time_switch", "sleep_start_time", "sleep_end_time"};

    /**
     * The stored sets; a set lacks minor-mode support when the first entry of its content says so,
     * as the provider and MinorsModeManager read it.
     */
    private static List<AppLimitSetData> readLimitSets(Context context) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.LIMIT_SET_EVENTS_URI, LIMIT_SET_COLUMNS, null, null, "_id",
                cursor -> {
                    AppLimitSetData data = new AppLimitSetData();
                    data.setId(cursor.getInt(0));
                    data.setContent(cursor.getString(1));
                    data.limitSwitch = cursor.getInt(2);
                    data.limitTime = cursor.getLong(3);
                    data.mStopTimeSwitch = cursor.getInt(4);
                    data.mStopStartTime = cursor.getLong(5);
                    data.mStopEndTime = cursor.getLong(6);
                    List<LimitContentData> contents = parseContent(data.getContent());
                    data.isUnSupportMinorMode = !contents.isEmpty() && contents.get(0).isUnSupportMinorsMode;
                    return data;
                });
    }

    private static ContentValues limitSetValues(AppLimitSetData data) {
        ContentValues values = new ContentValues();
        if (data.getId() > 0) {
            values.put(LIMIT_SET_COLUMNS[0], data.getId());
        }
        values.put(LIMIT_SET_COLUMNS[1], data.getContent() != null ? data.getContent() : "");
        values.put(LIMIT_SET_COLUMNS[2], data.limitSwitch);
        values.put(LIMIT_SET_COLUMNS[3], data.limitTime);
        values.put(LIMIT_SET_COLUMNS[4], data.mStopTimeSwitch);
        values.put(LIMIT_SET_COLUMNS[5], data.mStopStartTime);
        values.put(LIMIT_SET_COLUMNS[6], data.mStopEndTime);
        return values;
    }

    /**
     * Inserts the set; one without an id takes the id the table gives it. With distinct the
     * provider takes its apps and app types out of the other sets.
     */
    private static void insertLimitSet(Context context, AppLimitSetData data, boolean distinct) {
        ContentValues values = limitSetValues(data);
        if (distinct) {
            values.put("LIMIT_SET_EVENTS_DISTINCT_KEY", true);
        }
        TimeManageDBUtils.insert(context, ProviderUris.LIMIT_SET_EVENTS_URI, values);
        if (data.getId() <= 0) {
            List<Integer> ids = TimeManageDBUtils.queryRows(context, ProviderUris.LIMIT_SET_EVENTS_URI,
                    new String[]{"_id"}, null, null, "_id DESC", cursor -> cursor.getInt(0));
            if (!ids.isEmpty()) {
                data.setId(ids.get(0));
            }
        }
    }

    private static final String[] APP_TYPE_COLUMNS = {"package", "app_type_name", "app_type_id", "app_top"};

    private static HashMap<String, AppTypeData> readAppTypes(Context context) {
        HashMap<String, AppTypeData> map = new HashMap<>();
        for (AppTypeData data : TimeManageDBUtils.queryRows(context, ProviderUris.APP_TYPE_URI, APP_TYPE_COLUMNS,
                null, null, null, cursor -> {
                    AppTypeData row = new AppTypeData();
                    row.setPkgName(cursor.getString(0));
                    row.setTypeName(cursor.getString(1));
                    row.setTypeId(cursor.getInt(2));
                    row.setTop(cursor.getInt(3));
                    return row;
                })) {
            map.put(data.getPkgName(), data);
        }
        return map;
    }

    private static final String[] SPECIAL_EVENT_COLUMNS = {"package_name", "time", "event_type", "win_type"};

    /** The special-window events that match the selection, in the order they were recorded. */
    private static List<SpecialAppEvent> readSpecialEvents(Context context, String selection, String... args) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.SPECIAL_APP_TIME_MANAGER_URI, SPECIAL_EVENT_COLUMNS,
                selection, args, "_id", cursor -> {
                    SpecialAppEvent event = new SpecialAppEvent();
                    event.setPackageName(cursor.getString(0));
                    event.setTime(cursor.getLong(1));
                    event.setEventType(cursor.getInt(2));
                    event.setWinType(cursor.getInt(3));
                    return event;
                });
    }

    /** Records a special-window event; topPackages (may be null) are the apps in front then. */
    private static void insertSpecialRow(Context context, String packageName, int event, long time, int winType, String topPackages) {
        ContentValues values = new ContentValues();
        values.put(SPECIAL_EVENT_COLUMNS[0], packageName != null ? packageName : "");
        values.put(SPECIAL_EVENT_COLUMNS[1], time);
        values.put(SPECIAL_EVENT_COLUMNS[2], event);
        values.put(SPECIAL_EVENT_COLUMNS[3], winType);
        if (topPackages != null) {
            values.put("top_package_name", topPackages);
        }
        TimeManageDBUtils.insert(context, ProviderUris.SPECIAL_APP_TIME_MANAGER_URI, values);
    }

    private static final String[] FOREGROUND_EVENT_COLUMNS = {"eventType", "time", "packageName", "uid", "status",
            "currentFPkgs", "model", "ext"};

    private static List<ForegroundEvent> readForegroundEvents(Context context, String selection, String[] args, String order) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.FOREGROUND_EVENTS_URI, FOREGROUND_EVENT_COLUMNS,
                selection, args, order, cursor -> {
                    ForegroundEvent event = new ForegroundEvent();
                    event.setEventType(cursor.getInt(0));
                    event.setTime(cursor.getLong(1));
                    event.setPackageName(cursor.getString(2));
                    event.setUid(cursor.getInt(3));
                    event.setStatus(cursor.getInt(4));
                    event.setCurrentFPkgs(cursor.getString(5));
                    event.setModel(cursor.getInt(6));
                    event.setExt(cursor.getString(7));
                    return event;
                });
    }

    private static final String[] RESTRICTION_COLUMNS = {"type", "sessionId", "packageName", "flag", "userId",
            "notifyTime", "appName"};

    /** The install (type 1) or uninstall (type 2) requests of the system, as it inserted them. */
    private static List<AppRestrictionEvent> readRestrictionEvents(Context context, String selection, String... args) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.APP_RESTRICTION_EVENTS_URI, RESTRICTION_COLUMNS,
                selection, args, "_id", cursor -> {
                    AppRestrictionEvent event = new AppRestrictionEvent();
                    event.setType(cursor.getInt(0));
                    event.setSessionId(cursor.getInt(1));
                    event.setPackageName(cursor.getString(2));
                    event.setFlag(cursor.getInt(3));
                    event.setUserId(cursor.getInt(4));
                    event.setNotifyTime(cursor.getLong(5));
                    event.setAppName(cursor.getString(6));
                    return event;
                });
    }

    private static final String[] APPLY_STATUS_COLUMNS = {"packageName", "appName", "authId", "applicant",
            "reqResult", "reqResultTime", "applyTime"};

    /** The installs the store or game app asked the parent for, with the parent's answers. */
    private static List<AppRestrictionEvent> readApplyStatus(Context context, String selection, String... args) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.APP_INSTALL_APPLY_STATUS_URI, APPLY_STATUS_COLUMNS,
                selection, args, "_id", cursor -> {
                    AppRestrictionEvent event = new AppRestrictionEvent();
                    event.setType(AppRestrictionEvent.APP_RESTRICTION_INSTALL_TYPE);
                    event.setPackageName(cursor.getString(0));
                    event.setAppName(cursor.getString(1));
                    event.setAuthId(cursor.getString(2));
                    event.setApplicant(cursor.getInt(3));
                    event.setReqResult(cursor.getInt(4));
                    event.setReqResultTime(cursor.getLong(5));
                    event.setApplyTime(cursor.getLong(6));
                    return event;
                });
    }

    private static final String[] CONTACT_COLUMNS = {"userName", "phoneNum", "addTime"};

    private static List<ContactRestriction> readContactRestrictions(Context context) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.CONTACT_RESTRICTION_URI, CONTACT_COLUMNS, null, null, "_id",
                cursor -> {
                    ContactRestriction restriction = new ContactRestriction();
                    restriction.setUserName(cursor.getString(0));
                    restriction.setPhoneNum(cursor.getString(1));
                    restriction.setAddTime(cursor.getLong(2));
                    return restriction;
                });
    }

    private static final String[] DELAY_EVENT_COLUMNS = {"package", "start_time_stamp", "real_time_stop_use", "delay_used_time"};

    private static List<DelayUsageEventsBean> readDelayEvents(Context context, String selection, String... args) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.DELAY_USAGE_EVENTS_URI, DELAY_EVENT_COLUMNS,
                selection, args, "_id", cursor -> {
                    DelayUsageEventsBean bean = new DelayUsageEventsBean();
                    bean.packageName = cursor.getString(0);
                    bean.startTimeStamp = cursor.getLong(1);
                    bean.realTimeStopUse = cursor.getLong(2);
                    bean.delayUsedTime = cursor.getLong(3);
                    return bean;
                });
    }

    private static ContentValues delayEventValues(DelayUsageEventsBean bean) {
        ContentValues values = new ContentValues();
        values.put(DELAY_EVENT_COLUMNS[0], bean.packageName != null ? bean.packageName : "");
        values.put(DELAY_EVENT_COLUMNS[1], bean.startTimeStamp);
        values.put(DELAY_EVENT_COLUMNS[2], bean.realTimeStopUse);
        values.put(DELAY_EVENT_COLUMNS[3], bean.delayUsedTime);
        return values;
    }

    private static final String[] GAZE_APP_COLUMNS = {"package_name", "app_name", "type"};

    private static List<AppGazeInfoDO> readGazeApps(Context context) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.APP_DEVOTE_INFO_URI, GAZE_APP_COLUMNS, null, null, "_id",
                cursor -> {
                    AppGazeInfoDO info = new AppGazeInfoDO();
                    info.pkgName = cursor.getString(0);
                    info.appName = cursor.getString(1);
                    info.typeId = cursor.getInt(2);
                    return info;
                });
    }

    private static Set<AppWidget> readWidgets(Context context, Uri uri, String[] columns) {
        return new HashSet<>(TimeManageDBUtils.queryRows(context, uri, columns, null, null, "_id", cursor -> {
            AppWidget widget = new AppWidget(cursor.getString(0), cursor.getString(1));
            if (columns.length > 2) {
                widget.setRomVersion(cursor.getDouble(2));
                widget.setAndroidVersion(cursor.getDouble(3));
                widget.setFromUnifiedConfig(cursor.getInt(4));
            }
            return widget;
        }));
    }

    private static final String[] WIDGET_COLUMNS = {"appPkgName", "widgetPkgName", "romVersion", "androidVersion",
            "fromUnifiedConfig"};

    /** Replaces the widgets of the table at uri; the columns beyond the two names when it has them. */
    private static void saveWidgets(Context context, Uri uri, Collection<AppWidget> widgets, boolean allColumns) {
        List<ContentValues> rows = new ArrayList<>();
        if (widgets != null) {
            for (AppWidget widget : new HashSet<>(widgets)) {
                ContentValues values = new ContentValues();
                values.put(WIDGET_COLUMNS[0], widget.getAppPkgName() != null ? widget.getAppPkgName() : "");
                values.put(WIDGET_COLUMNS[1], widget.getWidgetPkgName() != null ? widget.getWidgetPkgName() : "");
                if (allColumns) {
                    values.put(WIDGET_COLUMNS[2], widget.getRomVersion());
                    values.put(WIDGET_COLUMNS[3], widget.getAndroidVersion());
                    values.put(WIDGET_COLUMNS[4], widget.getFromUnifiedConfig());
                }
                rows.add(values);
            }
        }
        TimeManageDBUtils.replaceRows(context, uri, rows);
    }

    private static final String[] DATA_RECORD_COLUMNS = {"recordHourTime", "recordMsTime", "recordContent", "type"};

    private static List<DataRecord> readDataRecords(Context context, String selection, String... args) {
        return TimeManageDBUtils.queryRows(context, ProviderUris.DATA_RECORD_URI, DATA_RECORD_COLUMNS, selection, args, "_id",
                cursor -> {
                    DataRecord record = new DataRecord();
                    record.setRecordHourTime(cursor.getLong(0));
                    record.setRecordMsTime(cursor.getLong(1));
                    record.setRecordContent(cursor.getString(2));
                    record.setType(cursor.getInt(3));
                    return record;
                });
    }

    private static int removeStrings(Context context, String key, Collection<String> values) {
        List<String> list = readStrings(context, key);
        int before = list.size();
        list.removeAll(values);
        write(context, key, list);
        return before - list.size();
    }

    private static String labelOf(PackageManager pm, String pkg) {
        String cached = appInfoCache.get(pkg);
        if (cached != null) {
            return cached;
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            String label = String.valueOf(pm.getApplicationLabel(info));
            appInfoCache.put(pkg, label);
            return label;
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    // ---------------------------------------------------------------- config data

    /**
     * Returns the stored config, or a new default config when nothing is stored yet.
     */
    public static synchronized ConfigData getConfigData(Context context) {
        ConfigData data = loadConfigData(context);
        return data != null ? data : new ConfigData();
    }

    /**
     * Reads the config row of config_settings; null when there is none or it cannot be parsed.
     */
    public static synchronized ConfigData loadConfigData(Context context) {
        SQLiteDatabase db = TimeManagerSQLHelper.getInstance(context).getReadableDatabase();
        try (Cursor cursor = db.query("config_settings", new String[]{"settings"}, null, null, null, null, "_id DESC", "1")) {
            if (cursor != null && cursor.moveToFirst()) {
                ConfigData data = GSON.fromJson(cursor.getString(0), ConfigData.class);
                sCachedConfig = data;
                return data;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    public static ConfigData getSettings(Context context) {
        return getConfigData(context);
    }

    public static void saveConfigData(Context context, ConfigData configData) {
        saveConfigData(context, configData, true);
    }

    /**
     * Replaces the stored config. With notify the provider's config_settings observers are told.
     */
    public static synchronized void saveConfigData(Context context, ConfigData configData, boolean notify) {
        if (configData == null) {
            return;
        }
        SQLiteDatabase db = TimeManagerSQLHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("settings", GSON.toJson(configData));
        db.beginTransaction();
        try {
            db.delete("config_settings", null, null);
            db.insert("config_settings", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sCachedConfig = configData;
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }

    public static void updateConfigData(Context context, ConfigData configData, boolean notify) {
        saveConfigData(context, configData, notify);
    }

    public static void initTimeConfig(Context context) {
        if (loadConfigData(context) == null) {
            saveConfigData(context, new ConfigData(), false);
        }
    }

    public static void clearCachedSettings() {
        sCachedConfig = null;
        appInfoCache.clear();
    }

    public static void refreshTimeData() {
        sCachedConfig = loadConfigData(app());
    }

    public static void deleteStopTime(Context context, SleepTimeItem sleepTimeItem) {
        ConfigData config = getConfigData(context);
        SleepTime sleepTime = config.getSleepTime();
        if (sleepTime != null && sleepTime.getBanTimeSectionList() != null) {
            sleepTime.getBanTimeSectionList().remove(sleepTimeItem);
            saveConfigData(context, config, true);
        }
    }

    public static void deleteAvailableTime(Context context, ArrayList<Integer> date) {
        ConfigData config = getConfigData(context);
        WeekDaysTime weekDaysTime = config.getWeekDayTime();
        if (weekDaysTime != null && date != null) {
            weekDaysTime.delete(date);
            saveConfigData(context, config, true);
        }
    }

    /**
     * Turns the daily available time off when no weekday keeps a limit.
     */
    public static void checkWeekDayTime(Context context) {
        ConfigData config = getConfigData(context);
        WeekDaysTime weekDaysTime = config.getWeekDayTime();
        if (weekDaysTime == null || !weekDaysTime.isOpened()) {
            return;
        }
        boolean[] deleted = weekDaysTime.getWeekDaysDelete();
        if (deleted == null) {
            return;
        }
        for (boolean d : deleted) {
            if (!d) {
                return;
            }
        }
        weekDaysTime.setOpened(false);
        saveConfigData(context, config, true);
    }

    public static void resetTimeMode(Context context) {
        ConfigData config = getConfigData(context);
        config.setWeekDayTime(new WeekDaysTime());
        saveConfigData(context, config, true);
    }

    public static void clearSleepSettings(Context context) {
        ConfigData config = getConfigData(context);
        config.setSleepTime(new SleepTime());
        saveConfigData(context, config, true);
    }

    public static void clearRemindSettings(Context context) {
        ConfigData config = getConfigData(context);
        config.setEyeSwitch(false);
        config.setDistanceRemindSwitch(false);
        config.setLightRemindSwitch(false);
        config.setLyingRemindSwitch(false);
        config.setShakeRemindSwitch(false);
        config.setSittingRemindSwitch(false);
        config.setWalkRemindSwitch(false);
        saveConfigData(context, config, true);
    }

    public static void clearAppLimit(Context context) {
        ConfigData config = getConfigData(context);
        AppLimit appLimit = config.getAppLimit();
        if (appLimit != null) {
            appLimit.setOpened(false);
            saveConfigData(context, config, true);
        }
    }

    // ---------------------------------------------------------------- always allowed apps

    public static synchronized HashMap<String, AppSettings> getAppSettingsMap(Context context) {
        return readAppSettings(context);
    }

    public static HashMap<String, AppSettings> getAppSettingsMap() {
        return getAppSettingsMap(app());
    }

    public static HashMap<String, AppSettings> getAlwaysAllowSet(Context context) {
        return getAppSettingsMap(context);
    }

    public static HashMap<String, AppSettings> getAlwaysAllowAppMap(Context context) {
        return getAppSettingsMap(context);
    }

    public static HashMap<String, AppSettings> getAlwaysAllowMap(Context context) {
        return getAppSettingsMap(context);
    }

    public static HashMap<String, AppSettings> getAlwaysAllowSettings(Context context) {
        return getAppSettingsMap(context);
    }

    public static HashMap<String, AppSettings> getAllAppSettings(Context context) {
        return getAppSettingsMap(context);
    }

    public static HashMap<String, AppSettings> getExemptAppSettings(Context context) {
        return getAppSettingsMap(context);
    }

    public static HashMap<String, AppSettings> getAppSettingsList(Context context) {
        return getAppSettingsMap(context);
    }

    public static Set<String> getWhiteListPackages(Context context) {
        return new HashSet<>(getAppSettingsMap(context).keySet());
    }

    public static synchronized void addAlwaysAllow(Context context, AppSettings settings) {
        if (settings == null || TextUtils.isEmpty(settings.getPackageName())) {
            return;
        }
        settings.setNeverLimitSwitchOpened(true);
        TimeManageDBUtils.deleteOneAppSettings(context, settings.getPackageName());
        TimeManageDBUtils.insert(context, ProviderUris.APP_SETTINGS_URI, appSettingsValues(settings));
    }

    public static synchronized void removeAlwaysAllow(Context context, String packageName) {
        TimeManageDBUtils.deleteOneAppSettings(context, packageName);
    }

    public static synchronized void removeAlwaysAllow(Context context, Collection<String> packageNames) {
        for (String packageName : packageNames) {
            TimeManageDBUtils.deleteOneAppSettings(context, packageName);
        }
    }

    public static synchronized void updateAppSettings(Context context, List<AppSettings> list) {
        saveAppSettingsList(context, list);
    }

    public static synchronized void saveAppSettingsList(Context context, List<AppSettings> list) {
        Map<String, ContentValues> rows = new LinkedHashMap<>();
        if (list != null) {
            for (AppSettings settings : list) {
                if (settings != null && !TextUtils.isEmpty(settings.getPackageName())) {
                    rows.put(settings.getPackageName(), appSettingsValues(settings));
                }
            }
        }
        TimeManageDBUtils.replaceRows(context, ProviderUris.APP_SETTINGS_URI, new ArrayList<>(rows.values()));
    }

    /**
     * Replaces the always-allowed apps by the given ones, in their order.
     */
    public static synchronized void setAlwaysAllowPkgList(Context context, List<AppSettings> list) {
        for (AppSettings settings : list) {
            if (settings != null) {
                settings.setNeverLimitSwitchOpened(true);
            }
        }
        saveAppSettingsList(context, list);
    }

    public static void clearAppSettings(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.APP_SETTINGS_URI, null);
    }

    public static void clearWhiteList(Context context) {
        clearAppSettings(context);
    }

    /** Records whether the always-allowed list was left empty on purpose. */
    public static void setAlwaysAllowEmpty(Context context, boolean empty) {
        prefs(context).edit().putBoolean(KEY_APP_SETTINGS_EMPTY, empty).apply();
    }

    public static void updateAppSettingsState(Context context, boolean empty) {
        setAlwaysAllowEmpty(context, empty);
    }

    /** Writes pending preference edits to disk at once. */
    public static void flushSettings(Context context) {
        prefs(context).edit().commit();
    }

    // ---------------------------------------------------------------- app states

    public static synchronized HashMap<String, AppState> getAppStates(Context context) {
        return readAppStates(context);
    }

    public static HashMap<String, AppState> getAppStateMap(Context context) {
        return getAppStates(context);
    }

    public static synchronized AppState getAppState(Context context, String packageName) {
        return TimeManageDBUtils.queryAppState(context, packageName);
    }

    public static synchronized void saveAppStates(Context context, List<AppState> states) {
        if (states != null) {
            for (AppState state : states) {
                if (state != null && !TextUtils.isEmpty(state.packageName)) {
                    putAppState(context, state);
                }
            }
        }
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    public static synchronized void setAppState(Context context, AppState appState, int state) {
        if (appState == null || TextUtils.isEmpty(appState.packageName)) {
            return;
        }
        appState.state = state;
        putAppState(context, appState);
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    /**
     * Stores newState for its package. With keepDelay the delay fields of the stored oldState are
     * carried over.
     */
    public static synchronized void updateAppState(Context context, AppState newState, AppState oldState, boolean keepDelay) {
        if (newState == null || TextUtils.isEmpty(newState.packageName)) {
            return;
        }
        if (keepDelay && oldState != null) {
            newState.lastDelayStartTime = oldState.lastDelayStartTime;
            newState.lastDelayedUseTime = oldState.lastDelayedUseTime;
            newState.delayAvailableTime = oldState.delayAvailableTime;
        }
        putAppState(context, newState);
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    public static synchronized void deleteAppState(Context context, String packageName) {
        TimeManageDBUtils.deleteOneAppState(context, packageName);
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    public static synchronized void deleteAppStates(Context context, Collection<String> packageNames) {
        for (String packageName : packageNames) {
            TimeManageDBUtils.deleteOneAppState(context, packageName);
        }
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    public static void clearAppStates(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.APP_STATE_URI, null);
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    public static void resetAppStates(Context context) {
        clearAppStates(context);
    }

    /** Stores the states taken over from another mode. */
    public static void saveAppStateSummary(Context context, List<AppState> states) {
        saveAppStates(context, states);
    }

    /** Puts every stored app back under management, as at the start of a new day. */
    public static synchronized void refreshStateForNewDay(Context context) {
        for (AppState state : readAppStates(context).values()) {
            if (state.state != AppState.STATE_NEVER_LIMIT) {
                state.state = AppState.STATE_IN_MANAGER;
                putAppState(context, state);
            }
        }
        notifyChange(context, ProviderUris.APP_STATE_URI);
    }

    public static synchronized void refreshForbidStateForNewDay(Context context, boolean clearForbid) {
        if (clearForbid) {
            clearTimeForbidPkgs(context);
        }
    }

    /** Clears the day's delay use and one-minute grants of every app. */
    public static synchronized void resetDailyLimitState(Context context) {
        for (AppState state : readAppStates(context).values()) {
            state.lastDelayStartTime = 0;
            state.lastDelayedUseTime = 0;
            state.delayAvailableTime = 0;
            state.oneMinuteUsed = 0;
            putAppState(context, state);
        }
        notifyChange(context, ProviderUris.APP_STATE_URI);
        TimeManageDBUtils.delete(context, ProviderUris.APP_ONE_MINUTE_URI, null);
    }

    public static void resetDailyUsageState(Context context) {
        remove(context, KEY_USED_APPS);
        clearTimeForbidPkgs(context);
    }

    public static void resetAppLimitState(Context context) {
        resetDailyLimitState(context);
        refreshStateForNewDay(context);
    }

    public static void clearAppLimitState(Context context) {
        resetAppLimitState(context);
    }

    public static void resetUsedLimitDate(Context context) {
        resetDailyUsageState(context);
    }

    public static void clearExtraTime(Context context, boolean clearDelayEvents) {
        resetDailyLimitState(context);
        if (clearDelayEvents) {
            TimeManageDBUtils.delete(context, ProviderUris.DELAY_USAGE_EVENTS_URI, null);
        }
    }

    /** Marks the stored state of the package as out of time for the rest of the day. */
    public static void onTotalTimeFinished(Context context) {
        GlobalStateBean bean = getGlobalState(context);
        bean.setmPhoneTotalTimeFinished(1);
        saveGlobalState(context, bean);
    }

    /** Stores whether now is inside a stop period (1) or not (0), as SleepTimeHandler found it. */
    public static void onSleepModeStateChanged(Context context, int sleepModeAndLimitApp) {
        GlobalStateBean bean = getGlobalState(context);
        bean.setmSleepModeAndLimitApp(sleepModeAndLimitApp);
        saveGlobalState(context, bean);
    }

    public static synchronized void setAppUninstalled(Context context, String packageName, boolean uninstalled) {
        AppState state = TimeManageDBUtils.queryAppState(context, packageName);
        if (uninstalled) {
            if (state != null) {
                setAppState(context, state, AppState.STATE_NEED_DELETE);
            }
        } else if (state != null && state.state == AppState.STATE_NEED_DELETE) {
            setAppState(context, state, AppState.STATE_IN_MANAGER);
        }
    }

    public static void refreshAppState() {
        refreshStateForNewDay(app());
    }

    // ---------------------------------------------------------------- limit sets

    public static synchronized List<AppLimitSetData> getAppLimitSetList(Context context, boolean all) {
        List<AppLimitSetData> list = readLimitSets(context);
        if (all) {
            return list;
        }
        List<AppLimitSetData> result = new ArrayList<>();
        for (AppLimitSetData data : list) {
            if (!data.isUnSupportMinorMode()) {
                result.add(data);
            }
        }
        return result;
    }

    public static List<AppLimitSetData> getAppLimitSets(Context context, boolean all) {
        return getAppLimitSetList(context, all);
    }

    public static List<AppLimitSetData> getLimitSetDataList(Context context, boolean all) {
        return getAppLimitSetList(context, all);
    }

    public static List<AppLimitSetData> getAppLimitSetDataList(Context context, boolean all) {
        return getAppLimitSetList(context, all);
    }

    public static List<AppLimitSetData> getAppLimitSetDataList(Context context) {
        return getAppLimitSetList(context, true);
    }

    public static List<AppLimitSetData> queryLimitSetData(Context context, boolean all) {
        return getAppLimitSetList(context, all);
    }

    public static List<AppLimitSetData> getLimitSetList(Context context) {
        return getAppLimitSetList(context, true);
    }

    public static List<AppLimitSetData> getLimitList(Context context, boolean all) {
        return getAppLimitSetList(context, all);
    }

    /**
     * The stored sets wrapped in a guide model, so the model's check of repeated apps runs over
     * the stored sets too.
     */
    private static GlobalModelBean limitModel(Context context) {
        GlobalModelBean model = new GlobalModelBean();
        model.setAppLimitSet(readLimitSets(context));
        return model;
    }

    /**
     * Inserts a new set (id 0) or updates the stored set with the same id (a set with an id that
     * is not stored is inserted under it); the provider takes the apps and app types the set now
     * holds out of the other sets.
     */
    public static synchronized void saveAppLimitSet(Context context, AppLimitSetData data) {
        if (data == null) {
            return;
        }
        if (data.getId() > 0) {
            ContentValues values = limitSetValues(data);
            values.put("LIMIT_SET_EVENTS_DISTINCT_KEY", true);
            if (TimeManageDBUtils.update(context, ProviderUris.LIMIT_SET_EVENTS_URI, values, "_id=?",
                    String.valueOf(data.getId())) > 0) {
                return;
            }
        }
        insertLimitSet(context, data, true);
    }

    /**
     * Inserts a set that is not stored yet (id 0). A set with an id was stored already, or was
     * just deleted by its id, and is not written again.
     */
    public static void insertAppLimitSet(Context context, AppLimitSetData data) {
        if (data != null && data.getId() <= 0) {
            saveAppLimitSet(context, data);
        }
    }

    public static void updateAppLimitSet(Context context, AppLimitSetData data, boolean notify) {
        saveAppLimitSet(context, data);
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }

    /** Replaces all stored sets by the given ones, numbering those without an id. */
    public static synchronized void saveAppLimitSets(Context context, List<AppLimitSetData> sets) {
        TimeManageDBUtils.delete(context, ProviderUris.LIMIT_SET_EVENTS_URI, null);
        if (sets != null) {
            for (AppLimitSetData data : sets) {
                insertLimitSet(context, data, false);
            }
        }
    }

    public static void saveAppLimitSetList(Context context, List<AppLimitSetData> sets) {
        saveAppLimitSets(context, sets);
    }

    public static void saveLimitSetList(Context context, List<AppLimitSetData> sets) {
        saveAppLimitSets(context, sets);
    }

    /** Tells the provider's config observers that the limit sets were rewritten. */
    public static void commitAppLimits(Context context) {
        context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
    }

    public static synchronized void deleteAppLimitSet(Context context, int id) {
        TimeManageDBUtils.delete(context, ProviderUris.LIMIT_SET_EVENTS_URI, "_id=?", String.valueOf(id));
    }

    public static void deleteAppLimitSetById(Context context, int id) {
        deleteAppLimitSet(context, id);
    }

    /** Deletes the sets with the given ids. */
    public static synchronized void deleteAppLimitSets(Context context, List<Integer> ids) {
        for (Integer id : ids) {
            if (id != null) {
                deleteAppLimitSet(context, id);
            }
        }
    }

    /** Removes the single-app entries of the package from every set; an emptied set is deleted. */
    public static synchronized void removeAppLimit(Context context, String packageName) {
        Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (AppLimitSetData data : readLimitSets(context)) {
            List<LimitContentData> contents = parseContent(data.getContent());
            boolean changed = false;
            for (Iterator<LimitContentData> ci = contents.iterator(); ci.hasNext(); ) {
                LimitContentData content = ci.next();
                if (content.getmType() == 1 && TextUtils.equals(content.getmPkgName(), packageName)) {
                    ci.remove();
                    changed = true;
                }
            }
            if (changed) {
                if (contents.isEmpty()) {
                    deleteAppLimitSet(context, data.getId());
                } else {
                    ContentValues values = new ContentValues();
                    values.put(LIMIT_SET_COLUMNS[1], exposeGson.toJson(contents));
                    TimeManageDBUtils.update(context, ProviderUris.LIMIT_SET_EVENTS_URI, values, "_id=?",
                            String.valueOf(data.getId()));
                }
            }
        }
    }

    public static void deleteAppLimit(Context context, String packageName) {
        removeAppLimit(context, packageName);
    }

    public static void deleteLimitApps(Context context, Collection<String> packageNames) {
        for (String pkg : packageNames) {
            removeAppLimit(context, pkg);
        }
    }

    private static List<LimitContentData> parseContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return new ArrayList<>();
        }
        try {
            List<LimitContentData> list = GSON.fromJson(content, new TypeToken<ArrayList<LimitContentData>>() {}.getType());
            return list != null ? list : new ArrayList<LimitContentData>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The packages a set covers: its single apps (mType 1) and every stored app of its app types
     * (mType 2).
     */
    private static List<String> splitContent(Context context, String content) {
        List<String> result = new ArrayList<>();
        HashMap<String, AppTypeData> types = null;
        for (LimitContentData data : parseContent(content)) {
            if (data.getmType() == 1) {
                result.add(data.getmPkgName());
            } else if (data.getmType() == 2) {
                if (types == null) {
                    types = readAppTypes(context);
                }
                for (AppTypeData type : types.values()) {
                    if (type.getTypeId() == data.getmAppTypeId()) {
                        result.add(type.getPkgName());
                    }
                }
            }
        }
        return result;
    }

    /** The packages that stand in any stored limit set. */
    public static synchronized List<String> getLimitedApps(Context context) {
        Set<String> result = new LinkedHashSet<>();
        for (AppLimitSetData data : readLimitSets(context)) {
            result.addAll(splitContent(context, data.getContent()));
        }
        return new ArrayList<>(result);
    }

    public static List<String> getTimeManagerPkgs(Context context) {
        return getLimitedApps(context);
    }

    /**
     * Whether one of the new single apps is covered by an app type of another stored set.
     */
    public static synchronized boolean isRepeatInSettings(Context context, List<LimitContentData> dataList, Integer excludeId) {
        return limitModel(context).isRepeat(context, dataList, excludeId);
    }

    public static boolean isRepeat(Context context, List<LimitContentData> dataList, Integer excludeId) {
        return isRepeatInSettings(context, dataList, excludeId);
    }

    /**
     * The limit of the set holding the package, -1 when none holds it.
     */
    public static synchronized long queryLimitTime(Context context, String packageName, AppUsageStats usageStats) {
        for (AppLimitSetData data : readLimitSets(context)) {
            if (data.getLimitSwitch() == 1 && splitContent(context, data.getContent()).contains(packageName)) {
                return data.getLimitTime();
            }
        }
        return -1L;
    }

    /** The set holding the package, or null when it has no limit. */
    public static synchronized AppLimitSetData getAvailableTime(Context context, String packageName) {
        for (AppLimitSetData data : readLimitSets(context)) {
            if (splitContent(context, data.getContent()).contains(packageName)) {
                return data;
            }
        }
        return null;
    }

    /** Re-reads the limit data from storage into the caches. */
    public static void refreshLimitData(Context context) {
        appInfoCache.clear();
        sCachedConfig = loadConfigData(context);
    }

    // ---------------------------------------------------------------- global state

    private static final String[] GLOBAL_STATE_COLUMNS = {"sleep_mode_and_limit_app", "phone_total_time_finished", "new_day"};

    /** The flags of the one phone_global_state row, which SleepTimeHandler and NewDayHandler write too. */
    public static synchronized GlobalStateBean getGlobalState(Context context) {
        List<GlobalStateBean> rows = TimeManageDBUtils.queryRows(context, ProviderUris.GLOBAL_STATE_URI,
                GLOBAL_STATE_COLUMNS, null, null, "_id", cursor -> {
                    GlobalStateBean bean = new GlobalStateBean();
                    bean.setmSleepModeAndLimitApp(cursor.getInt(0));
                    bean.setmPhoneTotalTimeFinished(cursor.getInt(1));
                    bean.setmNewDay(cursor.getInt(2));
                    return bean;
                });
        return rows.isEmpty() ? new GlobalStateBean() : rows.get(0);
    }

    public static GlobalStateBean getGlobalStateBean(Context context) {
        return getGlobalState(context);
    }

    public static synchronized void saveGlobalState(Context context, GlobalStateBean bean) {
        if (bean == null) {
            prepareGlobalData(context);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(GLOBAL_STATE_COLUMNS[0], bean.getmSleepModeAndLimitApp());
        values.put(GLOBAL_STATE_COLUMNS[1], bean.getmPhoneTotalTimeFinished());
        values.put(GLOBAL_STATE_COLUMNS[2], bean.getmNewDay());
        if (TimeManageDBUtils.update(context, ProviderUris.GLOBAL_STATE_URI, values, null) <= 0) {
            TimeManageDBUtils.insert(context, ProviderUris.GLOBAL_STATE_URI, values);
        }
    }

    public static void saveGlobalStateBean(Context context, GlobalStateBean bean) {
        saveGlobalState(context, bean);
    }

    // ---------------------------------------------------------------- app types

    public static synchronized HashMap<String, AppTypeData> getAllAppTypes(Context context) {
        return readAppTypes(context);
    }

    public static HashMap<String, AppTypeData> getSavedAppTypes(Context context) {
        return getAllAppTypes(context);
    }

    /** The stored types of the given packages only. */
    public static synchronized HashMap<String, AppTypeData> getAppTypeMap(Context context, Collection<String> packages) {
        HashMap<String, AppTypeData> all = readAppTypes(context);
        HashMap<String, AppTypeData> result = new HashMap<>();
        if (packages != null) {
            for (String pkg : packages) {
                AppTypeData data = all.get(pkg);
                if (data != null) {
                    result.put(pkg, data);
                }
            }
        }
        return result;
    }

    public static HashMap<String, AppTypeData> getAppTypeDataMap(Context context, Collection<String> packages) {
        return getAppTypeMap(context, packages);
    }

    public static HashMap<String, AppTypeData> getAppTypeDatas(Context context, Collection<String> packages) {
        return getAppTypeMap(context, packages);
    }

    public static synchronized AppTypeData getAppTypeData(Context context, String packageName) {
        return readAppTypes(context).get(packageName);
    }

    /** Stores the types over the stored ones of the same packages. */
    public static synchronized void saveAppTypes(Context context, List<AppTypeData> types) {
        List<ContentValues> rows = new ArrayList<>();
        if (types != null) {
            for (AppTypeData data : types) {
                if (data != null && !TextUtils.isEmpty(data.getPkgName())) {
                    ContentValues values = new ContentValues();
                    values.put(APP_TYPE_COLUMNS[0], data.getPkgName());
                    values.put(APP_TYPE_COLUMNS[1], data.getTypeName() != null ? data.getTypeName() : "");
                    values.put(APP_TYPE_COLUMNS[2], data.getTypeId());
                    values.put(APP_TYPE_COLUMNS[3], data.getTop());
                    rows.add(values);
                }
            }
        }
        TimeManageDBUtils.insertRows(context, ProviderUris.APP_TYPE_URI, rows);
    }

    public static synchronized void deleteAppType(Context context, String packageName) {
        TimeManageDBUtils.delete(context, ProviderUris.APP_TYPE_URI, "package=?", packageName);
    }

    /**
     * One row per type among the given usage rows: the type's total use, with the type id and
     * name of the stored app types.
     */
    public static List<AppUsageInfo> getAppTypeList(Context context, List<AppUsageInfo> usageList) {
        HashMap<String, AppTypeData> types = getAllAppTypes(context);
        HashMap<Integer, AppUsageInfo> byType = new HashMap<>();
        List<AppUsageInfo> result = new ArrayList<>();
        if (usageList == null) {
            return result;
        }
        for (AppUsageInfo info : usageList) {
            AppTypeData type = types.get(info.packageName);
            if (type == null) {
                continue;
            }
            AppUsageInfo row = byType.get(type.getTypeId());
            if (row == null) {
                row = new AppUsageInfo();
                row.typeId = type.getTypeId();
                row.label = type.getTypeName();
                row.packageName = type.getTypeName();
                byType.put(type.getTypeId(), row);
                result.add(row);
            }
            row.values += info.values;
            row.foreTotalUsedTime += info.foreTotalUsedTime;
            row.backTotalUsedTime += info.backTotalUsedTime;
        }
        return result;
    }

    /**
     * One usage row per package of the given stats, labelled from the installed package.
     */
    public static List<AppUsageInfo> getAppUsageInfoList(Context context, Map<String, AppUsageStats> usageMap) {
        List<AppUsageInfo> result = new ArrayList<>();
        if (usageMap == null) {
            return result;
        }
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, AppUsageStats> entry : usageMap.entrySet()) {
            AppUsageInfo info = new AppUsageInfo();
            info.packageName = entry.getKey();
            info.label = labelOf(pm, entry.getKey());
            AppUsageStats stats = entry.getValue();
            if (stats != null) {
                info.values = stats.totalUsedTime;
                info.foreTotalUsedTime = stats.foreTotalUsedTime;
                info.backTotalUsedTime = stats.backTotalUsedTime;
            }
            result.add(info);
        }
        return result;
    }

    /** Fills the label and install state of a usage row from the installed package. */
    public static void fillAppUsageInfo(AppUsageInfo info, String packageName, PackageInfo packageInfo, PackageManager pm) {
        info.packageName = packageName;
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            String label = appInfoCache.get(packageName);
            if (label == null) {
                label = String.valueOf(pm.getApplicationLabel(packageInfo.applicationInfo));
                appInfoCache.put(packageName, label);
            }
            info.label = label;
        } else {
            info.label = labelOf(pm, packageName);
        }
        info.installStatus = AppUsageInfo.INSTALL_STATUS;
    }

    public static void mergeUsageInfo(AppUsageInfo info, String packageName, PackageInfo packageInfo, PackageManager pm) {
        fillAppUsageInfo(info, packageName, packageInfo, pm);
    }

    /** A row for a package with no local install keeps its label, or gets the package name. */
    public static void fillDefaultLabel(AppUsageInfo info, String packageName) {
        if (TextUtils.isEmpty(info.label)) {
            info.label = packageName;
        }
        info.packageName = packageName;
    }

    public static void fillUninstalledUsageInfo(AppUsageInfo info, String packageName) {
        fillDefaultLabel(info, packageName);
        info.installStatus = AppUsageInfo.UNINSTALL_STATUS;
    }

    // ---------------------------------------------------------------- labels

    /** The label stored with the package (the gaze apps keep their names), or null. */
    public static String getStoredAppLabel(Context context, String packageName) {
        for (AppGazeInfoDO info : readGazeApps(context)) {
            if (TextUtils.equals(info.pkgName, packageName)) {
                return info.appName;
            }
        }
        return null;
    }

    /** Package to label of every installed app with a launcher entry. */
    public static Map<String, String> getAppLabelMap(Context context) {
        PackageManager pm = context.getPackageManager();
        Map<String, String> result = new HashMap<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (pm.getLaunchIntentForPackage(info.packageName) != null) {
                result.put(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
            }
        }
        return result;
    }

    public static Map<String, String> getAppLabels(Context context) {
        return getAppLabelMap(context);
    }

    public static Map<String, String> getPackageLabelMap(Context context) {
        return getAppLabelMap(context);
    }

    public static Map<String, String> getPkgLabelMap(Context context) {
        return getAppLabelMap(context);
    }

    public static List<String> getAppList() {
        return new ArrayList<>(getAppLabelMap(app()).keySet());
    }

    // ---------------------------------------------------------------- special app events

    /**
     * Records that a special window or state (type 0 widget/launcher, 1 pinned, 2 float window,
     * 3 background audio, 4 system audio off) of the package opened (event 1) or closed (0).
     */
    public static synchronized void insertSpecialEvent(Context context, String packageName, int event, long time, int winType) {
        insertSpecialRow(context, packageName, event, time, winType, null);
    }

    /** Same as insertSpecialEvent; packages are the apps in front then (top_package_name). */
    public static void insertEvent(Context context, String packageName, int event, long time, int winType, String packages) {
        insertSpecialRow(context, packageName, event, time, winType, packages);
    }

    public static synchronized SpecialAppEvent getLastSpecialEvent(Context context, String packageName) {
        List<SpecialAppEvent> list = readSpecialEvents(context, "package_name=?", packageName);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static SpecialAppEvent getSpecialAppEvent(Context context, String packageName) {
        return getLastSpecialEvent(context, packageName);
    }

    public static synchronized List<SpecialAppEvent> getSpecialAppEvents(Context context, long start, long end, String packageName) {
        return readSpecialEvents(context, "time>=? AND time<=? AND package_name=?", String.valueOf(start),
                String.valueOf(end), packageName);
    }

    public static synchronized List<SpecialAppEvent> getSpecialAppEventList(Context context, long start, long end) {
        return readSpecialEvents(context, "time>=? AND time<=?", String.valueOf(start), String.valueOf(end));
    }

    /**
     * Of each package, the last event of the given window type, when it is an open event: the
     * windows still open.
     */
    private static synchronized List<SpecialAppEvent> openEventsOfType(Context context, int winType) {
        HashMap<String, SpecialAppEvent> last = new HashMap<>();
        for (SpecialAppEvent event : readSpecialEvents(context, "win_type=?", String.valueOf(winType))) {
            last.put(event.getPackageName(), event);
        }
        List<SpecialAppEvent> result = new ArrayList<>();
        for (SpecialAppEvent event : last.values()) {
            if (event.getEventType() == 1) {
                result.add(event);
            }
        }
        return result;
    }

    public static List<SpecialAppEvent> getPipWinEvents(Context context) {
        return openEventsOfType(context, 1);
    }

    public static List<SpecialAppEvent> getFloatWinEvents(Context context) {
        return openEventsOfType(context, 2);
    }

    public static List<SpecialAppEvent> getBgAudioEvents(Context context) {
        return openEventsOfType(context, 3);
    }

    public static synchronized void deleteSpecialEvents(Context context, String packageName) {
        TimeManageDBUtils.delete(context, ProviderUris.SPECIAL_APP_TIME_MANAGER_URI, "package_name=?", packageName);
    }

    /** Deletes the special events of earlier days; returns how many went. */
    public static synchronized int deleteSpecialAppUsageInfoOldData(Context context) {
        return TimeManageDBUtils.delete(context, ProviderUris.SPECIAL_APP_TIME_MANAGER_URI, "time<?",
                String.valueOf(startOfToday()));
    }

    private static long startOfToday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ---------------------------------------------------------------- usage events

    /**
     * Records a window event of the package (a float window or background audio opening or
     * closing) among the special-window events; the time gives its day.
     */
    public static synchronized void recordUsageEvent(Context context, String packageName, int event, String date, int winType) {
        insertSpecialRow(context, packageName, event, System.currentTimeMillis(), winType, null);
    }

    public static synchronized void deleteUsageRecord(Context context, String packageName) {
        deleteSpecialEvents(context, packageName);
    }

    public static void deleteAppUsage(Context context, String packageName) {
        deleteSpecialEvents(context, packageName);
    }

    public static synchronized void deleteAppUsageInfoOldData(Context context) {
        deleteSpecialAppUsageInfoOldData(context);
    }

    public static void clearAppUsageRecords(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.SPECIAL_APP_TIME_MANAGER_URI, null);
    }

    public static void clearDailyUsage(Context context) {
        remove(context, KEY_USED_APPS);
    }

    public static void clearWeeklyUsage(Context context) {
        clearDataRecords(context);
    }

    public static void clearUploadedUsage(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.DELAY_USAGE_EVENTS_URI, null);
    }

    public static void clearReportedStayTime(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.FOREGROUND_EVENTS_URI, null);
    }

    public static void clearAppAndWebData(Context context) {
        clearAppUsageRecords(context);
        clearGazeApps(context);
    }

    /** The packages that were used today and recorded as such. */
    public static synchronized Set<String> getUsedAppSet(Context context) {
        Set<String> result = new HashSet<>(readStrings(context, KEY_USED_APPS));
        for (SpecialAppEvent event : readSpecialEvents(context, "package_name!=''")) {
            result.add(event.getPackageName());
        }
        return result;
    }

    // ---------------------------------------------------------------- foreground events

    public static synchronized void saveForegroundEvent(Context context, ForegroundEvent event) {
        ContentValues values = new ContentValues();
        values.put(FOREGROUND_EVENT_COLUMNS[0], event.getEventType());
        values.put(FOREGROUND_EVENT_COLUMNS[1], event.getTime());
        values.put(FOREGROUND_EVENT_COLUMNS[2], event.getPackageName() != null ? event.getPackageName() : "");
        values.put(FOREGROUND_EVENT_COLUMNS[3], event.getUid());
        values.put(FOREGROUND_EVENT_COLUMNS[4], event.getStatus());
        values.put(FOREGROUND_EVENT_COLUMNS[5], event.getCurrentFPkgs() != null ? event.getCurrentFPkgs() : "");
        values.put(FOREGROUND_EVENT_COLUMNS[6], event.getModel());
        values.put(FOREGROUND_EVENT_COLUMNS[7], event.getExt() != null ? event.getExt() : "");
        TimeManageDBUtils.insert(context, ProviderUris.FOREGROUND_EVENTS_URI, values);
    }

    public static synchronized ForegroundEvent getLastForegroundEvent(Context context) {
        List<ForegroundEvent> list = readForegroundEvents(context, null, null, "_id DESC");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized ForegroundEvent getLastForegroundEventBetween(Context context, long start, long end) {
        List<ForegroundEvent> list = readForegroundEvents(context, "time>=? AND time<=?",
                new String[]{String.valueOf(start), String.valueOf(end)}, "_id DESC");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The events in [start, end], in time order. A user of -1 gives the events of every mode,
     * otherwise only those recorded in that mode.
     */
    public static synchronized List<ForegroundEvent> getForegroundEvents(Context context, int user, long start, long end) {
        if (user == -1) {
            return readForegroundEvents(context, "time>=? AND time<=?",
                    new String[]{String.valueOf(start), String.valueOf(end)}, "_id");
        }
        return readForegroundEvents(context, "time>=? AND time<=? AND model=?",
                new String[]{String.valueOf(start), String.valueOf(end), String.valueOf(user)}, "_id");
    }

    public static List<ForegroundEvent> getForegroundEventList(Context context, long start, long end) {
        return getForegroundEvents(context, -1, start, end);
    }

    // ---------------------------------------------------------------- data records

    public static synchronized void insertDataRecord(Context context, DataRecord record) {
        ContentValues values = new ContentValues();
        values.put(DATA_RECORD_COLUMNS[0], record.getRecordHourTime());
        values.put(DATA_RECORD_COLUMNS[1], record.getRecordMsTime());
        values.put(DATA_RECORD_COLUMNS[2], record.getRecordContent() != null ? record.getRecordContent() : "");
        values.put(DATA_RECORD_COLUMNS[3], record.getType());
        TimeManageDBUtils.insert(context, ProviderUris.DATA_RECORD_URI, values);
    }

    public static void clearDataRecords(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.DATA_RECORD_URI, null);
    }

    public static synchronized List<DataRecord> getDataRecordsSince(Context context, long start) {
        return readDataRecords(context, "recordMsTime>=?", String.valueOf(start));
    }

    /** Drops the records, events and delay uses older than the given time. */
    public static synchronized void deleteDataBefore(Context context, long time) {
        String before = String.valueOf(time);
        TimeManageDBUtils.delete(context, ProviderUris.DATA_RECORD_URI, "recordMsTime<?", before);
        TimeManageDBUtils.delete(context, ProviderUris.FOREGROUND_EVENTS_URI, "time<?", before);
        TimeManageDBUtils.delete(context, ProviderUris.DELAY_USAGE_EVENTS_URI, "start_time_stamp<?", before);
    }

    // ---------------------------------------------------------------- delay use

    public static synchronized List<DelayUsageEventsBean> getDelayUsageEvents(Context context) {
        return readDelayEvents(context, null);
    }

    public static synchronized List<DelayUsageEventsBean> getDelayUsageEvents(Context context, long start, long end) {
        return readDelayEvents(context, "start_time_stamp>=? AND start_time_stamp<=?", String.valueOf(start),
                String.valueOf(end));
    }

    public static synchronized void saveDelayUsageEvent(Context context, DelayUsageEventsBean bean) {
        TimeManageDBUtils.insert(context, ProviderUris.DELAY_USAGE_EVENTS_URI, delayEventValues(bean));
    }

    public static synchronized void saveDelayUsageEvents(Context context, List<DelayUsageEventsBean> beans) {
        List<ContentValues> rows = new ArrayList<>();
        if (beans != null) {
            for (DelayUsageEventsBean bean : beans) {
                rows.add(delayEventValues(bean));
            }
        }
        TimeManageDBUtils.replaceRows(context, ProviderUris.DELAY_USAGE_EVENTS_URI, rows);
    }

    /**
     * Delay use of the period: the number of delays and the delayed minutes, for today
     * (timeStatsType 0) or the last seven days (any other type).
     */
    public static synchronized UsageStatsHttpBean.DelayStatBean getDelayStat(Context context, int timeStatsType) {
        long end = System.currentTimeMillis();
        long start = timeStatsType == 0 ? startOfToday() : startOfToday() - 6 * 86400000L;
        long count = 0;
        long total = 0;
        for (DelayUsageEventsBean bean : getDelayUsageEvents(context, start, end)) {
            count++;
            total += bean.delayUsedTime;
        }
        UsageStatsHttpBean.DelayStatBean stat = new UsageStatsHttpBean.DelayStatBean();
        stat.setDelayTotalTimes(count);
        stat.setDelayTotalMinites(total / 60000L);
        return stat;
    }

    // ---------------------------------------------------------------- one-minute use and lock

    public static synchronized AppOneMinuteUseBean getOneMinuteUse(Context context, String packageName) {
        return TimeManageDBUtils.queryOneMinuteUse(context, packageName);
    }

    public static synchronized void saveOneMinuteUse(Context context, AppOneMinuteUseBean bean, boolean remote) {
        if (bean == null) {
            return;
        }
        if (remote) {
            bean.mRemoteRequestUsed = 1;
        }
        TimeManageDBUtils.deleteOneMinuteUse(context, bean.getPackage());
        ContentValues values = packageValues(bean.getPackage());
        values.put("one_minute_uesed", bean.getOneMinuteUsed());
        values.put("remote_request_used", bean.getRemoteRequestUsed());
        TimeManageDBUtils.insert(context, ProviderUris.APP_ONE_MINUTE_URI, values);
    }

    /** Keeps the last lock state of the time-control screen for the package. */
    public static void saveLockState(Context context, int state, long timeout, String packageName, boolean verifyResult) {
        saveDelayGrant(context, state, timeout, packageName);
        HashMap<String, Object> lock = new HashMap<>();
        lock.put("state", state);
        lock.put("timeout", timeout);
        lock.put("package", packageName);
        lock.put("verify", verifyResult);
        write(context, KEY_LOCK_STATE, lock);
    }

    public static void updateLockState(Context context, int state, long timeout, String packageName, boolean verifyResult) {
        saveLockState(context, state, timeout, packageName, verifyResult);
    }

    /**
     * The grant of the time-control screen: the app is in delay (AppState.STATE_IN_DELAY) for
     * timeout ms from now, or not limited today (STATE_NO_LIMIT_TODAY). The delay's event is
     * recorded when it ends (TimeManageDBUtils.saveDelayEvents), with the time used.
     */
    public static void saveDelayGrant(Context context, int state, long timeout, String packageName) {
        AppState appState = getAppState(context, packageName);
        if (appState == null) {
            appState = new AppState();
            appState.packageName = packageName;
        }
        appState.lastDelayStartTime = System.currentTimeMillis();
        appState.lastDelayedUseTime = 0;
        appState.delayAvailableTime = timeout;
        setAppState(context, appState, state);
    }

    // ---------------------------------------------------------------- forbidden packages

    /**
     * The apps forbidden because their time ran out: one list, kept in out_of_time_app_list,
     * which the launcher reads; each change tells its observers.
     */
    public static synchronized List<String> getForbidAppList(Context context) {
        return readPackages(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI);
    }

    public static List<String> getForbidPackages(Context context) {
        return getForbidAppList(context);
    }

    public static List<String> getForbiddenPackages(Context context) {
        return getForbidAppList(context);
    }

    public static void addForbidApp(Context context, String packageName) {
        addForbidApps(context, java.util.Collections.singletonList(packageName));
    }

    public static synchronized void addForbidApps(Context context, Collection<String> packageNames) {
        List<String> stored = getForbidAppList(context);
        List<ContentValues> rows = new ArrayList<>();
        for (String pkg : new LinkedHashSet<>(packageNames)) {
            if (!TextUtils.isEmpty(pkg) && !stored.contains(pkg)) {
                rows.add(packageValues(pkg));
            }
        }
        if (!rows.isEmpty()) {
            TimeManageDBUtils.insertRows(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI, rows);
        }
    }

    public static void deleteForbidApp(Context context, String packageName) {
        TimeManageDBUtils.delete(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI, "package=?", packageName);
        notifyChange(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI);
    }

    public static List<String> getTimeForbidPkgList(Context context) {
        return getForbidAppList(context);
    }

    public static List<String> getTimeForbidPkgs(Context context) {
        return getTimeForbidPkgList(context);
    }

    public static void clearTimeForbidPkgs(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI, null);
        notifyChange(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI);
    }

    /** The apps whose time ran out today. */
    public static List<String> getOverLimitPackages(Context context) {
        return getForbidAppList(context);
    }

    public static List<String> getExceedPackages(Context context) {
        return getOverLimitPackages(context);
    }

    public static synchronized void saveOutOfTimeApps(Context context, List<String> packages) {
        List<ContentValues> rows = new ArrayList<>();
        if (packages != null) {
            for (String pkg : new LinkedHashSet<>(packages)) {
                rows.add(packageValues(pkg));
            }
        }
        TimeManageDBUtils.replaceRows(context, ProviderUris.OUT_OF_TIME_APP_LIST_URI, rows);
    }

    public static List<String> getRestrictedApps(Context context) {
        return readStrings(context, KEY_RESTRICTED_APPS);
    }

    public static void removeRestrictedApp(Context context, String packageName) {
        removeStrings(context, KEY_RESTRICTED_APPS, java.util.Collections.singletonList(packageName));
    }

    // ---------------------------------------------------------------- new installs

    public static void saveNewInstallApp(Context context, String packageName, boolean notify) {
        TimeManageDBUtils.updateNewAppInstall(context, packageName, true);
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }

    public static JSONArray getNewInstallApps(Context context) {
        return new JSONArray(readPackages(context, ProviderUris.NEW_INSTALL_APP_URI));
    }

    public static void clearInstallRecords(Context context) {
        prepareInstallData(context);
        TimeManageDBUtils.delete(context, ProviderUris.APP_RESTRICTION_EVENTS_URI, null);
    }

    /** Inserts the packages into the test list and returns how many were added. */
    public static synchronized int insertPackages(Context context, List<String> packages) {
        List<String> list = readStrings(context, KEY_TEST_PACKAGES);
        int count = 0;
        for (String pkg : packages) {
            if (!list.contains(pkg)) {
                list.add(pkg);
                count++;
            }
        }
        write(context, KEY_TEST_PACKAGES, list);
        return count;
    }

    public static synchronized int deletePackages(Context context) {
        int count = readStrings(context, KEY_TEST_PACKAGES).size();
        remove(context, KEY_TEST_PACKAGES);
        return count;
    }

    /** Deletes every stored record of the given (removed) packages. */
    public static void deletePackageRecords(Context context, List<String> packages) {
        deleteAppStates(context, packages);
        for (String pkg : packages) {
            deleteAppUsage(context, pkg);
            deleteAppType(context, pkg);
        }
    }

    // ---------------------------------------------------------------- install/uninstall requests

    /** The install (1) or uninstall (2) requests the system inserted into app_restriction_events. */
    public static synchronized List<AppRestrictionEvent> getRestrictionEvents(Context context, int type) {
        return readRestrictionEvents(context, "type=?", String.valueOf(type));
    }

    public static List<AppRestrictionEvent> getRestrictionEventsByType(Context context, int type) {
        return getRestrictionEvents(context, type);
    }

    public static List<AppRestrictionEvent> queryRestrictEvents(Context context, int type) {
        return getRestrictionEvents(context, type);
    }

    public static List<AppRestrictionEvent> queryAppRestrictionEvents(Context context, int type) {
        return getRestrictionEvents(context, type);
    }

    /** The installs asked for under the auth id, from app_install_apply_status. */
    public static synchronized List<AppRestrictionEvent> getRestrictionEventsByAuthId(Context context, String authId) {
        return readApplyStatus(context, "authId=?", authId);
    }

    /**
     * Stores an install the store or game app asked the parent for (its auth id, applicant and
     * the parent's answer), over the stored one of the same auth id and package.
     */
    public static synchronized void saveRestrictionEvent(Context context, AppRestrictionEvent event) {
        String authId = event.getAuthId() != null ? event.getAuthId() : "";
        String packageName = event.getPackageName() != null ? event.getPackageName() : "";
        ContentValues values = new ContentValues();
        values.put(APPLY_STATUS_COLUMNS[0], packageName);
        values.put(APPLY_STATUS_COLUMNS[1], event.getAppName() != null ? event.getAppName() : "");
        values.put(APPLY_STATUS_COLUMNS[2], authId);
        values.put(APPLY_STATUS_COLUMNS[3], event.getApplicant());
        values.put(APPLY_STATUS_COLUMNS[4], event.getReqResult());
        values.put(APPLY_STATUS_COLUMNS[5], event.getReqResultTime());
        values.put(APPLY_STATUS_COLUMNS[6], event.getApplyTime());
        if (TimeManageDBUtils.update(context, ProviderUris.APP_INSTALL_APPLY_STATUS_URI, values,
                "authId=? AND packageName=?", authId, packageName) <= 0) {
            TimeManageDBUtils.insert(context, ProviderUris.APP_INSTALL_APPLY_STATUS_URI, values);
        }
    }

    /** Writes the system's request back after it was answered (its notify time among the rest). */
    public static synchronized void updateAppRestrictionEvent(Context context, AppRestrictionEvent event) {
        ContentValues values = new ContentValues();
        values.put(RESTRICTION_COLUMNS[1], event.getSessionId());
        values.put(RESTRICTION_COLUMNS[3], event.getFlag());
        values.put(RESTRICTION_COLUMNS[4], event.getUserId());
        values.put(RESTRICTION_COLUMNS[5], event.getNotifyTime());
        values.put(RESTRICTION_COLUMNS[6], event.getAppName() != null ? event.getAppName() : "");
        TimeManageDBUtils.update(context, ProviderUris.APP_RESTRICTION_EVENTS_URI, values, "type=? AND packageName=?",
                String.valueOf(event.getType()), event.getPackageName() != null ? event.getPackageName() : "");
    }

    /** Deletes the system's request of the event's type and package. */
    public static synchronized void deleteRestrictionEvent(Context context, AppRestrictionEvent event) {
        TimeManageDBUtils.delete(context, ProviderUris.APP_RESTRICTION_EVENTS_URI, "type=? AND packageName=?",
                String.valueOf(event.getType()), event.getPackageName() != null ? event.getPackageName() : "");
    }

    public static void removeEvent(Context context, AppRestrictionEvent event) {
        deleteRestrictionEvent(context, event);
    }

    public static void removeRestrictEvent(Context context, AppRestrictionEvent event) {
        deleteRestrictionEvent(context, event);
    }

    /**
     * The applicant was told the final answers (allowed, refused or expired) of these packages:
     * those requests are done and leave app_install_apply_status.
     */
    public static synchronized void markEventsNotified(Context context, List<String> packageNames, int applicant) {
        for (String packageName : packageNames) {
            TimeManageDBUtils.delete(context, ProviderUris.APP_INSTALL_APPLY_STATUS_URI,
                    "applicant=? AND packageName=? AND reqResult IN (0, 1, 5)", String.valueOf(applicant), packageName);
        }
    }

    /**
     * The install requests of the given applicant, by auth id and then by package.
     */
    public static synchronized Map<String, Map<String, AppRestrictionEvent>> getApplyInstallPkgMap(Context context, int applicant) {
        Map<String, Map<String, AppRestrictionEvent>> result = new HashMap<>();
        for (AppRestrictionEvent event : readApplyStatus(context, "applicant=?", String.valueOf(applicant))) {
            Map<String, AppRestrictionEvent> byPackage = result.get(event.getAuthId());
            if (byPackage == null) {
                byPackage = new HashMap<>();
                result.put(event.getAuthId(), byPackage);
            }
            byPackage.put(event.getPackageName(), event);
        }
        return result;
    }

    // ---------------------------------------------------------------- contacts

    public static synchronized List<ContactRestriction> getContactRestrictions() {
        return readContactRestrictions(app());
    }

    public static synchronized void addContactRestrictions(Context context, List<ContactRestriction> restrictions) {
        for (ContactRestriction restriction : restrictions) {
            restriction.setAddTime(System.currentTimeMillis());
            ContentValues values = new ContentValues();
            values.put(CONTACT_COLUMNS[0], restriction.getUserName() != null ? restriction.getUserName() : "");
            values.put(CONTACT_COLUMNS[1], restriction.getPhoneNum() != null ? restriction.getPhoneNum() : "");
            values.put(CONTACT_COLUMNS[2], restriction.getAddTime());
            TimeManageDBUtils.insert(context, ProviderUris.CONTACT_RESTRICTION_URI, values);
        }
    }

    public static synchronized void deleteContactRestriction(String userName, String phoneNum) {
        TimeManageDBUtils.delete(app(), ProviderUris.CONTACT_RESTRICTION_URI, "userName=? AND phoneNum=?",
                userName != null ? userName : "", phoneNum != null ? phoneNum : "");
    }

    public static synchronized void updateContactRestriction(String beforeName, String beforeNumber, String afterName, String afterNumber) {
        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMNS[0], afterName != null ? afterName : "");
        values.put(CONTACT_COLUMNS[1], afterNumber != null ? afterNumber : "");
        TimeManageDBUtils.update(app(), ProviderUris.CONTACT_RESTRICTION_URI, values, "userName=? AND phoneNum=?",
                beforeName != null ? beforeName : "", beforeNumber != null ? beforeNumber : "");
    }

    /** Phone number to name of the stored restrictions. */
    public static HashMap<String, String> getContactRestrictMap(Context context) {
        HashMap<String, String> result = new HashMap<>();
        for (ContactRestriction restriction : readContactRestrictions(context)) {
            result.put(restriction.getPhoneNum(), restriction.getUserName());
        }
        return result;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9+]", "");
    }

    /** Whether the number is one of the saved contacts (contact mode 1). */
    public static boolean isContactAllowedPhone(Context context, String phoneNum) {
        return getContactName(phoneNum) != null;
    }

    /** Whether the number is one of the contacts the parent allowed (contact mode 2). */
    public static boolean isParentAllowedPhone(Context context, String phoneNum) {
        String number = digits(phoneNum);
        for (ContactRestriction restriction : readContactRestrictions(context)) {
            if (!TextUtils.isEmpty(number) && TextUtils.equals(digits(restriction.getPhoneNum()), number)) {
                return true;
            }
        }
        return false;
    }

    /** Name and number of every phone contact. */
    public static List<String[]> getContacts() {
        List<String[]> result = new ArrayList<>();
        try (Cursor cursor = app().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } catch (SecurityException e) {
            return result;
        }
        return result;
    }

    /** The contact name of the number, or null. */
    public static String getContactName(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
        try (Cursor cursor = app().getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    // ---------------------------------------------------------------- gaze apps

    public static List<AppGazeInfoDO> getAppGazeInfoList(Context context) {
        return readGazeApps(context);
    }

    public static List<AppGazeInfoDO> getAppGazeList(Context context) {
        return readGazeApps(context);
    }

    public static List<AppGazeInfoDO> getGazeApps(Context context) {
        return readGazeApps(context);
    }

    public static List<AppGazeInfoDO> getDevoteAppList(Context context) {
        return readGazeApps(context);
    }

    public static synchronized void saveGazeApps(Context context, List<AppGazeInfoDO> apps) {
        List<ContentValues> rows = new ArrayList<>();
        if (apps != null) {
            for (AppGazeInfoDO info : apps) {
                ContentValues values = new ContentValues();
                values.put(GAZE_APP_COLUMNS[0], info.pkgName != null ? info.pkgName : "");
                values.put(GAZE_APP_COLUMNS[1], info.appName != null ? info.appName : "");
                values.put(GAZE_APP_COLUMNS[2], info.typeId);
                rows.add(values);
            }
        }
        TimeManageDBUtils.replaceRows(context, ProviderUris.APP_DEVOTE_INFO_URI, rows);
    }

    public static void clearGazeApps(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.APP_DEVOTE_INFO_URI, null);
    }

    // ---------------------------------------------------------------- widgets

    public static Set<AppWidget> getAllAppWidgets(Context context) {
        return readWidgets(context, ProviderUris.APP_WIDGET_RELATE_URI, WIDGET_COLUMNS);
    }

    public static synchronized void saveAppWidgetConfig(Context context, Collection<AppWidget> widgets) {
        saveWidgets(context, ProviderUris.APP_WIDGET_RELATE_URI, widgets, true);
    }

    public static Set<AppWidget> getOutOfTimeWidgets(Context context) {
        return readWidgets(context, ProviderUris.OUT_OF_TIME_WIDGET_LIST_URI, java.util.Arrays.copyOf(WIDGET_COLUMNS, 2));
    }

    public static synchronized void saveOutOfTimeWidgets(Context context, Set<AppWidget> widgets) {
        saveWidgets(context, ProviderUris.OUT_OF_TIME_WIDGET_LIST_URI, widgets, false);
    }

    public static void setWidgetsEmpty(Context context, boolean empty) {
        prefs(context).edit().putBoolean(KEY_WIDGETS_EMPTY, empty).apply();
    }

    // ---------------------------------------------------------------- migration

    /** Whether the settings entrance was already matched once; marks it so. */
    public static boolean matchesSettingEntrance(Context context) {
        boolean matched = prefs(context).getBoolean(KEY_SETTING_ENTRANCE, false);
        prefs(context).edit().putBoolean(KEY_SETTING_ENTRANCE, true).apply();
        return matched;
    }

    /** The prepare steps clear the local collections the import is about to fill. */
    public static void prepareBaseData(Context context) {
        clearAppSettings(context);
        TimeManageDBUtils.delete(context, ProviderUris.APP_TYPE_URI, null);
    }

    public static void prepareLimitData(Context context) {
        saveAppLimitSets(context, null);
        clearAppStates(context);
    }

    public static void prepareDelayData(Context context, boolean clearOneMinute) {
        clearUploadedUsage(context);
        if (clearOneMinute) {
            TimeManageDBUtils.delete(context, ProviderUris.APP_ONE_MINUTE_URI, null);
        }
    }

    public static void prepareUsageData(Context context) {
        clearAppUsageRecords(context);
        clearTimeForbidPkgs(context);
    }

    public static void prepareInstallData(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.NEW_INSTALL_APP_URI, null);
    }

    public static void prepareGlobalData(Context context) {
        TimeManageDBUtils.delete(context, ProviderUris.GLOBAL_STATE_URI, null);
    }

    public static void resetGameTimeOnceDaySet(Context context, boolean notify) {
        TimeManageDBUtils.delete(context, ProviderUris.APP_ONE_MINUTE_URI, null);
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }
}
