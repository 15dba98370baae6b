/*
 * Defines the SQLite schema for stored notifications and their pending intents, plus the content
 * URIs that address them. SQLiteOpenHelper drives it: a new database gets both tables and the
 * joined view through onCreate, an older one gets the channel_id column in onUpgrade, and a newer
 * one is wiped and rebuilt in onDowngrade. Every writable open turns on foreign-key enforcement,
 * so deleting a notification row also removes its pending_intent rows. Both build paths create the
 * notification table, then pending_intent, then the view.
 */
package com.vivo.garrivik.local.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.vivo.garrivik.local.utils.GarriVikLogger;

public class NotificationDatabaseHelper extends SQLiteOpenHelper {

    public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.garrivik.local.notification");
    /**
     * SQLiteOpenHelper stores this number in the database file. Opening a file with a lower number
     * runs onUpgrade, and a higher one runs onDowngrade. A schema change needs a matching branch
     * in onUpgrade, like the 51 check for channel_id.
     */
    private static final int DATABASE_VERSION = 51;

    /**
     * Each URI is the base CONTENT_URI with one path segment appended, so the notification table,
     * its joined view and the pending_intent table share one authority.
     */
    public static class NotificationColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(NotificationDatabaseHelper.CONTENT_URI, "notification");

        public static final Uri VIEW_URI = Uri.withAppendedPath(NotificationDatabaseHelper.CONTENT_URI, "view_notification");
    }

    public static class PendingIntentColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(NotificationDatabaseHelper.CONTENT_URI, "pending_intent");
    }

    /**
     * The only public constructor. It fixes the file name as notification.db, passes a null cursor
     * factory and uses the current version.
     */
    public NotificationDatabaseHelper(Context context) {
        this(context, "notification.db", null, DATABASE_VERSION);
    }

    private NotificationDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * onDowngrade also calls this. IF NOT EXISTS makes a repeat call do nothing. auto_cancel and
     * show_when default to 1 and the other flag columns to 0, so a row inserted without them
     * stores those values.
     */
    private void createNotificationTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("notification").append("(")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("notification_id").append(" INTEGER NOT NULL,")
                .append("channel_id").append(" TEXT,")
                .append("duration").append(" INTEGER,")
                .append("state").append(" INTEGER DEFAULT 0,")
                .append("repeat_count").append(" INTEGER DEFAULT 0,")
                .append("incoming_time").append(" INTEGER DEFAULT 0,")
                .append("small_icon").append(" INTEGER,")
                .append("large_icon").append(" INTEGER,")
                .append("content_title").append(" TEXT,")
                .append("content_text").append(" TEXT,")
                .append("sub_text").append(" TEXT,")
                .append("ticker").append(" TEXT,")
                .append("auto_cancel").append(" INTEGER DEFAULT 1,")
                .append("priority").append(" INTEGER DEFAULT 0,")
                .append("importance").append(" INTEGER DEFAULT 0,")
                .append("ongoing").append(" INTEGER DEFAULT 0,")
                .append("number").append(" INTEGER,")
                .append("when_time").append(" INTEGER,")
                .append("show_when").append(" INTEGER DEFAULT 1,")
                .append("vibrate").append(" TEXT,")
                .append("sound").append(" TEXT,")
                .append("lights").append(" TEXT ")
                .append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Each row belongs to the notification row whose _id equals its notification_id, not to that
     * table's own notification_id column. ON DELETE CASCADE removes these rows with their parent
     * only while foreign keys are on, which onOpen sets.
     */
    private void createPendingIntentTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("pending_intent").append("(")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("type").append(" INTEGER,")
                .append("notification_id").append(" INTEGER NOT NULL,")
                .append("request_code").append(" INTEGER,")
                .append("pkg_name").append(" TEXT,")
                .append("class_name").append(" TEXT,")
                .append("action").append(" TEXT,")
                .append("category").append(" TEXT,")
                .append("data").append(" TEXT,")
                .append("intent_type").append(" TEXT,")
                .append("intent_flag").append(" INTEGER,")
                .append("flag").append(" INTEGER,")
                .append("kind").append(" INTEGER DEFAULT 0,")
                .append("extra_1").append(" TEXT,")
                .append("extra_2").append(" TEXT,")
                .append("extra_3").append(" TEXT,")
                .append("extra_4").append(" TEXT,")
                .append(" FOREIGN KEY (")
                .append("notification_id").append(")")
                .append(" REFERENCES ").append("notification").append("(").append(BaseColumns._ID).append(")")
                .append(" ON DELETE CASCADE);");
        db.execSQL(sql.toString());
    }

    /**
     * Because of the LEFT JOIN, a notification with no pending intent appears once with null
     * intent columns, and one with three pending intents appears three times. Besides
     * notification.* only intent columns are listed, so pending_intent's own _id and
     * notification_id don't clash with notification's columns. Unlike the tables, this has no IF
     * NOT EXISTS.
     */
    private void createNotificationView(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder()
                .append("CREATE VIEW ").append("view_notification").append(" AS ")
                .append("SELECT ")
                .append("notification.*, ")
                .append("type").append(", ")
                .append("request_code").append(", ")
                .append("pkg_name").append(", ")
                .append("class_name").append(", ")
                .append("action").append(", ")
                .append("category").append(", ")
                .append("data").append(", ")
                .append("intent_type").append(", ")
                .append("intent_flag").append(", ")
                .append("flag").append(", ")
                .append("kind").append(", ")
                .append("extra_1").append(", ")
                .append("extra_2").append(", ")
                .append("extra_3").append(", ")
                .append("extra_4")
                .append(" FROM ").append("notification")
                .append(" LEFT JOIN ").append("pending_intent")
                .append(" ON (").append("notification").append(".").append(BaseColumns._ID)
                .append(" = ").append("pending_intent").append(".").append("notification_id").append(")")
                .append(";");
        db.execSQL(sql.toString());
    }

    /**
     * Adds channel_id to files created before version 51. An added column goes at the end of the
     * table and holds null in existing rows.
     */
    private void addChannelIdColumn(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder()
                .append("ALTER TABLE ").append("notification")
                .append(" ADD COLUMN ")
                .append("channel_id").append(" TEXT ");
        db.execSQL(sql.toString());
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        createNotificationTable(db);
        createPendingIntentTable(db);
        createNotificationView(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: opening a version 50 file runs this branch and adds channel_id, while files
        // created at 51 already have it from onCreate.
        if (oldVersion < 51) {
            addChannelIdColumn(db);
        }
    }

    /**
     * A newer schema is discarded rather than converted. All stored notifications and pending
     * intents are lost, and the schema is rebuilt with the same helpers onCreate uses.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        GarriVikLogger.debug("NotificationHelper", "onDowngrade: oldVersion=" + oldVersion + ", " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + "notification" + ";");
        db.execSQL("DROP TABLE IF EXISTS " + "pending_intent" + ";");
        // The view has to be dropped before it is rebuilt, because createNotificationView would
        // fail if it already existed.
        db.execSQL("DROP VIEW IF EXISTS " + "view_notification" + ";");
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
}
