package com.vivo.garrivik.local.utils;

import android.net.Uri;

public class TimeManagerUris {
    /**
     * Every URI below is built from this one, so it must stay declared first; static fields
     * initialize in order.
     */
    public static final Uri baseUri = Uri.parse("content://com.iqoo.secure.TimeManagerAppProvider");
    public static final Uri managerAppDataUri = Uri.parse(baseUri + "/manager_app_data");
    public static final Uri appSettingsDataUri = Uri.parse(baseUri + "/app_settings_data");
    public static final Uri appTypeDataUri = Uri.parse(baseUri + "/app_type_data");
    public static final Uri newInstallAppUri = Uri.parse(baseUri + "/new_install_app");
    public static final Uri limitSetEventsUri = Uri.parse(baseUri + "/limit_set_events");
    public static final Uri appOneMinuteUri = Uri.parse(baseUri + "/app_one_minute");
    public static final Uri outOfTimeAppListUri = Uri.parse(baseUri + "/out_of_time_app_list");
    public static final Uri phoneGlobalStateUri = Uri.parse(baseUri + "/phone_global_state");
    public static final Uri configSettingsUri = Uri.parse(baseUri + "/config_settings");

    /** The per-app limit states (manager_app_data). */
    public static final Uri appStateUri = managerAppDataUri;
}
