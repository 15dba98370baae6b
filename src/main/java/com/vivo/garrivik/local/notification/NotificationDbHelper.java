/*
 * Defines the SQLite schema behind the notification content URIs: a notification table, a
 * pending_intent table tied to it by a cascading foreign key, and a view that left-joins the two.
 * onCreate builds all three, onUpgrade adds columns that later schema versions introduced, and
 * onDowngrade drops everything and rebuilds it. onOpen turns on foreign-key enforcement each time
 * a writable connection opens, which the cascade depends on. The nested classes expose a content
 * URI for each table and for the view.
 */
package com.vivo.garrivik.local.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.vivo.garrivik.local.utils.GarriVikLog;

public class NotificationDbHelper extends SQLiteOpenHelper {

    /**
     * Base URI; each nested table class appends one path segment to it, naming a table or the
     * view.
     */
    public static final Uri contentUri = Uri.parse("content://com.vivo.garrivik.local.notification");

    private NotificationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public NotificationDbHelper(Context context) {
        // Database file name and schema version 52. A higher stored version routes the existing
        // database through onDowngrade, and a lower one through onUpgrade.
        this(context, "notification.db", null, 52);
    }

    /**
     * Builds the full current schema, already including channel_id and timeout_after, so a fresh
     * install never needs the ALTER steps. IF NOT EXISTS lets onDowngrade call it after its drops
     * without failing.
     */
    private void createNotificationTable(SQLiteDatabase db) {
        final StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE TABLE IF NOT EXISTS notification(");
        createSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        createSql.append("notification_id INTEGER NOT NULL,");
        createSql.append("channel_id TEXT,");
        createSql.append("duration INTEGER,");
        createSql.append("state INTEGER DEFAULT 0,");
        createSql.append("repeat_count INTEGER DEFAULT 0,");
        createSql.append("incoming_time INTEGER DEFAULT 0,");
        createSql.append("small_icon INTEGER,");
        createSql.append("large_icon INTEGER,");
        createSql.append("content_title TEXT,");
        createSql.append("content_text TEXT,");
        createSql.append("sub_text TEXT,");
        createSql.append("ticker TEXT,");
        createSql.append("auto_cancel INTEGER DEFAULT 1,");
        createSql.append("priority INTEGER DEFAULT 0,");
        createSql.append("importance INTEGER DEFAULT 0,");
        createSql.append("ongoing INTEGER DEFAULT 0,");
        createSql.append("number INTEGER,");
        createSql.append("when_time INTEGER,");
        createSql.append("show_when INTEGER DEFAULT 1,");
        createSql.append("vibrate TEXT,");
        createSql.append("sound TEXT,");
        createSql.append("lights TEXT ,");
        createSql.append("timeout_after INTEGER DEFAULT 0 );");
        db.execSQL(createSql.toString());
    }

    private void createPendingIntentTable(SQLiteDatabase db) {
        final StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE TABLE IF NOT EXISTS pending_intent(");
        createSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        createSql.append("type INTEGER,");
        createSql.append("notification_id INTEGER NOT NULL,");
        createSql.append("request_code INTEGER,");
        createSql.append("pkg_name TEXT,");
        createSql.append("class_name TEXT,");
        createSql.append("action TEXT,");
        createSql.append("category TEXT,");
        createSql.append("data TEXT,");
        createSql.append("intent_type TEXT,");
        createSql.append("intent_flag INTEGER,");
        createSql.append("flag INTEGER,");
        createSql.append("kind INTEGER DEFAULT 0,");
        /* Extras here */
        createSql.append("extra_1 TEXT,");
        createSql.append("extra_2 TEXT,");
        createSql.append("extra_3 TEXT,");
        createSql.append("extra_4 TEXT,");
        // Deleting a notification row removes its pending_intent rows, but only while foreign keys
        // are enforced (see onOpen).
        createSql.append(" FOREIGN KEY (notification_id) REFERENCES notification(_id) ON DELETE CASCADE);");
        db.execSQL(createSql.toString());
    }

    /**
     * The LEFT JOIN keeps notifications that have no pending intent; their intent columns come
     * back null. A notification with two pending_intent rows yields two view rows. There is no IF
     * NOT EXISTS, so this must run only when the view is absent.
     */
    private void createNotificationView(SQLiteDatabase db) {
        final StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE VIEW view_notification AS ");
        createSql.append("SELECT ");
        createSql.append("notification.*, ");
        createSql.append("type, ");
        createSql.append("request_code, ");
        createSql.append("pkg_name, ");
        createSql.append("class_name, ");
        createSql.append("action, ");
        createSql.append("category, ");
        createSql.append("data, ");
        createSql.append("intent_type, ");
        createSql.append("intent_flag, ");
        createSql.append("flag, ");
        createSql.append("kind, ");
        createSql.append("extra_1, ");
        createSql.append("extra_2, ");
        createSql.append("extra_3, ");
        createSql.append("extra_4");
        createSql.append(" FROM notification");
        createSql.append(" LEFT JOIN pending_intent");
        createSql.append(" ON (notification._id");
        createSql.append(" = pending_intent.notification_id");
        createSql.append(");");
        db.execSQL(createSql.toString());
    }

    /**
     * Called only from onUpgrade, for databases older than version 51.
     */
    private void addChannelIdColumn(SQLiteDatabase db) {
        final StringBuilder createSql = new StringBuilder();
        createSql.append("ALTER TABLE notification ADD COLUMN channel_id TEXT ");
        db.execSQL(createSql.toString());
    }

    private void addTimeoutAfterColumn(SQLiteDatabase db) {
        final StringBuilder createSql = new StringBuilder();
        createSql.append("ALTER TABLE notification ADD COLUMN timeout_after INTEGER DEFAULT 0 ");
        db.execSQL(createSql.toString());
    }

    /**
     * Creates the notification table first, then pending_intent and the view, which both refer to
     * it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createNotificationTable(db);
        createPendingIntentTable(db);
        createNotificationView(db);
    }

    /**
     * Any downgrade discards all stored notifications and pending intents, then rebuilds the
     * current schema from scratch instead of reversing column changes.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        GarriVikLog.verbose("NotificationHelper", "onDowngrade: oldVersion=" + oldVersion + ", " + newVersion);

        db.execSQL("DROP TABLE IF EXISTS notification;");
        db.execSQL("DROP TABLE IF EXISTS pending_intent;");
        db.execSQL("DROP VIEW IF EXISTS view_notification;");

        // re-create the table and view.
        createNotificationTable(db);
        createPendingIntentTable(db);
        createNotificationView(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * The checks are separate ifs, not an else chain. A database at version 50 runs both ALTERs,
     * one at 51 runs only the timeout_after step, and one at 52 runs neither.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 51) {
            addChannelIdColumn(db);
        }
        if (oldVersion < 52) {
            addTimeoutAfterColumn(db);
        }
    }

    /**
     * BaseColumns supplies the _id column name. contentUri addresses the table and viewContentUri
     * the joined view.
     */
    public static class NotificationTable implements android.provider.BaseColumns {

        public static final Uri contentUri = Uri.withAppendedPath(NotificationDbHelper.contentUri, "notification");
        public static final Uri viewContentUri = Uri.withAppendedPath(NotificationDbHelper.contentUri, "view_notification");
    }

    public static class PendingIntentTable implements BaseColumns {
        public static final Uri contentUri = Uri.withAppendedPath(NotificationDbHelper.contentUri, "pending_intent");
    }
}
