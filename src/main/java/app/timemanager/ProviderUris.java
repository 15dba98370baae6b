/*
 * Collects content URIs in one place. Most are table paths under one provider authority, built by
 * appending a table name to BASE_URI. A few point at other providers, and several alias fields
 * reuse the same Uri objects under the names observers use. notifyOutOfTimeList sends a one-time
 * change notification for the out-of-time app list when that table has rows.
 */
package app.timemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.IOUtils;

public class ProviderUris {

    /**
     * DbNotifier also appends a package name to this base to get per-package notification URIs.
     */
    public static final Uri BASE_URI = Uri.parse("content://com.vivo.garrivik.local.TimeManagerAppProvider");
    /**
     * Concatenating a Uri uses its string form, so each table URI is the base, a slash and the
     * table name, e.g. ".../manager_app_data".
     */
    public static final Uri MANAGER_APP_URI = Uri.parse(BASE_URI + "/manager_app_data");
    /** The per-app states, kept in manager_app_data. */
    public static final Uri APP_STATE_URI = MANAGER_APP_URI;
    public static final Uri APP_SETTINGS_URI = Uri.parse(BASE_URI + "/app_settings_data");
    public static final Uri APP_TYPE_URI = Uri.parse(BASE_URI + "/app_type_data");
    public static final Uri NEW_INSTALL_APP_URI = Uri.parse(BASE_URI + "/new_install_app");
    public static final Uri LIMIT_SET_EVENTS_URI = Uri.parse(BASE_URI + "/limit_set_events");
    public static final Uri APP_ONE_MINUTE_URI = Uri.parse(BASE_URI + "/app_one_minute");
    public static final Uri OUT_OF_TIME_APP_LIST_URI = Uri.parse(BASE_URI + "/out_of_time_app_list");
    public static final Uri PHONE_GLOBAL_STATE_URI = Uri.parse(BASE_URI + "/phone_global_state");
    /** The global state (sleep-mode and total-time flags), under the name the observers use. */
    public static final Uri GLOBAL_STATE_URI = PHONE_GLOBAL_STATE_URI;
    public static final Uri DELAY_USAGE_EVENTS_URI = Uri.parse(BASE_URI + "/delay_usage_events");
    public static final Uri CONFIG_SETTINGS_URI = Uri.parse(BASE_URI + "/config_settings");
    public static final Uri VISION_REMIND_TIMES_URI = Uri.parse(BASE_URI + "/vision_remind_times");
    public static final Uri APP_DEVOTE_USAGE_URI = Uri.parse(BASE_URI + "/app_devote_usage");
    public static final Uri APP_DEVOTE_INFO_URI = Uri.parse(BASE_URI + "/app_devote_info");
    public static final Uri APP_VISION_SETTINGS_URI = Uri.parse(BASE_URI + "/app_vision_settings");
    public static final Uri SAFE_FENCE_LIST_URI = Uri.parse(BASE_URI + "/safe_fence_list_data");
    public static final Uri SPECIAL_APP_TIME_MANAGER_URI = Uri.parse(BASE_URI + "/special_app_time_manager");
    public static final Uri APP_RESTRICTION_EVENTS_URI = Uri.parse(BASE_URI + "/app_restriction_events");
    public static final Uri CONTACT_RESTRICTION_URI = Uri.parse(BASE_URI + "/contact_restriction_table");
    public static final Uri OUT_OF_TIME_WIDGET_LIST_URI = Uri.parse(BASE_URI + "/out_of_time_widget_list");
    public static final Uri APP_WIDGET_RELATE_URI = Uri.parse(BASE_URI + "/app_widget_relate");
    public static final Uri APP_INSTALL_APPLY_STATUS_URI = Uri.parse(BASE_URI + "/app_install_apply_status");
    public static final Uri FOREGROUND_EVENTS_URI = Uri.parse(BASE_URI + "/foreground_events");
    public static final Uri DATA_RECORD_URI = Uri.parse(BASE_URI + "/data_record");
    public static final Uri INSTALL_UNINSTALL_RECORD_URI = Uri.parse(BASE_URI + "/install_uninstall_record");

    /**
     * Uses a launcher provider's authority rather than the time-manager one; WIDGET_REFRESH_URI
     * aliases it.
     */
    public static final Uri LAUNCHER_WIDGETS_URI = Uri.parse("content://com.evmerel.launcher2.settings/widgets");//桌面表

    /**
     * A permission provider's table of floating-window apps; FLOAT_WINDOW_LIMIT_URI aliases it.
     */
    public static final Uri FLOAT_WINDOW_APPS_URI=Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");

    /**
     * The trailing slash gives an empty path, so this addresses the label cache provider as a
     * whole.
     */
    public static final Uri LABEL_CACHE_URI =
            Uri.parse("content://com.vivo.settings.labelCache/");
    // 仅在首次调用时通知
    private static boolean initialized;
    /**
     * Acts at most once per loaded class. The flag is set before the query, so a failed or empty
     * query is not retried on later calls. Only the "package" column is requested because only
     * whether rows exist matters here.
     */
    public static void notifyOutOfTimeList(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = resolver.query(OUT_OF_TIME_APP_LIST_URI, new String[]{"package"}, null, null, null);

            // A null cursor, returned when the provider cannot be resolved, is handled like an
            // empty table: no notification.
            if (cursor != null && cursor.getCount() > 0) {
                resolver.notifyChange(OUT_OF_TIME_APP_LIST_URI, null);
                GarriVikLog.logInfo("ProviderUtils", "notifyOutOfTimeDbList succeed");
            }

        } catch (Exception e) {
            // Query or notify errors are only logged, and the initialized flag stays set.
            GarriVikLog.error("ProviderUtils", "Exception: " + e.getMessage());
        } finally {
            // Runs on every path, including after an exception or a null cursor.
            IOUtils.closeCursor(cursor);
        }
    }

    /** Names the observers use for the tables above. */
    public static final Uri NEW_INSTALL_APPS_URI = NEW_INSTALL_APP_URI;
    public static final Uri WIDGET_REFRESH_URI = LAUNCHER_WIDGETS_URI;
    public static final Uri FLOAT_WINDOW_LIMIT_URI = FLOAT_WINDOW_APPS_URI;
}
