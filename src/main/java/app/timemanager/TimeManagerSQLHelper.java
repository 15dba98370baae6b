/*
 * Owns the SQLite schema of the time-management store. onCreate builds every table through
 * createTables, onUpgrade replays only the schema steps newer than the stored version, and
 * onDowngrade drops all tables and rebuilds them empty. createTables calls the same step helpers
 * that the upgrade ladder uses, in the same order, so a fresh database and an upgraded one end
 * with the same tables and columns. Several helpers run ALTER TABLE or CREATE INDEX without an
 * existence guard, so each must run once per database and only after the table it alters exists.
 * Callers share one helper through getInstance.
 */
package app.timemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * SQLHelper for time managemnet
 */
public class TimeManagerSQLHelper extends SQLiteOpenHelper {

    /**
     * File name of the database in the app's database directory; a different name opens a new,
     * empty database rather than migrating this one.
     */
    private static final String DATABASES_NAME = "t_m.db";
    /**
     * A stored version below this value runs onUpgrade, and one above it runs onDowngrade. A new
     * schema step means raising this and calling the step from both createTables and the onUpgrade
     * ladder.
     */
    private static final int DATABASES_VERSION = 13;
    /**
     * Published by getInstance; volatile so a thread that sees it non-null in the unlocked check
     * also sees a fully constructed helper.
     */
    private static volatile TimeManagerSQLHelper instance = null;

    /**
     * Only records name and version: the file is opened, and onCreate, onUpgrade or onDowngrade
     * run, when a readable or writable database is first requested.
     */
    public TimeManagerSQLHelper(Context context) {
        super(context, DATABASES_NAME, null, DATABASES_VERSION);
    }

    /*
     * 在数据库新建及降级重建时执行
     */
    private void createTables(SQLiteDatabase db) {
        // Columns declared LONG get NUMERIC affinity under SQLite's type rules, so whole-number
        // timestamps and durations are stored as integers.
        String createTableAppDataTab = "CREATE TABLE IF NOT EXISTS manager_app_data(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT," +
                "package_name TEXT NOT NULL,app_state INTEGER DEFAULT 0," +
                "limit_time LONG DEFAULT 0," +
                "last_delay_time_stamp LONG DEFAULT 0," +
                "last_delayed_use_time LONG DEFAULT 0," +
                "delay_time_available LONG DEFAULT 0 , " +
                "one_minute_used INTEGER DEFAULT 0 ) ";
        db.execSQL(createTableAppDataTab);
        String createTableAppSettingsTab = "CREATE TABLE IF NOT EXISTS app_settings_data" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT NOT NULL," +
                "never_limit_switch_opened INTEGER DEFAULT 0)";
        db.execSQL(createTableAppSettingsTab);

        String createTableConfigSettingsTab = "CREATE TABLE IF NOT EXISTS config_settings" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,settings TEXT NOT NULL )";
        db.execSQL(createTableConfigSettingsTab);

