/*
 * Holds the content URIs of the time-manager provider and a few helpers built on them. Each table
 * URI is the base URI with a path segment appended. notifyOutOfTimeDbList queries the out-of-time
 * app list and, if it has rows, sends one change notification on that URI. It does this at most
 * once while the class stays loaded. The two getters pass straight through to AppSettingsManager.
 */
package com.vivo.garrivik.local.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.IOUtils;

public class ProviderUtils {

    public static final Uri baseUri = Uri.parse("content://com.vivo.garrivik.local.TimeManagerAppProvider");
    /**
     * Each URI is built by joining baseUri's string form with a path and parsing the result again.
     */
    public static final Uri managerAppDataUri = Uri.parse(baseUri + "/manager_app_data");
    public static final Uri appSettingsDataUri = Uri.parse(baseUri + "/app_settings_data");
    public static final Uri appTypeDataUri = Uri.parse(baseUri + "/app_type_data");
    public static final Uri newInstallAppUri = Uri.parse(baseUri + "/new_install_app");
    public static final Uri limitSetEventsUri = Uri.parse(baseUri + "/limit_set_events");
    public static final Uri appOneMinuteUri = Uri.parse(baseUri + "/app_one_minute");
    public static final Uri outOfTimeAppListUri = Uri.parse(baseUri + "/out_of_time_app_list");
    public static final Uri phoneGlobalStateUri = Uri.parse(baseUri + "/phone_global_state");
    public static final Uri delayUsageEventsUri = Uri.parse(baseUri + "/delay_usage_events");
    public static final Uri configSettingsUri = Uri.parse(baseUri + "/config_settings");

    private static boolean initialized = false;

    public static void notifyOutOfTimeDbList(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the query runs, so an empty, null or failed query still blocks
        // every later call.
        initialized = true;
        ContentResolver contentResolver = context.getContentResolver();

        Cursor query = null;
        try {
            query = contentResolver.query(outOfTimeAppListUri, new String[]{"package"},
                    null, null, null);
            // Observers are notified only when at least one row exists. A null cursor or zero rows
            // sends nothing.
            if (query != null) {
                if (query.getCount() > 0) {
                    contentResolver.notifyChange(outOfTimeAppListUri, null);
                    GarriVikLogger.info("ProviderUtils", "notifyOutOfTimeDbList succeed");
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers never see an exception.
            GarriVikLogger.error("ProviderUtils", "Exception: " + e.getMessage());
        } finally {
            // Releases the cursor whether the query found rows, found none or threw.
            IOUtils.closeQuietly(query);
        }
    }

    public static java.util.List<com.vivo.garrivik.local.bean.AppLimitSetData> getAllAppLimitSetData(Context context) {
        return app.timemanager.AppSettingsManager.getAppLimitSetList(context, true);
    }

    public static java.util.HashMap<String, com.vivo.garrivik.local.bean.AppSettings> getAllAppSettings(Context context) {
        return app.timemanager.AppSettingsManager.getAllAppSettings(context);
    }
}
