/*
 * Stores byte payloads in a SQLite table in this process only, keyed by authority, schema and key
 * joined with underscores. The constructor's super call runs prepareDatabaseFile first, so the
 * file is moved or created before the helper records its path. load returns the last matching blob
 * and then purges rows stamped before the current UTC day, saveBytes appends a row, and save and
 * call store nothing.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.vipc.databus.storage.Storage;

import app.core.BusConfig;
import log.Logger;

import java.io.File;

/**
 * {@link Storage} implementation for SQLite database
 */
public class SdCardSqliteStorage extends SQLiteOpenHelper implements Storage {

    /**
     * One file name is used at both locations, so the rename keeps the name the helper opens.
     */
    private static final String DATABASE_NAME = "SQLiteSdCardStorage.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Table created in onCreate and used by load, saveBytes and the purge.
     */
    private static final String TABLE_NAME = "SqliteStorage";

    private static volatile SdCardSqliteStorage instance;

    /**
     * Depth-first delete: children go before their directory, because File.delete fails on a
     * non-empty directory. A path that does not exist returns without any attempt.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);
                }
            }
        } else if (!fileOrDirectory.exists()) {
            return;
        }
        fileOrDirectory.delete();
    }

    /**
     * 准备数据库路径
     *
     * @return 文件路径
     */
    private static String prepareDatabaseFile(Context context) {
        // Moves the database from the old external "vipc" folder into the app's files "vipc"
        // folder, then removes the old folder once no database is left in it. The rename must
        // come before the recursive delete, or the old file would be removed first.
        File oldParentFile = new File(Environment.getExternalStorageDirectory(), "vipc");
        File oldFile = new File(oldParentFile, DATABASE_NAME);
        File paretnFile = new File(context.getFilesDir(), "vipc");
        File file = new File(paretnFile, DATABASE_NAME);
        Logger.debug("SQLiteSdCardStorage", "createFile path= " + file.getAbsolutePath() + ", oldDbFile=" + oldFile);
        if (!paretnFile.exists()) {
            paretnFile.mkdirs();
        }
        try {
            boolean ret = false;
            // ret stays false when there is nothing to move or renameTo fails. After a failed
            // rename the old file still exists, so the check below keeps the old folder.
            if (oldFile.exists()) {
                ret = oldFile.renameTo(file);
                Logger.debug("SQLiteSdCardStorage", "createFile rename ret= " + ret);
            }
            if (oldParentFile.exists() && !oldFile.exists()) {
                deleteRecursive(oldParentFile);
            }
            // An empty file is created only when nothing was moved in and none exists yet; SQLite
            // treats a zero-length file as a new database, so onCreate still runs.
            if (!ret && !file.exists()) {
                boolean newRet = file.createNewFile();
                Logger.debug("SQLiteSdCardStorage", "createFile create ret= " + newRet);
            }
        } catch (Throwable e) {
            Logger.error("SQLiteSdCardStorage", "createFile exception " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Get a instance of SQLite implementation of Storage
     *
     * @return the instance
     */
    public static SdCardSqliteStorage getInstance() {
        // Double-checked locking on the volatile field builds a single helper, so the file moves
        // in prepareDatabaseFile run once per process.
        if (instance == null) {
            synchronized (SdCardSqliteStorage.class) {
                if (instance == null) {
                    instance = new SdCardSqliteStorage();
                }
            }
        }

        return instance;
    }

    private SdCardSqliteStorage() {
        super(BusConfig.getContext(), prepareDatabaseFile(BusConfig.getContext()), null, DATABASE_VERSION);
        Logger.debug("SQLiteSdCardStorage", "DatabaseHelper.constructor idle conn time out set");
        try {
            // Idle connections close after 30000 ms; Throwable also covers platforms lacking this
            // method.
            super.setIdleConnectionTimeout(30000l);
        } catch (Throwable e) {
            Logger.error("SQLiteSdCardStorage", "SQLiteSdCardStorage init exception " + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is not unique, so repeated saves add rows; timestamp is filled in UTC and drives the
        // daily purge.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "key TEXT NOT NULL," +
                "data BLOB," +
                "timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Counts rows older than the current UTC day with the purge's predicate; a failed query counts
     * 0, so no delete is tried.
     */
    private boolean hasOverdueData(SQLiteDatabase db) {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(db, TABLE_NAME, "timestamp < date('now')", null);
        } catch (Exception e) {
            Logger.error("SQLiteSdCardStorage", "hasOverdueData exception " + e.getMessage());
        }
        Logger.debug("SQLiteSdCardStorage", "hasOverdueData: count=" + count);
        return count > 0;
    }

    @Override
    public byte[] load(String authority, String schema, String key) {
        // The composite id, e.g. "a","b","c" giving "a_b_c", is matched exactly, and the last
        // matching row's blob wins. Null comes back when the database will not open, the query
        // throws or nothing matches.
        String query = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteSdCardStorage", "take id=" + query);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("SQLiteSdCardStorage", "take getWritableDatabase exception " + e.getMessage());
        }
        if (db == null) {
            Logger.error("SQLiteSdCardStorage", "take database=null");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME,
                    new String[]{"key", "data"},
                    "key = ?",
                    new String[]{query},
                    null,
                    null,
                    null);
        } catch (Exception e) {
            Logger.error("SQLiteSdCardStorage", "take query exception " + e.getMessage());
        }
        if (cursor != null) {
            byte[] ret = null;
            while (cursor.moveToNext()) {
                ret = cursor.getBlob(cursor.getColumnIndex("data"));
            }
            try {
                cursor.close();
            } catch (SQLiteException e) {
                Logger.error("SQLiteSdCardStorage", "take cursor.close exception " + e.getMessage());
            }
            // The purge runs after the cursor closes. Stored "YYYY-MM-DD HH:MM:SS" text sorts
            // below the bare UTC day string only for earlier days, so rows from today survive.
            if (hasOverdueData(db)) {
                try {
                    int count = db.delete(TABLE_NAME, "timestamp < date('now')", null);
                    Logger.debug("SQLiteSdCardStorage", "take delete count=" + count);
                } catch (SQLiteException e) {
                    Logger.error("SQLiteSdCardStorage", "take delete exception " + e.getMessage());
                }
            }
            return ret;
        } else {
            Logger.error("SQLiteSdCardStorage", "take cursor=null");
            return null;
        }
    }

    @Override
    public boolean saveBytes(String authority, String schema, String key, byte[] data) {
        // insert returns the new row id or -1 on error; AUTOINCREMENT ids start at 1, so ret > 0
        // means the row was added.
        String id = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteSdCardStorage", "put id=" + id);
        ContentValues values = new ContentValues();
        values.put("key", id);
        values.put("data", data);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("SQLiteSdCardStorage", "put getWritableDatabase exception " + e.getMessage());
        }
        if (db == null) {
            Logger.error("SQLiteSdCardStorage", "put database=null");
            return false;
        }
        long ret = db.insert(TABLE_NAME, null, values);
        return ret > 0;
    }

    @Override
    public boolean save(String authority, String schema, String key, Bundle bundle) {
        // Complex Bundles are rejected with a log and false.
        Logger.error("SQLiteSdCardStorage", "putComplex not support authority=" + authority + ", schema=" + schema + ", key=" + key);
        return false;
    }

    @Override
    public Bundle call(String authority, Bundle bundle) {
        // No methods are served here; every call gets an empty Bundle.
        return new Bundle();
    }
}