        String createTableOutofTimeAppListTab = "CREATE TABLE IF NOT EXISTS out_of_time_app_list" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,package TEXT NOT NULL )";
        db.execSQL(createTableOutofTimeAppListTab);

        String createTablePhoneGlobalStateTab = "CREATE TABLE IF NOT EXISTS phone_global_state(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT,sleep_mode_and_limit_app INTEGER DEFAULT 0," +
                "phone_total_time_finished INTEGER DEFAULT 0,new_day INTEGER DEFAULT 0 )";
        db.execSQL(createTablePhoneGlobalStateTab);

        // package is UNIQUE, so a second row for the same package breaks the constraint and the
        // insert fails under default conflict handling.
        String createTableAppType = "CREATE TABLE IF NOT EXISTS app_type_data(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT," +
                "package TEXT NOT NULL UNIQUE ," +
                "app_type_name TEXT NOT NULL," +
                "app_type_id INTEGER DEFAULT 0 ," +
                "app_top INTEGER DEFAULT 0 )";
        db.execSQL(createTableAppType);

        String createTableNewInstallApp = "CREATE TABLE IF NOT EXISTS new_install_app(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT,package TEXT NOT NULL)";
        db.execSQL(createTableNewInstallApp);

        String createLimitEventTab = "CREATE TABLE IF NOT EXISTS limit_set_events(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT,limit_contents TEXT NOT NULL," +
                "limit_switch INTEGER DEFAULT 0,limit_time LONG DEFAULT 0 ," +
                "sleep_time_switch INTEGER DEFAULT 0 ," +
                "sleep_start_time LONG DEFAULT 0 ," +
                "sleep_end_time LONG DEFAULT 0 ) ";
        db.execSQL(createLimitEventTab);

        String createAppOneMinuteUsed = "CREATE TABLE IF NOT EXISTS app_one_minute(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT,package TEXT NOT NULL," +
                "one_minute_uesed INTEGER DEFAULT 0 ," +
                "remote_request_used INTEGER DEFAULT 0 ) ";
        db.execSQL(createAppOneMinuteUsed);
        // The tables above form the version-1 schema, which no upgrade step creates; the calls
        // from here on mirror the onUpgrade ladder, and each ALTER helper must stay after the
        // helper that creates its table.
        createDelayUsageTables(db);

        createVisionRemindTables(db);

        // Must follow createVisionRemindTables: the ALTER fails if vision_remind_times is missing
        // or already has the column.
        addRemindSentToServerColumn(db);

        createSpecialAppTimeTable(db);

        createSafeFenceListTable(db);

        createAppRestrictionEventsTable(db);

        createContactRestrictionTable(db);

        createOutOfTimeWidgetTables(db);

        // Adds win_type to special_app_time_manager, which createSpecialAppTimeTable built earlier
        // in this sequence.
        addWinTypeColumn(db);

        // Also adds is_screen_on and top_package_name to special_app_time_manager, so it too must
        // come after that table exists.
        createInstallApplyStatusTable(db);

        createForegroundEventsTable(db);

        createDataRecordTable(db);

        createInstallUninstallRecordTable(db);
    }

    /*
    * 创建应用安卓卸载记录表
    * */
    private void createInstallUninstallRecordTable(SQLiteDatabase db) {
        // Errors are caught and only logged, so a failure here does not throw out of onCreate or
        // onUpgrade; the surrounding transaction still commits and the stored version still
        // advances without this table.
        try {
            String createAppOneMinuteUsed = "CREATE TABLE IF NOT EXISTS install_uninstall_record(_id " +
                    "INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "packageName TEXT NOT NULL DEFAULT ''," +
                    "appName TEXT NOT NULL DEFAULT ''," +
                    "installStatus INTEGER DEFAULT 0 ," +
                    "uploadStatus INTEGER DEFAULT 0 ," +
                    "unInstallTime LONG DEFAULT 0)";
            db.execSQL(createAppOneMinuteUsed);
        } catch (Exception e) {
            GarriVikLog.error("TimeManagerSQLHelper", "updateVersion12To13 " + e.getMessage());
        }
    }

    /*
    * 创建数据记录表
    * */
    private void createDataRecordTable(SQLiteDatabase db) {
        // Same catch-and-log handling: a failed create leaves data_record absent but lets later
        // steps and the version change go through.
        try {
            String createAppOneMinuteUsed = "CREATE TABLE IF NOT EXISTS data_record(_id " +
                    "INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "recordHourTime LONG DEFAULT 0 ," +
                    "recordMsTime LONG DEFAULT 0 ," +
                    "recordContent TEXT NOT NULL DEFAULT '',"+
                    "type INTEGER DEFAULT 0)";
            db.execSQL(createAppOneMinuteUsed);
        } catch (Exception e) {
            GarriVikLog.error("TimeManagerSQLHelper", "updateVersion11To12 " + e.getMessage());
        }
    }

    /**
     * Called only from createTables, on a fresh database or after onDowngrade has dropped every
     * table; delay_usage_events is part of the version-1 schema, so no upgrade step builds it.
     */
    private void createDelayUsageTables(SQLiteDatabase db) {
        String createDelayUsageEventsTab = "CREATE TABLE IF NOT EXISTS delay_usage_events(_id " +
                "INTEGER PRIMARY KEY AUTOINCREMENT," +
                "package TEXT NOT NULL," +
                "start_time_stamp LONG DEFAULT 0," +
                "real_time_stop_use LONG DEFAULT 0," +
                "delay_used_time LONG DEFAULT 0 )";
        db.execSQL(createDelayUsageEventsTab);
        // CREATE INDEX has no IF NOT EXISTS here, so it throws if startTimeIndex exists; after
        // onDowngrade it succeeds because dropping delay_usage_events also drops its indexes.
        db.execSQL("CREATE INDEX startTimeIndex " +
                "ON delay_usage_events (start_time_stamp)");
    }

    /**
     * Version-2 step; all three statements use IF NOT EXISTS, so a repeat leaves existing tables
     * and rows untouched.
     */
    private void createVisionRemindTables(SQLiteDatabase db) {
        String createVisionRemindTab = "CREATE TABLE IF NOT EXISTS vision_remind_times" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "remind_type TEXT NOT NULL," +
                "vision_remind_time INTEGER DEFAULT 0," +
                "record_time LONG DEFAULT 0 ) ";
        db.execSQL(createVisionRemindTab);

        String createAppDevoteUsageTab = "CREATE TABLE IF NOT EXISTS app_devote_usage" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "app_name TEXT," +
                "app_package_name TEXT NOT NULL," +
                "record_time LONG DEFAULT 0," +
                "usaged_time LONG DEFAULT 0 ) ";
        db.execSQL(createAppDevoteUsageTab);

        String createAppDevoteTab = "CREATE TABLE IF NOT EXISTS app_devote_info" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "app_name TEXT NOT NULL," +
                "package_name TEXT NOT NULL," +
                "type INTEGER DEFAULT 0) ";
        db.execSQL(createAppDevoteTab);
    }

    /**
     * Version-3 step. SQLite's ADD COLUMN has no IF NOT EXISTS form, so a second run fails with a
     * duplicate column error; the ladder and createTables each call it once per database.
     */
    private void addRemindSentToServerColumn(SQLiteDatabase db) {
        String addSentToServerColumn = "Alter TABLE vision_remind_times " +
                "add column remind_sended_to_server INTEGER DEFAULT 0";
        db.execSQL(addSentToServerColumn);
    }

    /**
     * Version-4 step; the version-9 and version-10 steps later add win_type, is_screen_on and
     * top_package_name, so this table's final shape is spread over three helpers.
     */
    private void createSpecialAppTimeTable(SQLiteDatabase db) {
        String createSpecialAppTimeManager = "CREATE TABLE IF NOT EXISTS " +
                "special_app_time_manager(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "package_name TEXT NOT NULL ," +
                "time LONG DEFAULT 0 ," +
                "event_type INTEGER DEFAULT 0 )";
        db.execSQL(createSpecialAppTimeManager);
    }

    /**
     * Version-5 step; coordinates, radius and period are TEXT columns, so SQLite compares and
     * sorts them as strings.
     */
    private void createSafeFenceListTable(SQLiteDatabase db) {
        String createSafeFenceListTable = "CREATE TABLE IF NOT EXISTS " +
                "safe_fence_list_data(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER DEFAULT 0," +
                "fence_name TEXT NOT NULL," +
                "address_name TEXT NOT NULL," +
                "latitude TEXT NOT NULL," +
                "longitude TEXT NOT NULL," +
                "radius TEXT NOT NULL," +
                "period TEXT NOT NULL," +
                "type TEXT NOT NULL) ";
        db.execSQL(createSafeFenceListTable);
    }

    /**
     * Version-6 step; omitted values default to -1, or -100 for userId, rather than 0, so a zero
     * in these columns was written explicitly.
     */
    private void createAppRestrictionEventsTable(SQLiteDatabase db) {
        String createAppRestrictionEventsTab = "CREATE TABLE IF NOT EXISTS " +
                "app_restriction_events(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER DEFAULT -1 ," +
                "sessionId INTEGER DEFAULT -1 ," +
                "packageName TEXT NOT NULL DEFAULT ''," +
                "flag INTEGER DEFAULT -1 ," +
                "userId INTEGER DEFAULT -100 ," +
                "notifyTime LONG DEFAULT -1 ," +
                "appName TEXT NOT NULL DEFAULT '')";
        db.execSQL(createAppRestrictionEventsTab);
    }

    /**
     * Version-11 step, using the same -1 defaults for omitted numeric fields.
     */
    private void createForegroundEventsTable(SQLiteDatabase db) {
        String createFgEventTab = "CREATE TABLE IF NOT EXISTS " +
                "foreground_events(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "eventType INTEGER DEFAULT -1 ," +
                "time LONG DEFAULT -1 ," +
                "packageName TEXT NOT NULL DEFAULT ''," +
                "uid INTEGER DEFAULT -1 ," +
                "status INTEGER DEFAULT -1 ," +
                "currentFPkgs TEXT NOT NULL DEFAULT ''," +
                "model INTEGER DEFAULT 0 ," +
                "ext TEXT NOT NULL DEFAULT '')";
        db.execSQL(createFgEventTab);
    }

    /**
     * Version-7 step; addTime defaults to -1 when a row omits it.
     */
    private void createContactRestrictionTable(SQLiteDatabase db) {
        String createContactEventsTab = "CREATE TABLE IF NOT EXISTS " +
                "contact_restriction_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,userName TEXT NOT NULL DEFAULT ''," +
                "phoneNum TEXT NOT NULL DEFAULT ''," +
                "addTime LONG DEFAULT -1)";
        db.execSQL(createContactEventsTab);
    }

    /**
     * Version-8 step creating two tables; romVersion and androidVersion are DOUBLE, which takes
     * REAL affinity.
     */
    private void createOutOfTimeWidgetTables(SQLiteDatabase db) {
        String createOutOfTimeWidgetTab = "CREATE TABLE IF NOT EXISTS out_of_time_widget_list" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "appPkgName TEXT NOT NULL DEFAULT ''," +
                "widgetPkgName TEXT NOT NULL DEFAULT '')";
        db.execSQL(createOutOfTimeWidgetTab);

        String createAppWidgetRelateTab = "CREATE TABLE IF NOT EXISTS app_widget_relate" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "appPkgName TEXT NOT NULL DEFAULT ''," +
                "widgetPkgName TEXT NOT NULL DEFAULT ''," +
                "romVersion DOUBLE DEFAULT 0," +
                "androidVersion DOUBLE DEFAULT 0," +
                "fromUnifiedConfig INTEGER DEFAULT 0)";
        db.execSQL(createAppWidgetRelateTab);
    }

    /**
     * Version-9 step; like the other ALTER helpers it is unguarded and must run exactly once.
     */
    private void addWinTypeColumn(SQLiteDatabase db) {
        String addWinTypeColumnSql = "ALTER TABLE special_app_time_manager ADD win_type INTEGER DEFAULT 0 ";
        db.execSQL(addWinTypeColumnSql);
    }

    /**
     * Version-10 step; it both creates a table and alters special_app_time_manager, so one failed
     * statement aborts the whole step.
     */
    private void createInstallApplyStatusTable(SQLiteDatabase db) {
        String createInstallApplyStatusTable = "CREATE TABLE IF NOT EXISTS app_install_apply_status" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "packageName TEXT NOT NULL DEFAULT ''," +
                "appName TEXT NOT NULL DEFAULT ''," +
                "authId TEXT NOT NULL DEFAULT ''," +
                "applicant INTEGER DEFAULT -1 ," +
                "reqResult INTEGER DEFAULT -1 ," +
                "reqResultTime LONG DEFAULT -1 ," +
                "applyTime LONG DEFAULT -1)";
        db.execSQL(createInstallApplyStatusTable);

        String addIsScreenOnColumnSql = "ALTER TABLE special_app_time_manager ADD is_screen_on INTEGER DEFAULT 0 ";
        db.execSQL(addIsScreenOnColumnSql);

        // SQLite allows adding a NOT NULL column only with a non-null default; the empty string
        // fills every existing row.
        String addTopPackageNameColumnSql = "ALTER TABLE special_app_time_manager ADD top_package_name TEXT NOT NULL DEFAULT '' ";
        db.execSQL(addTopPackageNameColumnSql);
    }

    /**
     * The unlocked check skips synchronizing once the helper exists; the locked re-check stops two
     * threads that both saw null from building two helpers. Only the first call's context is kept,
     * and later arguments are ignored.
     */
    public static TimeManagerSQLHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (TimeManagerSQLHelper.class) {
                if (null == instance) {
                    instance = new TimeManagerSQLHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the file has no schema yet; afterwards the database is stamped with version
        // 13, so none of the upgrade steps run for it.
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reached when the stored version is above 13; no data is carried over.
        GarriVikLog.verbose("TimeManagerSQLHelper", "onDowngrade");
        // The drop list names the same 23 tables createTables builds, so the rebuilt schema starts
        // empty and the unguarded ALTER and CREATE INDEX statements meet no leftovers; IF EXISTS
        // covers a table that was never created, such as one whose creation error was swallowed.
        db.execSQL("drop table if exists  manager_app_data");
        db.execSQL("drop table if exists  app_settings_data");
        db.execSQL("drop table if exists  config_settings");
        db.execSQL("drop table if exists  out_of_time_app_list");
        db.execSQL("drop table if exists  phone_global_state");
        db.execSQL("drop table if exists  delay_usage_events");
        db.execSQL("drop table if exists  app_type_data");
        db.execSQL("drop table if exists  new_install_app");
        db.execSQL("drop table if exists  limit_set_events");
        db.execSQL("drop table if exists  app_one_minute");
        db.execSQL("drop table if exists  vision_remind_times");
        db.execSQL("drop table if exists  app_devote_usage");
        db.execSQL("drop table if exists  app_devote_info");
        db.execSQL("drop table if exists  safe_fence_list_data");
        db.execSQL("drop table if exists  special_app_time_manager");
        db.execSQL("drop table if exists  app_restriction_events");
        db.execSQL("drop table if exists  contact_restriction_table");
        db.execSQL("drop table if exists  out_of_time_widget_list");
        db.execSQL("drop table if exists  app_widget_relate");
        db.execSQL("drop table if exists  app_install_apply_status");
        db.execSQL("drop table if exists  foreground_events");
        db.execSQL("drop table if exists  data_record");
        db.execSQL("drop table if exists  install_uninstall_record");
        // Rebuilds at the current schema; every row written under the higher version is lost.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        GarriVikLog.logInfo("TimeManageDBUtils", "onUpgrade oldVersion: " + oldVersion);
        // Each step runs only if the database predates it and then raises tempVersion, so steps
        // chain in order. Example: oldVersion 9 runs the version-10 step, then 11, then
        // data_record, then install_uninstall_record; oldVersion 1 runs every step from the vision
        // tables onward.
        int tempVersion = oldVersion;
        if (tempVersion < 2) {
            createVisionRemindTables(db);
            tempVersion = 2;
        }
        if (tempVersion < 3) {
            addRemindSentToServerColumn(db);
            tempVersion = 3;
        }
        if (tempVersion < 4) {
            createSpecialAppTimeTable(db);
            tempVersion = 4;
        }
        if (tempVersion < 5) {
            createSafeFenceListTable(db);
            tempVersion = 5;
        }
        if (tempVersion < 6) {
            createAppRestrictionEventsTable(db);
            tempVersion = 6;
        }
        if (tempVersion < 7) {
            createContactRestrictionTable(db);
            tempVersion = 7;
        }
        if (tempVersion < 8) {
            createOutOfTimeWidgetTables(db);
            tempVersion = 8;
        }
        if (tempVersion < 9) {
            addWinTypeColumn(db);
            tempVersion = 9;
        }
        if (tempVersion < 10) {
            createInstallApplyStatusTable(db);
            tempVersion = 10;
        }
        if (tempVersion < 11) {
            createForegroundEventsTable(db);
            tempVersion = 11;
        }
        /*
        * add data record table
        * */
        if(tempVersion < 12){
            // Reached for any old version up to 11. tempVersion is not raised here, and control
            // falls past the else branch to the install_uninstall_record step; oldVersion 12 skips
            // both branches and runs only that final step.
            createDataRecordTable(db);
        } else if(tempVersion >=13){
            //当版本不低于13时，不再进行表的更新
            return;
        }
        /*
        * 创建应用安卓卸载记录表
        * */
        createInstallUninstallRecordTable(db);
    }
}
