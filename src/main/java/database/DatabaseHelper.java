/*
 * Opens the app's SQLite database at schema version 3 through one shared helper, with tables for
 * registrations and notifications. getInstance calls BusUtil.deleteDbFile and then builds the
 * helper on the shared DatabaseContextWrapper, so file paths go through that wrapper's
 * redirection. onConfigure sets file permissions when the database is opened. onCreate writes the
 * full current schema for a new database, and onUpgrade replays the per-version changes for an
 * older one.
 */
package database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import authority.AuthorityHelper;
import logging.Logger;
import brinotix.ipc.BusUtil;
import vipc.install.VipcFileUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static volatile DatabaseHelper instance;
    /**
     * The wrapper given to the constructor, used to look up the file paths whose permissions are
     * changed.
     */
    private Context context;

    @SuppressLint("NewApi")
    private DatabaseHelper(Context context) {
        // The name comes from AuthorityHelper; 3 is the schema version, compared with the file's
        // stored version to choose onCreate or onUpgrade.
        super(context, AuthorityHelper.getDatabaseName(context), null, 3);
        Logger.debug("VipcDatabaseHelper", "DatabaseHelper.constructor");
        this.context = context;

        Logger.debug("VipcDatabaseHelper", "DatabaseHelper.constructor" + " idle conn time out set");
        // Closes the pooled connection after 30,000 ms of disuse; this call needs a newer API
        // level, hence the lint suppression.
        setIdleConnectionTimeout(30000);
    }

    public static DatabaseHelper getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    if (context == null) {
                        IllegalArgumentException e =
                                new IllegalArgumentException(
                                        "context is null, can't created DatabaseHelper");
                        Logger.error("VipcDatabaseHelper", "invalid context", e);
                        throw e;
                    }
                    // Runs only on the call that creates the instance, before the helper is built.
                    BusUtil.deleteDbFile(context);
                    // Passing the wrapper rather than the caller's context makes SQLiteOpenHelper
                    // resolve the file through the wrapper's getDatabasePath.
                    instance = new DatabaseHelper(DatabaseContextWrapper.getInstance(context));
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        Logger.debug("VipcDatabaseHelper", "onConfigure setFilePermission");
        // 0660 is octal: read and write for owner and group, nothing for others. It is applied to
        // both files before the base configuration runs.
        VipcFileUtils.setPermissions(AuthorityHelper.getDatabaseFilePath(context), 0660);
        VipcFileUtils.setPermissions(AuthorityHelper.getDatabaseExtraFilePath(context), 0660);
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("VipcDatabaseHelper", "DatabaseHelper.onCreate");
        // Creates the version 3 schema in one pass, already including notification.blob_data,
        // notification.type and notify_id_index, so a fresh database needs no upgrade steps.
        db.execSQL("CREATE TABLE register ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "source_type INTEGER DEFAULT -1,"
                + "pkg_name TEXT DEFAULT '',"
                + "version_code INTEGER DEFAULT -1,"
                + "version_name TEXT DEFAULT '',"
                + "module_path TEXT NOT NULL,"
                + "nuwa_layout_file_path TEXT DEFAULT '',"
                + "wake_up_flag INTEGER DEFAULT 0,"
                + "sdk_version TEXT DEFAULT '',"
                + "reserved_int0 INTEGER DEFAULT -1,"
                + "reserved_int1 INTEGER DEFAULT -1,"
                + "reserved_int2 INTEGER DEFAULT -1,"
                + "reserved_int3 INTEGER DEFAULT -1,"
                + "reserved_int4 INTEGER DEFAULT -1,"
                + "reserved_txt0 TEXT DEFAULT '',"
                + "reserved_txt1 TEXT DEFAULT '',"
                + "reserved_txt2 TEXT DEFAULT '',"
                + "reserved_txt3 TEXT DEFAULT '',"
                + "reserved_txt4 TEXT DEFAULT '',"
                + "reserved_txt5 TEXT DEFAULT '',"
                + "reserved_txt6 TEXT DEFAULT '',"
                + "reserved_txt7 TEXT DEFAULT '',"
                + "reserved_txt8 TEXT DEFAULT '',"
                + "reserved_txt9 TEXT DEFAULT ''"
                + ");");
        // producer_pkg_name, module_path and type are NOT NULL; notification_id gets its own index
        // below.
        db.execSQL("CREATE TABLE notification ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "producer_pkg_name TEXT NOT NULL,"
                + "module_path TEXT NOT NULL,"
                + "notification_id TEXT DEFAULT '',"
                + "nuwa_json_content TEXT DEFAULT '',"
                + "deep_link TEXT DEFAULT '',"
                + "priority INTEGER DEFAULT -1,"
                + "type INTEGER NOT NULL DEFAULT 0,"
                + "created_time INTEGER DEFAULT -1,"
                + "updated_time INTEGER DEFAULT -1,"
                + "expired_time INTEGER DEFAULT -1,"
                + "reserved_int0 INTEGER DEFAULT -1,"
                + "reserved_int1 INTEGER DEFAULT -1,"
                + "reserved_int2 INTEGER DEFAULT -1,"
                + "reserved_int3 INTEGER DEFAULT -1,"
                + "reserved_int4 INTEGER DEFAULT -1,"
                + "blob_data BLOB ,"
                + "reserved_txt0 TEXT DEFAULT '',"
                + "reserved_txt1 TEXT DEFAULT '',"
                + "reserved_txt2 TEXT DEFAULT '',"
                + "reserved_txt3 TEXT DEFAULT '',"
                + "reserved_txt4 TEXT DEFAULT '',"
                + "reserved_txt5 TEXT DEFAULT '',"
                + "reserved_txt6 TEXT DEFAULT '',"
                + "reserved_txt7 TEXT DEFAULT '',"
                + "reserved_txt8 TEXT DEFAULT '',"
                + "reserved_txt9 TEXT DEFAULT '',"
                + "reserved_txt10 TEXT DEFAULT '',"
                + "reserved_txt11 TEXT DEFAULT '',"
                + "reserved_txt12 TEXT DEFAULT '',"
                + "reserved_txt13 TEXT DEFAULT '',"
                + "reserved_txt14 TEXT DEFAULT '',"
                + "reserved_txt15 TEXT DEFAULT '',"
                + "reserved_txt16 TEXT DEFAULT '',"
                + "reserved_txt17 TEXT DEFAULT '',"
                + "reserved_txt18 TEXT DEFAULT '',"
                + "reserved_txt19 TEXT DEFAULT ''"
                + ");");
        db.execSQL("CREATE INDEX notify_id_index ON notification(notification_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("VipcDatabaseHelper", "DatabaseHelper.onUpgrade");
        // Apply each version step once
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 1:
                case 2:
                    db.execSQL("CREATE INDEX notify_id_index ON notification(notification_id)");
                    db.execSQL("alter table notification add blob_data blob");
                    break;
                case 3:
                    // SQLite only allows adding a NOT NULL column that has a non-null default; 0
                    // provides it and fills the existing rows.
                    db.execSQL("alter table notification add type integer not null default 0");
            }
        }
    }
}
