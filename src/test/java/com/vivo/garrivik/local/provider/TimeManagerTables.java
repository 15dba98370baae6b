package com.vivo.garrivik.local.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.timemanager.TimeManagerSQLHelper;

/**
 * The database helper of t_m.db is a singleton that outlives a test, so each test that stores
 * collections starts from empty tables, as on a new device.
 */
public final class TimeManagerTables {
    private TimeManagerTables() {
    }

    public static void clear(Context context) {
        SQLiteDatabase db = TimeManagerSQLHelper.getInstance(context).getWritableDatabase();
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'", null)) {
            while (tables.moveToNext()) {
                db.delete(tables.getString(0), null, null);
            }
        }
    }
}
