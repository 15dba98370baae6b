package com.vivo.garrivik.local.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.AppOneMinuteUseBean;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.IOUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the tables of t_m.db through {@link TimeManagerContentProvider}: the config,
 * the per-app limit states, app settings, delay events, new installs and one-minute use, and the
 * rows of any other table for the store that keeps its collections there.
 */
public final class TimeManageDBUtils {
    private static final String TAG = "TimeManageDBUtils";
    private static final String[] APP_STATE_COLUMNS = {"package_name", "app_state", "limit_time",
            "last_delay_time_stamp", "last_delayed_use_time", "delay_time_available", "one_minute_used"};

    private TimeManageDBUtils() {
    }

    // ---- config ----

    /** The saved config; a new (default) config when none is saved or it does not parse. */
    public static ConfigData queryConfig(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUtils.configSettingsUri, new String[]{"settings"},
                    null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                ConfigData data = new Gson().fromJson(cursor.getString(0), ConfigData.class);
                if (data != null) {
                    return data;
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "queryConfig " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return new ConfigData();
    }

    /** Replaces the saved config with json and tells the config's observers. */
    public static void saveConfig(Context context, String json) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("settings", json);
        try {
            if (resolver.update(ProviderUtils.configSettingsUri, values, null, null) <= 0) {
                resolver.insert(ProviderUtils.configSettingsUri, values);
            }
            resolver.notifyChange(ProviderUtils.configSettingsUri, null);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "saveConfig " + e.getMessage());
        }
    }

    // ---- app states ----

    private static AppState readAppState(Cursor cursor) {
        AppState state = new AppState();
        state.packageName = cursor.getString(0);
        state.state = cursor.getInt(1);
        state.limitTime = cursor.getLong(2);
        state.lastDelayStartTime = cursor.getLong(3);
        state.lastDelayedUseTime = cursor.getLong(4);
        state.delayAvailableTime = cursor.getLong(5);
        state.oneMinuteUsed = cursor.getInt(6);
        return state;
    }

    private static ContentValues toValues(AppState state) {
        ContentValues values = new ContentValues();
        values.put("package_name", state.packageName);
        values.put("app_state", state.state);
        values.put("limit_time", state.limitTime);
        values.put("last_delay_time_stamp", state.lastDelayStartTime);
        values.put("last_delayed_use_time", state.lastDelayedUseTime);
        values.put("delay_time_available", state.delayAvailableTime);
        values.put("one_minute_used", state.oneMinuteUsed);
        return values;
    }

    /** The limit state of packageName, or null when it has none. */
    public static AppState queryAppState(Context context, String packageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUtils.managerAppDataUri, APP_STATE_COLUMNS,
                    "package_name=?", new String[]{packageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readAppState(cursor);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "queryAppState " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return null;
    }

    /** Every saved limit state, by package. */
    public static Map<String, AppState> queryAppStateMap(Context context) {
        Map<String, AppState> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUtils.managerAppDataUri, APP_STATE_COLUMNS,
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                AppState state = readAppState(cursor);
                map.put(state.packageName, state);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "queryAppStateMap " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return map;
    }

    /**
     * Saves newState: inserted when there was no saved state (oldState null), else written over
     * the saved row when it differs from oldState (always when force).
     */
    public static void saveAppState(Context context, AppState newState, AppState oldState, boolean force) {
        if (newState == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            if (oldState == null) {
                resolver.insert(ProviderUtils.managerAppDataUri, toValues(newState));
            } else if (force || !toValues(newState).equals(toValues(oldState))) {
                resolver.update(ProviderUtils.managerAppDataUri, toValues(newState), "package_name=?",
                        new String[]{newState.packageName});
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "saveAppState " + e.getMessage());
        }
    }

    public static void deleteOneAppState(Context context, String packageName) {
        delete(context, ProviderUtils.managerAppDataUri, "package_name=?", packageName);
    }

    public static void deleteOneAppSettings(Context context, String packageName) {
        delete(context, ProviderUtils.appSettingsDataUri, "package_name=?", packageName);
    }

    /** Deletes the rows of the table at uri that match where (every row when where is null). */
    public static int delete(Context context, Uri uri, String where, String... args) {
        try {
            return context.getContentResolver().delete(uri, where, args.length > 0 ? args : null);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "delete " + uri + " " + e.getMessage());
            return 0;
        }
    }

    // ---- rows of any table ----

    /** Makes a bean of the row under the cursor. */
    public interface RowReader<T> {
        T read(Cursor cursor);
    }

    /** The rows of the table at uri that match the selection, as beans, in sortOrder. */
    public static <T> List<T> queryRows(Context context, Uri uri, String[] columns, String selection,
                                        String[] selectionArgs, String sortOrder, RowReader<T> reader) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
            while (cursor != null && cursor.moveToNext()) {
                rows.add(reader.read(cursor));
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "queryRows " + uri + " " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return rows;
    }

    public static void insert(Context context, Uri uri, ContentValues values) {
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "insert " + uri + " " + e.getMessage());
        }
    }

    public static int update(Context context, Uri uri, ContentValues values, String where, String... args) {
        try {
            return context.getContentResolver().update(uri, values, where, args.length > 0 ? args : null);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "update " + uri + " " + e.getMessage());
            return 0;
        }
    }

    /**
     * Inserts the rows in one go. The provider tells no observer of a bulk insert, so the table's
     * observers are told here.
     */
    public static void insertRows(Context context, Uri uri, List<ContentValues> rows) {
        try {
            if (!rows.isEmpty()) {
                context.getContentResolver().bulkInsert(uri, rows.toArray(new ContentValues[0]));
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "insertRows " + uri + " " + e.getMessage());
        }
        context.getContentResolver().notifyChange(uri, null);
    }

    /** Replaces every row of the table at uri by rows. */
    public static void replaceRows(Context context, Uri uri, List<ContentValues> rows) {
        delete(context, uri, null);
        insertRows(context, uri, rows);
    }

    /**
     * Ends the delays of earlier days: a package still in delay (state 1) whose delay began
     * before today goes back under management (state 0). With keepToday false the delays of today
     * end too.
     */
    public static void updateAppDelayState(Context context, boolean keepToday) {
        long todayStart = TimeManagerDateUtils.getDayStartMillisOffset(0);
        for (AppState state : queryAppStateMap(context).values()) {
            if (state.state != AppState.STATE_IN_DELAY) {
                continue;
            }
            if (keepToday && state.lastDelayStartTime >= todayStart) {
                continue;
            }
            AppState old = queryAppState(context, state.packageName);
            saveDelayEvents(context, state, 1);
            state.state = AppState.STATE_IN_MANAGER;
            state.lastDelayedUseTime = 0;
            saveAppState(context, state, old, true);
        }
    }

    /** Records the delay of state (when it began, when it stopped, how long it was used). */
    public static void saveDelayEvents(Context context, AppState state, int reason) {
        ContentValues values = new ContentValues();
        values.put("package", state.packageName);
        values.put("start_time_stamp", state.lastDelayStartTime);
        values.put("real_time_stop_use", System.currentTimeMillis());
        values.put("delay_used_time", state.lastDelayedUseTime);
        GarriVikLog.verbose(TAG, "saveDelayEvents " + state.packageName + " reason: " + reason);
        try {
            context.getContentResolver().insert(ProviderUtils.delayUsageEventsUri, values);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "saveDelayEvents " + e.getMessage());
        }
    }

    // ---- new installs ----

    /** Adds packageName to (installed true) or removes it from the newly installed apps. */
    public static void updateNewAppInstall(Context context, String packageName, boolean installed) {
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.delete(ProviderUtils.newInstallAppUri, "package=?", new String[]{packageName});
            if (installed) {
                ContentValues values = new ContentValues();
                values.put("package", packageName);
                resolver.insert(ProviderUtils.newInstallAppUri, values);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "updateNewAppInstall " + e.getMessage());
        }
    }

    // ---- one-minute use ----

    public static AppOneMinuteUseBean queryOneMinuteUse(Context context, String packageName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUtils.appOneMinuteUri,
                    new String[]{"one_minute_uesed", "remote_request_used"}, "package=?", new String[]{packageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                AppOneMinuteUseBean bean = new AppOneMinuteUseBean();
                bean.setPackage(packageName);
                bean.setOneMinuteUsed(cursor.getInt(0));
                bean.mRemoteRequestUsed = cursor.getInt(1);
                return bean;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "queryOneMinuteUse " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return null;
    }

    public static void deleteOneMinuteUse(Context context, String packageName) {
        delete(context, ProviderUtils.appOneMinuteUri, "package=?", packageName);
    }
}
