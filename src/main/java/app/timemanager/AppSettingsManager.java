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

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Store of the time-manager settings and records. The config (ConfigData) is kept as JSON in the
 * config_settings table of t_m.db, where the provider serves it; every other collection (always
 * allowed apps, per-app states, limit sets, app types, events, contact restrictions, gaze apps,
 * widgets, data records) is kept as JSON under its own key in a private preferences file. All
 * methods are synchronized on the class, so a read-modify-write of one collection is not
 * interleaved with another.
 */
public class AppSettingsManager {
    private static final String TAG = "AppSettingsManager";
    private static final String PREFS_NAME = "app_settings_manager";
    private static final Gson GSON = new Gson();

    private static final String KEY_APP_SETTINGS = "app_settings";
    private static final String KEY_APP_SETTINGS_EMPTY = "app_settings_empty";
    private static final String KEY_APP_STATES = "app_states";
    private static final String KEY_APP_STATE_SUMMARY = "app_state_summary";
    private static final String KEY_LIMIT_SETS = "limit_sets";
    private static final String KEY_LIMIT_SET_NEXT_ID = "limit_set_next_id";
    private static final String KEY_GLOBAL_STATE = "global_state";
    private static final String KEY_APP_TYPES = "app_types";
    private static final String KEY_SPECIAL_EVENTS = "special_events";
    private static final String KEY_FOREGROUND_EVENTS = "foreground_events";
    private static final String KEY_USAGE_EVENTS = "usage_events";
    private static final String KEY_RESTRICTION_EVENTS = "restriction_events";
    private static final String KEY_CONTACT_RESTRICTIONS = "contact_restrictions";
    private static final String KEY_FORBID_APPS = "forbid_apps";
    private static final String KEY_TIME_FORBID_APPS = "time_forbid_apps";
    private static final String KEY_DELAY_EVENTS = "delay_events";
    private static final String KEY_ONE_MINUTE = "one_minute";
    private static final String KEY_LOCK_STATE = "lock_state";
    private static final String KEY_GAZE_APPS = "gaze_apps";
    private static final String KEY_ALL_WIDGETS = "all_widgets";
    private static final String KEY_OUT_OF_TIME_WIDGETS = "out_of_time_widgets";
    private static final String KEY_WIDGETS_EMPTY = "widgets_empty";
    private static final String KEY_NEW_INSTALL_APPS = "new_install_apps";
    private static final String KEY_OUT_OF_TIME_APPS = "out_of_time_apps";
    private static final String KEY_DATA_RECORDS = "data_records";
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
        notifyChanged(context, key);
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
        notifyChanged(context, key);
    }

    /** Tells the observers of the provider table that holds the collection. */
    private static void notifyChanged(Context context, String key) {
        Uri uri;
        switch (key) {
            case KEY_GLOBAL_STATE:
                uri = ProviderUris.GLOBAL_STATE_URI;
                break;
            case KEY_APP_STATES:
                uri = ProviderUris.APP_STATE_URI;
                break;
            case KEY_LIMIT_SETS:
                uri = ProviderUris.LIMIT_SET_EVENTS_URI;
                break;
            case KEY_APP_SETTINGS:
                uri = ProviderUris.APP_SETTINGS_URI;
                break;
            case KEY_APP_TYPES:
                uri = ProviderUris.APP_TYPE_URI;
                break;
            case KEY_RESTRICTION_EVENTS:
                uri = ProviderUris.APP_RESTRICTION_EVENTS_URI;
                break;
            case KEY_CONTACT_RESTRICTIONS:
                uri = ProviderUris.CONTACT_RESTRICTION_URI;
                break;
            default:
                return;
        }
        context.getContentResolver().notifyChange(uri, null);
    }

    private static HashMap<String, AppSettings> readAppSettings(Context context) {
        return read(context, KEY_APP_SETTINGS, new TypeToken<HashMap<String, AppSettings>>() {}.getType(), new HashMap<String, AppSettings>());
    }

    private static HashMap<String, AppState> readAppStates(Context context) {
        return read(context, KEY_APP_STATES, new TypeToken<HashMap<String, AppState>>() {}.getType(), new HashMap<String, AppState>());
    }

    private static List<AppLimitSetData> readLimitSets(Context context) {
        return read(context, KEY_LIMIT_SETS, new TypeToken<ArrayList<AppLimitSetData>>() {}.getType(), new ArrayList<AppLimitSetData>());
    }

    private static HashMap<String, AppTypeData> readAppTypes(Context context) {
        return read(context, KEY_APP_TYPES, new TypeToken<HashMap<String, AppTypeData>>() {}.getType(), new HashMap<String, AppTypeData>());
    }

    private static List<SpecialAppEvent> readSpecialEvents(Context context) {
        return read(context, KEY_SPECIAL_EVENTS, new TypeToken<ArrayList<SpecialAppEvent>>() {}.getType(), new ArrayList<SpecialAppEvent>());
    }

    private static List<SpecialAppEvent> readUsageEvents(Context context) {
        return read(context, KEY_USAGE_EVENTS, new TypeToken<ArrayList<SpecialAppEvent>>() {}.getType(), new ArrayList<SpecialAppEvent>());
    }

    private static List<ForegroundEvent> readForegroundEvents(Context context) {
        return read(context, KEY_FOREGROUND_EVENTS, new TypeToken<ArrayList<ForegroundEvent>>() {}.getType(), new ArrayList<ForegroundEvent>());
    }

    private static List<AppRestrictionEvent> readRestrictionEvents(Context context) {
        return read(context, KEY_RESTRICTION_EVENTS, new TypeToken<ArrayList<AppRestrictionEvent>>() {}.getType(), new ArrayList<AppRestrictionEvent>());
    }

    private static List<ContactRestriction> readContactRestrictions(Context context) {
        return read(context, KEY_CONTACT_RESTRICTIONS, new TypeToken<ArrayList<ContactRestriction>>() {}.getType(), new ArrayList<ContactRestriction>());
    }

    private static List<String> readStrings(Context context, String key) {
        return read(context, key, new TypeToken<ArrayList<String>>() {}.getType(), new ArrayList<String>());
    }

    private static List<DelayUsageEventsBean> readDelayEvents(Context context) {
        return read(context, KEY_DELAY_EVENTS, new TypeToken<ArrayList<DelayUsageEventsBean>>() {}.getType(), new ArrayList<DelayUsageEventsBean>());
    }

    private static HashMap<String, AppOneMinuteUseBean> readOneMinute(Context context) {
        return read(context, KEY_ONE_MINUTE, new TypeToken<HashMap<String, AppOneMinuteUseBean>>() {}.getType(), new HashMap<String, AppOneMinuteUseBean>());
    }

    private static List<AppGazeInfoDO> readGazeApps(Context context) {
        return read(context, KEY_GAZE_APPS, new TypeToken<ArrayList<AppGazeInfoDO>>() {}.getType(), new ArrayList<AppGazeInfoDO>());
    }

    private static Set<AppWidget> readWidgets(Context context, String key) {
        return read(context, key, new TypeToken<HashSet<AppWidget>>() {}.getType(), new HashSet<AppWidget>());
    }

    private static List<DataRecord> readDataRecords(Context context) {
        return read(context, KEY_DATA_RECORDS, new TypeToken<ArrayList<DataRecord>>() {}.getType(), new ArrayList<DataRecord>());
    }

    private static void addString(Context context, String key, String value) {
        List<String> list = readStrings(context, key);
        if (!TextUtils.isEmpty(value) && !list.contains(value)) {
            list.add(value);
            write(context, key, list);
        }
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
        HashMap<String, AppSettings> map = readAppSettings(context);
        settings.setNeverLimitSwitchOpened(true);
        map.put(settings.getPackageName(), settings);
        write(context, KEY_APP_SETTINGS, map);
    }

    public static synchronized void removeAlwaysAllow(Context context, String packageName) {
        HashMap<String, AppSettings> map = readAppSettings(context);
        if (map.remove(packageName) != null) {
            write(context, KEY_APP_SETTINGS, map);
        }
    }

    public static synchronized void removeAlwaysAllow(Context context, Collection<String> packageNames) {
        HashMap<String, AppSettings> map = readAppSettings(context);
        map.keySet().removeAll(packageNames);
        write(context, KEY_APP_SETTINGS, map);
    }

    public static synchronized void updateAppSettings(Context context, List<AppSettings> list) {
        saveAppSettingsList(context, list);
    }

    public static synchronized void saveAppSettingsList(Context context, List<AppSettings> list) {
        HashMap<String, AppSettings> map = new HashMap<>();
        if (list != null) {
            for (AppSettings settings : list) {
                if (settings != null && !TextUtils.isEmpty(settings.getPackageName())) {
                    map.put(settings.getPackageName(), settings);
                }
            }
        }
        write(context, KEY_APP_SETTINGS, map);
    }

    /**
     * Replaces the always-allowed apps by the given ones, in their order.
     */
    public static synchronized void setAlwaysAllowPkgList(Context context, List<AppSettings> list) {
        HashMap<String, AppSettings> map = new HashMap<>();
        int position = 0;
        for (AppSettings settings : list) {
            if (settings == null || TextUtils.isEmpty(settings.getPackageName())) {
                continue;
            }
            settings.setNeverLimitSwitchOpened(true);
            settings.setPosition(position++);
            map.put(settings.getPackageName(), settings);
        }
        write(context, KEY_APP_SETTINGS, map);
    }

    public static void clearAppSettings(Context context) {
        remove(context, KEY_APP_SETTINGS);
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
        return readAppStates(context).get(packageName);
    }

    public static synchronized void saveAppStates(Context context, List<AppState> states) {
        HashMap<String, AppState> map = readAppStates(context);
        if (states != null) {
            for (AppState state : states) {
                if (state != null && !TextUtils.isEmpty(state.packageName)) {
                    map.put(state.packageName, state);
                }
            }
        }
        write(context, KEY_APP_STATES, map);
    }

    public static synchronized void setAppState(Context context, AppState appState, int state) {
        if (appState == null || TextUtils.isEmpty(appState.packageName)) {
            return;
        }
        appState.state = state;
        HashMap<String, AppState> map = readAppStates(context);
        map.put(appState.packageName, appState);
        write(context, KEY_APP_STATES, map);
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
        HashMap<String, AppState> map = readAppStates(context);
        map.put(newState.packageName, newState);
        write(context, KEY_APP_STATES, map);
    }

    public static synchronized void deleteAppState(Context context, String packageName) {
        HashMap<String, AppState> map = readAppStates(context);
        if (map.remove(packageName) != null) {
            write(context, KEY_APP_STATES, map);
        }
    }

    public static synchronized void deleteAppStates(Context context, Collection<String> packageNames) {
        HashMap<String, AppState> map = readAppStates(context);
        map.keySet().removeAll(packageNames);
        write(context, KEY_APP_STATES, map);
    }

    public static void clearAppStates(Context context) {
        remove(context, KEY_APP_STATES);
    }

    public static void resetAppStates(Context context) {
        clearAppStates(context);
        remove(context, KEY_APP_STATE_SUMMARY);
    }

    /** Keeps the states taken over from another mode, to be read back when it is left. */
    public static void saveAppStateSummary(Context context, List<AppState> states) {
        write(context, KEY_APP_STATE_SUMMARY, states);
        saveAppStates(context, states);
    }

    /** Puts every stored app back under management, as at the start of a new day. */
    public static synchronized void refreshStateForNewDay(Context context) {
        HashMap<String, AppState> map = readAppStates(context);
        for (AppState state : map.values()) {
            if (state.state != AppState.STATE_NEVER_LIMIT) {
                state.state = AppState.STATE_IN_MANAGER;
            }
        }
        write(context, KEY_APP_STATES, map);
    }

    public static synchronized void refreshForbidStateForNewDay(Context context, boolean clearForbid) {
        if (clearForbid) {
            remove(context, KEY_TIME_FORBID_APPS);
            remove(context, KEY_FORBID_APPS);
        }
    }

    /** Clears the day's delay use and one-minute grants of every app. */
    public static synchronized void resetDailyLimitState(Context context) {
        HashMap<String, AppState> map = readAppStates(context);
        for (AppState state : map.values()) {
            state.lastDelayStartTime = 0;
            state.lastDelayedUseTime = 0;
            state.delayAvailableTime = 0;
            state.oneMinuteUsed = 0;
        }
        write(context, KEY_APP_STATES, map);
        remove(context, KEY_ONE_MINUTE);
    }

    public static void resetDailyUsageState(Context context) {
        remove(context, KEY_USED_APPS);
        remove(context, KEY_OUT_OF_TIME_APPS);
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
            remove(context, KEY_DELAY_EVENTS);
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
        HashMap<String, AppState> map = readAppStates(context);
        AppState state = map.get(packageName);
        if (uninstalled) {
            if (state != null) {
                state.state = AppState.STATE_NEED_DELETE;
                write(context, KEY_APP_STATES, map);
            }
        } else if (state != null && state.state == AppState.STATE_NEED_DELETE) {
            state.state = AppState.STATE_IN_MANAGER;
            write(context, KEY_APP_STATES, map);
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

    private static synchronized int nextLimitSetId(Context context) {
        int id = prefs(context).getInt(KEY_LIMIT_SET_NEXT_ID, 1);
        List<AppLimitSetData> list = readLimitSets(context);
        for (AppLimitSetData data : list) {
            id = Math.max(id, data.getId() + 1);
        }
        prefs(context).edit().putInt(KEY_LIMIT_SET_NEXT_ID, id + 1).apply();
        return id;
    }

    /**
     * The stored sets wrapped in a guide model, so the reconciling of the model (each app in one
     * set only) runs over the stored sets too.
     */
    private static GlobalModelBean limitModel(Context context) {
        GlobalModelBean model = new GlobalModelBean();
        model.setAppLimitSet(readLimitSets(context));
        return model;
    }

    /**
     * Inserts a new set (id 0) or updates the stored set with the same id; the other sets give up
     * the apps and app types the set now holds.
     */
    public static synchronized void saveAppLimitSet(Context context, AppLimitSetData data) {
        if (data == null) {
            return;
        }
        GlobalModelBean model = limitModel(context);
        if (data.getId() <= 0) {
            data.setId(nextLimitSetId(context));
            model.saveAppLimitSet(data);
        } else {
            model.updateAppLimitSet(data);
        }
        write(context, KEY_LIMIT_SETS, model.getAppLimitSet());
    }

    public static void insertAppLimitSet(Context context, AppLimitSetData data) {
        if (data != null) {
            data.setId(0);
        }
        saveAppLimitSet(context, data);
    }

    public static void updateAppLimitSet(Context context, AppLimitSetData data, boolean notify) {
        saveAppLimitSet(context, data);
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }

    /** Replaces all stored sets by the given ones, numbering those without an id. */
    public static synchronized void saveAppLimitSets(Context context, List<AppLimitSetData> sets) {
        List<AppLimitSetData> list = new ArrayList<>();
        if (sets != null) {
            list.addAll(sets);
        }
        write(context, KEY_LIMIT_SETS, list);
        for (AppLimitSetData data : list) {
            if (data.getId() <= 0) {
                data.setId(nextLimitSetId(context));
            }
        }
        write(context, KEY_LIMIT_SETS, list);
    }

    public static void saveAppLimitSetList(Context context, List<AppLimitSetData> sets) {
        saveAppLimitSets(context, sets);
    }

    public static void saveLimitSetList(Context context, List<AppLimitSetData> sets) {
        saveAppLimitSets(context, sets);
    }

    /** Writes pending limit-set edits to disk and tells the provider's observers. */
    public static void commitAppLimits(Context context) {
        prefs(context).edit().commit();
        context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
    }

    public static synchronized void deleteAppLimitSet(Context context, int id) {
        List<AppLimitSetData> list = readLimitSets(context);
        for (Iterator<AppLimitSetData> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getId() == id) {
                it.remove();
            }
        }
        write(context, KEY_LIMIT_SETS, list);
    }

    public static void deleteAppLimitSetById(Context context, int id) {
        deleteAppLimitSet(context, id);
    }

    /** Deletes the sets at the given positions of the stored list. */
    public static synchronized void deleteAppLimitSets(Context context, List<Integer> offsets) {
        List<AppLimitSetData> list = readLimitSets(context);
        List<AppLimitSetData> removed = new ArrayList<>();
        for (Integer offset : offsets) {
            if (offset != null && offset >= 0 && offset < list.size()) {
                removed.add(list.get(offset));
            }
        }
        list.removeAll(removed);
        write(context, KEY_LIMIT_SETS, list);
    }

    /** Removes the single-app entries of the package from every set; an emptied set is deleted. */
    public static synchronized void removeAppLimit(Context context, String packageName) {
        List<AppLimitSetData> list = readLimitSets(context);
        Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (Iterator<AppLimitSetData> it = list.iterator(); it.hasNext(); ) {
            AppLimitSetData data = it.next();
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
                    it.remove();
                } else {
                    data.setContent(exposeGson.toJson(contents));
                }
            }
        }
        write(context, KEY_LIMIT_SETS, list);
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

    public static synchronized GlobalStateBean getGlobalState(Context context) {
        return read(context, KEY_GLOBAL_STATE, GlobalStateBean.class, new GlobalStateBean());
    }

    public static GlobalStateBean getGlobalStateBean(Context context) {
        return getGlobalState(context);
    }

    public static synchronized void saveGlobalState(Context context, GlobalStateBean bean) {
        write(context, KEY_GLOBAL_STATE, bean);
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

    public static synchronized void saveAppTypes(Context context, List<AppTypeData> types) {
        HashMap<String, AppTypeData> map = readAppTypes(context);
        if (types != null) {
            for (AppTypeData data : types) {
                if (data != null && !TextUtils.isEmpty(data.getPkgName())) {
                    map.put(data.getPkgName(), data);
                }
            }
        }
        write(context, KEY_APP_TYPES, map);
    }

    public static synchronized void deleteAppType(Context context, String packageName) {
        HashMap<String, AppTypeData> map = readAppTypes(context);
        if (map.remove(packageName) != null) {
            write(context, KEY_APP_TYPES, map);
        }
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

    public static String getStoredAppLabel(Context context, String packageName) {
        AppSettings settings = getAppSettingsMap(context).get(packageName);
        if (settings != null && !TextUtils.isEmpty(settings.getAppName())) {
            return settings.getAppName();
        }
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
        List<SpecialAppEvent> list = readSpecialEvents(context);
        SpecialAppEvent specialAppEvent = new SpecialAppEvent();
        specialAppEvent.setPackageName(packageName);
        specialAppEvent.setEventType(event);
        specialAppEvent.setTime(time);
        specialAppEvent.setWinType(winType);
        list.add(specialAppEvent);
        write(context, KEY_SPECIAL_EVENTS, list);
    }

    /** Same as insertSpecialEvent; the extra packages are kept as the event's time text. */
    public static void insertEvent(Context context, String packageName, int event, long time, int winType, String packages) {
        List<SpecialAppEvent> list = readSpecialEvents(context);
        SpecialAppEvent specialAppEvent = new SpecialAppEvent();
        specialAppEvent.setPackageName(packageName);
        specialAppEvent.setEventType(event);
        specialAppEvent.setTime(time);
        specialAppEvent.setWinType(winType);
        specialAppEvent.setTimeStr(packages);
        list.add(specialAppEvent);
        write(context, KEY_SPECIAL_EVENTS, list);
    }

    public static synchronized SpecialAppEvent getLastSpecialEvent(Context context, String packageName) {
        List<SpecialAppEvent> list = readSpecialEvents(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getPackageName(), packageName)) {
                return list.get(i);
            }
        }
        return null;
    }

    public static SpecialAppEvent getSpecialAppEvent(Context context, String packageName) {
        return getLastSpecialEvent(context, packageName);
    }

    public static synchronized List<SpecialAppEvent> getSpecialAppEvents(Context context, long start, long end, String packageName) {
        List<SpecialAppEvent> result = new ArrayList<>();
        for (SpecialAppEvent event : readSpecialEvents(context)) {
            if (event.getTime() >= start && event.getTime() <= end && TextUtils.equals(event.getPackageName(), packageName)) {
                result.add(event);
            }
        }
        return result;
    }

    public static synchronized List<SpecialAppEvent> getSpecialAppEventList(Context context, long start, long end) {
        List<SpecialAppEvent> result = new ArrayList<>();
        for (SpecialAppEvent event : readSpecialEvents(context)) {
            if (event.getTime() >= start && event.getTime() <= end) {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * Of each package, the last event of the given window type, when it is an open event: the
     * windows still open.
     */
    private static synchronized List<SpecialAppEvent> openEventsOfType(Context context, int winType) {
        HashMap<String, SpecialAppEvent> last = new HashMap<>();
        for (SpecialAppEvent event : readSpecialEvents(context)) {
            if (event.getWinType() == winType) {
                last.put(event.getPackageName(), event);
            }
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
        List<SpecialAppEvent> list = readSpecialEvents(context);
        for (Iterator<SpecialAppEvent> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getPackageName(), packageName)) {
                it.remove();
            }
        }
        write(context, KEY_SPECIAL_EVENTS, list);
    }

    /** Deletes the special events of earlier days; returns how many went. */
    public static synchronized int deleteSpecialAppUsageInfoOldData(Context context) {
        long dayStart = startOfToday();
        List<SpecialAppEvent> list = readSpecialEvents(context);
        int before = list.size();
        for (Iterator<SpecialAppEvent> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getTime() < dayStart) {
                it.remove();
            }
        }
        write(context, KEY_SPECIAL_EVENTS, list);
        return before - list.size();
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

    /** Records a window event of the package for the given day. */
    public static synchronized void recordUsageEvent(Context context, String packageName, int event, String date, int winType) {
        List<SpecialAppEvent> list = readUsageEvents(context);
        SpecialAppEvent usageEvent = new SpecialAppEvent();
        usageEvent.setPackageName(packageName);
        usageEvent.setEventType(event);
        usageEvent.setTime(System.currentTimeMillis());
        usageEvent.setTimeStr(date);
        usageEvent.setWinType(winType);
        list.add(usageEvent);
        write(context, KEY_USAGE_EVENTS, list);
    }

    public static synchronized void deleteUsageRecord(Context context, String packageName) {
        List<SpecialAppEvent> list = readUsageEvents(context);
        for (Iterator<SpecialAppEvent> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getPackageName(), packageName)) {
                it.remove();
            }
        }
        write(context, KEY_USAGE_EVENTS, list);
    }

    public static void deleteAppUsage(Context context, String packageName) {
        deleteUsageRecord(context, packageName);
        deleteSpecialEvents(context, packageName);
    }

    public static synchronized void deleteAppUsageInfoOldData(Context context) {
        long dayStart = startOfToday();
        List<SpecialAppEvent> list = readUsageEvents(context);
        for (Iterator<SpecialAppEvent> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getTime() < dayStart) {
                it.remove();
            }
        }
        write(context, KEY_USAGE_EVENTS, list);
    }

    public static void clearAppUsageRecords(Context context) {
        remove(context, KEY_USAGE_EVENTS);
        remove(context, KEY_SPECIAL_EVENTS);
    }

    public static void clearDailyUsage(Context context) {
        remove(context, KEY_USED_APPS);
    }

    public static void clearWeeklyUsage(Context context) {
        remove(context, KEY_DATA_RECORDS);
    }

    public static void clearUploadedUsage(Context context) {
        remove(context, KEY_DELAY_EVENTS);
    }

    public static void clearReportedStayTime(Context context) {
        remove(context, KEY_FOREGROUND_EVENTS);
    }

    public static void clearAppAndWebData(Context context) {
        clearAppUsageRecords(context);
        remove(context, KEY_GAZE_APPS);
    }

    /** The packages that were used today and recorded as such. */
    public static synchronized Set<String> getUsedAppSet(Context context) {
        Set<String> result = new HashSet<>(readStrings(context, KEY_USED_APPS));
        for (SpecialAppEvent event : readUsageEvents(context)) {
            result.add(event.getPackageName());
        }
        return result;
    }

    // ---------------------------------------------------------------- foreground events

    public static synchronized void saveForegroundEvent(Context context, ForegroundEvent event) {
        List<ForegroundEvent> list = readForegroundEvents(context);
        list.add(event);
        write(context, KEY_FOREGROUND_EVENTS, list);
    }

    public static synchronized ForegroundEvent getLastForegroundEvent(Context context) {
        List<ForegroundEvent> list = readForegroundEvents(context);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static synchronized ForegroundEvent getLastForegroundEventBetween(Context context, long start, long end) {
        List<ForegroundEvent> list = readForegroundEvents(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            long time = list.get(i).getTime();
            if (time >= start && time <= end) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * The events in [start, end], in time order. A user of -1 gives the events of every mode,
     * otherwise only those recorded in that mode.
     */
    public static synchronized List<ForegroundEvent> getForegroundEvents(Context context, int user, long start, long end) {
        List<ForegroundEvent> result = new ArrayList<>();
        for (ForegroundEvent event : readForegroundEvents(context)) {
            if (event.getTime() >= start && event.getTime() <= end && (user == -1 || event.getModel() == user)) {
                result.add(event);
            }
        }
        return result;
    }

    public static List<ForegroundEvent> getForegroundEventList(Context context, long start, long end) {
        return getForegroundEvents(context, -1, start, end);
    }

    // ---------------------------------------------------------------- data records

    public static synchronized void insertDataRecord(Context context, DataRecord record) {
        List<DataRecord> list = readDataRecords(context);
        list.add(record);
        write(context, KEY_DATA_RECORDS, list);
    }

    public static void clearDataRecords(Context context) {
        remove(context, KEY_DATA_RECORDS);
    }

    public static synchronized List<DataRecord> getDataRecordsSince(Context context, long start) {
        List<DataRecord> result = new ArrayList<>();
        for (DataRecord record : readDataRecords(context)) {
            if (record.getRecordMsTime() >= start) {
                result.add(record);
            }
        }
        return result;
    }

    /** Drops the records, events and delay uses older than the given time. */
    public static synchronized void deleteDataBefore(Context context, long time) {
        List<DataRecord> records = readDataRecords(context);
        for (Iterator<DataRecord> it = records.iterator(); it.hasNext(); ) {
            if (it.next().getRecordMsTime() < time) {
                it.remove();
            }
        }
        write(context, KEY_DATA_RECORDS, records);
        List<ForegroundEvent> events = readForegroundEvents(context);
        for (Iterator<ForegroundEvent> it = events.iterator(); it.hasNext(); ) {
            if (it.next().getTime() < time) {
                it.remove();
            }
        }
        write(context, KEY_FOREGROUND_EVENTS, events);
        List<DelayUsageEventsBean> delays = readDelayEvents(context);
        for (Iterator<DelayUsageEventsBean> it = delays.iterator(); it.hasNext(); ) {
            if (it.next().startTimeStamp < time) {
                it.remove();
            }
        }
        write(context, KEY_DELAY_EVENTS, delays);
    }

    // ---------------------------------------------------------------- delay use

    public static synchronized List<DelayUsageEventsBean> getDelayUsageEvents(Context context) {
        return readDelayEvents(context);
    }

    public static synchronized List<DelayUsageEventsBean> getDelayUsageEvents(Context context, long start, long end) {
        List<DelayUsageEventsBean> result = new ArrayList<>();
        for (DelayUsageEventsBean bean : readDelayEvents(context)) {
            if (bean.startTimeStamp >= start && bean.startTimeStamp <= end) {
                result.add(bean);
            }
        }
        return result;
    }

    public static synchronized void saveDelayUsageEvent(Context context, DelayUsageEventsBean bean) {
        List<DelayUsageEventsBean> list = readDelayEvents(context);
        list.add(bean);
        write(context, KEY_DELAY_EVENTS, list);
    }

    public static synchronized void saveDelayUsageEvents(Context context, List<DelayUsageEventsBean> beans) {
        write(context, KEY_DELAY_EVENTS, beans != null ? beans : new ArrayList<DelayUsageEventsBean>());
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
        return readOneMinute(context).get(packageName);
    }

    public static synchronized void saveOneMinuteUse(Context context, AppOneMinuteUseBean bean, boolean remote) {
        if (bean == null) {
            return;
        }
        if (remote) {
            bean.mRemoteRequestUsed = 1;
        }
        HashMap<String, AppOneMinuteUseBean> map = readOneMinute(context);
        map.put(bean.getPackage(), bean);
        write(context, KEY_ONE_MINUTE, map);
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
     * timeout ms from now, or not limited today (STATE_NO_LIMIT_TODAY); the delay is recorded.
     */
    public static void saveDelayGrant(Context context, int state, long timeout, String packageName) {
        AppState appState = getAppState(context, packageName);
        if (appState == null) {
            appState = new AppState();
            appState.packageName = packageName;
        }
        long now = System.currentTimeMillis();
        appState.lastDelayStartTime = now;
        appState.lastDelayedUseTime = 0;
        appState.delayAvailableTime = timeout;
        setAppState(context, appState, state);
        DelayUsageEventsBean event = new DelayUsageEventsBean();
        event.packageName = packageName;
        event.startTimeStamp = now;
        saveDelayUsageEvent(context, event);
    }

    // ---------------------------------------------------------------- forbidden packages

    public static synchronized List<String> getForbidAppList(Context context) {
        return readStrings(context, KEY_FORBID_APPS);
    }

    public static List<String> getForbidPackages(Context context) {
        return getForbidAppList(context);
    }

    public static List<String> getForbiddenPackages(Context context) {
        return getForbidAppList(context);
    }

    public static void addForbidApp(Context context, String packageName) {
        addString(context, KEY_FORBID_APPS, packageName);
    }

    public static synchronized void addForbidApps(Context context, Collection<String> packageNames) {
        for (String pkg : packageNames) {
            addString(context, KEY_FORBID_APPS, pkg);
        }
    }

    public static void deleteForbidApp(Context context, String packageName) {
        removeStrings(context, KEY_FORBID_APPS, java.util.Collections.singletonList(packageName));
    }

    public static synchronized List<String> getTimeForbidPkgList(Context context) {
        return readStrings(context, KEY_TIME_FORBID_APPS);
    }

    public static List<String> getTimeForbidPkgs(Context context) {
        return getTimeForbidPkgList(context);
    }

    public static void clearTimeForbidPkgs(Context context) {
        remove(context, KEY_TIME_FORBID_APPS);
    }

    /** The apps whose time ran out today. */
    public static synchronized List<String> getOverLimitPackages(Context context) {
        return readStrings(context, KEY_OUT_OF_TIME_APPS);
    }

    public static List<String> getExceedPackages(Context context) {
        return getOverLimitPackages(context);
    }

    public static void saveOutOfTimeApps(Context context, List<String> packages) {
        write(context, KEY_OUT_OF_TIME_APPS, packages != null ? packages : new ArrayList<String>());
    }

    public static List<String> getRestrictedApps(Context context) {
        return readStrings(context, KEY_RESTRICTED_APPS);
    }

    public static void removeRestrictedApp(Context context, String packageName) {
        removeStrings(context, KEY_RESTRICTED_APPS, java.util.Collections.singletonList(packageName));
    }

    // ---------------------------------------------------------------- new installs

    public static void saveNewInstallApp(Context context, String packageName, boolean notify) {
        addString(context, KEY_NEW_INSTALL_APPS, packageName);
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }

    public static JSONArray getNewInstallApps(Context context) {
        return new JSONArray(readStrings(context, KEY_NEW_INSTALL_APPS));
    }

    public static void clearInstallRecords(Context context) {
        remove(context, KEY_NEW_INSTALL_APPS);
        remove(context, KEY_RESTRICTION_EVENTS);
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

    public static synchronized List<AppRestrictionEvent> getRestrictionEvents(Context context, int type) {
        List<AppRestrictionEvent> result = new ArrayList<>();
        for (AppRestrictionEvent event : readRestrictionEvents(context)) {
            if (event.getType() == type) {
                result.add(event);
            }
        }
        return result;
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

    public static synchronized List<AppRestrictionEvent> getRestrictionEventsByAuthId(Context context, String authId) {
        List<AppRestrictionEvent> result = new ArrayList<>();
        for (AppRestrictionEvent event : readRestrictionEvents(context)) {
            if (TextUtils.equals(event.getAuthId(), authId)) {
                result.add(event);
            }
        }
        return result;
    }

    private static boolean sameRequest(AppRestrictionEvent a, AppRestrictionEvent b) {
        return a.getType() == b.getType() && TextUtils.equals(a.getPackageName(), b.getPackageName())
                && a.getApplicant() == b.getApplicant();
    }

    /** Stores the request, replacing a stored one of the same type, package and applicant. */
    public static synchronized void saveRestrictionEvent(Context context, AppRestrictionEvent event) {
        List<AppRestrictionEvent> list = readRestrictionEvents(context);
        for (Iterator<AppRestrictionEvent> it = list.iterator(); it.hasNext(); ) {
            if (sameRequest(it.next(), event)) {
                it.remove();
            }
        }
        list.add(event);
        write(context, KEY_RESTRICTION_EVENTS, list);
    }

    public static void updateAppRestrictionEvent(Context context, AppRestrictionEvent event) {
        saveRestrictionEvent(context, event);
    }

    public static synchronized void deleteRestrictionEvent(Context context, AppRestrictionEvent event) {
        List<AppRestrictionEvent> list = readRestrictionEvents(context);
        for (Iterator<AppRestrictionEvent> it = list.iterator(); it.hasNext(); ) {
            if (sameRequest(it.next(), event)) {
                it.remove();
            }
        }
        write(context, KEY_RESTRICTION_EVENTS, list);
    }

    public static void removeEvent(Context context, AppRestrictionEvent event) {
        deleteRestrictionEvent(context, event);
    }

    public static void removeRestrictEvent(Context context, AppRestrictionEvent event) {
        deleteRestrictionEvent(context, event);
    }

    public static synchronized void markEventsNotified(Context context, List<String> packageNames, int applicant) {
        List<AppRestrictionEvent> list = readRestrictionEvents(context);
        for (AppRestrictionEvent event : list) {
            if (event.getApplicant() == applicant && packageNames.contains(event.getPackageName())) {
                event.setHaveNotify(true);
                event.setNotifyTime(System.currentTimeMillis());
            }
        }
        write(context, KEY_RESTRICTION_EVENTS, list);
    }

    /**
     * The install requests of the given applicant, by auth id and then by package.
     */
    public static synchronized Map<String, Map<String, AppRestrictionEvent>> getApplyInstallPkgMap(Context context, int applicant) {
        Map<String, Map<String, AppRestrictionEvent>> result = new HashMap<>();
        for (AppRestrictionEvent event : readRestrictionEvents(context)) {
            if (event.getType() == AppRestrictionEvent.APP_RESTRICTION_INSTALL_TYPE && event.getApplicant() == applicant) {
                Map<String, AppRestrictionEvent> byPackage = result.get(event.getAuthId());
                if (byPackage == null) {
                    byPackage = new HashMap<>();
                    result.put(event.getAuthId(), byPackage);
                }
                byPackage.put(event.getPackageName(), event);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- contacts

    public static synchronized List<ContactRestriction> getContactRestrictions() {
        return readContactRestrictions(app());
    }

    public static synchronized void addContactRestrictions(Context context, List<ContactRestriction> restrictions) {
        List<ContactRestriction> list = readContactRestrictions(context);
        for (ContactRestriction restriction : restrictions) {
            restriction.setAddTime(System.currentTimeMillis());
            list.add(restriction);
        }
        write(context, KEY_CONTACT_RESTRICTIONS, list);
    }

    public static synchronized void deleteContactRestriction(String userName, String phoneNum) {
        Context context = app();
        List<ContactRestriction> list = readContactRestrictions(context);
        for (Iterator<ContactRestriction> it = list.iterator(); it.hasNext(); ) {
            ContactRestriction restriction = it.next();
            if (TextUtils.equals(restriction.getUserName(), userName) && TextUtils.equals(restriction.getPhoneNum(), phoneNum)) {
                it.remove();
            }
        }
        write(context, KEY_CONTACT_RESTRICTIONS, list);
    }

    public static synchronized void updateContactRestriction(String beforeName, String beforeNumber, String afterName, String afterNumber) {
        Context context = app();
        List<ContactRestriction> list = readContactRestrictions(context);
        for (ContactRestriction restriction : list) {
            if (TextUtils.equals(restriction.getUserName(), beforeName) && TextUtils.equals(restriction.getPhoneNum(), beforeNumber)) {
                restriction.setUserName(afterName);
                restriction.setPhoneNum(afterNumber);
            }
        }
        write(context, KEY_CONTACT_RESTRICTIONS, list);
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

    /** Whether the number is one of the contacts the parent allowed. */
    public static boolean isContactAllowedPhone(Context context, String phoneNum) {
        String number = digits(phoneNum);
        for (ContactRestriction restriction : readContactRestrictions(context)) {
            if (!TextUtils.isEmpty(number) && TextUtils.equals(digits(restriction.getPhoneNum()), number)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isParentAllowedPhone(Context context, String phoneNum) {
        return isContactAllowedPhone(context, phoneNum);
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

    public static void saveGazeApps(Context context, List<AppGazeInfoDO> apps) {
        write(context, KEY_GAZE_APPS, apps != null ? apps : new ArrayList<AppGazeInfoDO>());
    }

    public static void clearGazeApps(Context context) {
        remove(context, KEY_GAZE_APPS);
    }

    // ---------------------------------------------------------------- widgets

    public static Set<AppWidget> getAllAppWidgets(Context context) {
        return readWidgets(context, KEY_ALL_WIDGETS);
    }

    public static void saveAppWidgetConfig(Context context, Collection<AppWidget> widgets) {
        write(context, KEY_ALL_WIDGETS, widgets != null ? new HashSet<>(widgets) : new HashSet<AppWidget>());
    }

    public static Set<AppWidget> getOutOfTimeWidgets(Context context) {
        return readWidgets(context, KEY_OUT_OF_TIME_WIDGETS);
    }

    public static void saveOutOfTimeWidgets(Context context, Set<AppWidget> widgets) {
        write(context, KEY_OUT_OF_TIME_WIDGETS, widgets != null ? widgets : new HashSet<AppWidget>());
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
        remove(context, KEY_APP_SETTINGS);
        remove(context, KEY_APP_TYPES);
    }

    public static void prepareLimitData(Context context) {
        remove(context, KEY_LIMIT_SETS);
        remove(context, KEY_APP_STATES);
    }

    public static void prepareDelayData(Context context, boolean clearOneMinute) {
        remove(context, KEY_DELAY_EVENTS);
        if (clearOneMinute) {
            remove(context, KEY_ONE_MINUTE);
        }
    }

    public static void prepareUsageData(Context context) {
        remove(context, KEY_USAGE_EVENTS);
        remove(context, KEY_OUT_OF_TIME_APPS);
    }

    public static void prepareInstallData(Context context) {
        remove(context, KEY_NEW_INSTALL_APPS);
    }

    public static void prepareGlobalData(Context context) {
        remove(context, KEY_GLOBAL_STATE);
    }

    public static void resetGameTimeOnceDaySet(Context context, boolean notify) {
        remove(context, KEY_ONE_MINUTE);
        if (notify) {
            context.getContentResolver().notifyChange(ProviderUris.CONFIG_SETTINGS_URI, null);
        }
    }
}
