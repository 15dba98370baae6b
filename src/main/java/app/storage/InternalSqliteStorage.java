/*
 * Stores byte payloads under a composite key in a private SQLite table, either directly or by
 * forwarding to another process's content provider. Each public Storage method checks isSelf on
 * the authority. When the authority names this package, the local insertBySqlite or takeBySqlite
 * runs. Otherwise the same arguments are packed into a Bundle and sent through a content provider
 * client, using the method names and Bundle keys that call here accepts. Rows are keyed by
 * authority, schema and key joined with underscores, and each local read also purges rows stamped
 * before the current UTC day.
 */
package app.storage;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vipc.databus.storage.Storage;

import app.core.BusConfig;
import brinotix.ipc.BusUtil;
import log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * {@link Storage} implementation for SQLite database
 */
public class InternalSqliteStorage extends SQLiteOpenHelper implements Storage {
    /**
     * Table created in onCreate and used by every query, insert and purge in this class.
     */
    private static final String DB_TABLE_NAME = "SQLiteStorage";

    /**
     * Single helper set once by getInstance; volatile so that double-checked locking publishes a
     * fully built object to other threads.
     */
    private static volatile InternalSqliteStorage instance;

    /**
     * Application context from BusConfig, used only to reach the content resolver for
     * cross-process calls.
     */
    private Context context;

    /**
     * Complex Bundle payloads are not stored: both complex paths only log the composite id and
     * report failure, so save always returns false whichever route isSelf picks.
     */
    private boolean insertComplexByProvider(String authority, String schema, String key, Bundle bundle) {
        String id = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteStorage", "insertComplexByProvider not support for " + id);
        return false;
    }

    private boolean insertComplexBySqlite(String authority, String schema, String key, Bundle bundle) {
        String id = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteStorage", "insertComplexBySqlite not support for " + id);
        return false;
    }

    /**
     * Treats the authority as local when it contains this process's package name as a substring,
     * so package "p.q" matches authority "p.q.provider". An empty authority or package name goes
     * down the remote path.
     */
    private boolean isSelf(String authority) {
        String pkgName = BusUtil.getPackageName2();
        Logger.debug("SQLiteStorage", "isSelf authority=" + authority + ", current pkgName=" + pkgName);
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return authority.contains(pkgName);
    }

    /**
     * Reads a payload from the process that owns the authority by invoking its provider's "take"
     * method and returning the "data" byte array. A missing client, a null reply, any Exception or
     * an UnsatisfiedLinkError all yield null, the same value as an absent entry.
     */
    private byte[] takeByProvider(String authority, String schema, String key) {
        String id = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteStorage", "takeByProvider id=" + id);
        Uri uri = BusUtil.buildUserUri(authority, "SQLite");
        ContentProviderClient client = null;
        try {
            // An unstable client lets a crash of the remote process surface as an exception here
            // instead of ending this process; it is released in finally on every path, including
            // the early returns.
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                Logger.error("SQLiteStorage", "takeByProvider client=null");
                return null;
            }
            Bundle in = new Bundle();
            in.putString("authority", authority);
            in.putString("schema", schema);
            in.putString("key", key);
            Bundle out = client.call("take", "SQLite", in);
            if (out == null) {
                Logger.error("SQLiteStorage", "takeByProvider bundle=null");
                return null;
            }
            return out.getByteArray("data");
        } catch (Exception e) {
            Logger.error("SQLiteStorage", "takeByProvider authority=" + authority + ", schema=" + schema + ", exception=" + e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            Logger.error("SQLiteStorage", "takeByProvider authority=" + authority + ", schema=" + schema + ", error=" + e);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    Logger.error("SQLiteStorage", "takeByProvider client.release exception " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Local read: matches the key column exactly against the composite id, e.g. authority "a",
     * schema "b", key "c" gives "a_b_c". Inserts never replace rows, so several rows can share one
     * key; the loop keeps the blob of the last row the cursor yields. Null comes back when the
     * database cannot be opened, the query throws or nothing matches.
     */
    private byte[] takeBySqlite(String authority, String schema, String key) {
        String query = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteStorage", "takeBySqlite id=" + query);
        SQLiteDatabase db = null;
        // A writable handle is needed even for reading because the purge below deletes rows.
        try {
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("SQLiteStorage", "takeBySqlite getWritableDatabase exception " + e.getMessage());
        }
        if (db == null) {
            Logger.error("SQLiteStorage", "takeBySqlite database=null");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(DB_TABLE_NAME,
                    new String[]{"key", "data"},
                    "key = ?",
                    new String[]{query},
                    null,
                    null,
                    null);
        } catch (Exception e) {
            Logger.error("SQLiteStorage", "takeBySqlite query exception " + e.getMessage());
        }
        if (cursor != null) {
            byte[] ret = null;
            while (cursor.moveToNext()) {
                ret = cursor.getBlob(cursor.getColumnIndex("data"));
            }
            try {
                cursor.close();
            } catch (SQLiteException e) {
                Logger.error("SQLiteStorage", "takeBySqlite cursor.close exception " + e.getMessage());
            }
            // The purge runs after the cursor is closed. timestamp holds "YYYY-MM-DD HH:MM:SS" in
            // UTC and date('now') yields only the UTC day, so a text comparison selects rows from
            // earlier days, while rows from today compare greater because they extend the same
            // prefix.
            if (hasOverdueData(db)) {
                try {
                    int count = db.delete(DB_TABLE_NAME, "timestamp < date('now')", null);
                    Logger.debug("SQLiteStorage", "takeBySqlite delete count=" + count);
                } catch (SQLiteException e) {
                    Logger.error("SQLiteStorage", "takeBySqlite delete exception " + e.getMessage());
                }
            }
            return ret;
        } else {
            Logger.error("SQLiteStorage", "takeBySqlite cursor=null");
            return null;
        }
    }

    private static final String DATABASE_NAME = "SQLiteStorage.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * 准备数据库路径
     *
     * @return 文件路径
     */
    private static String prepareDatabaseFile(Context context) {
        // The database lives in a "vipc" folder under the app's files directory. The folder and an
        // empty file are made up front, and the path is returned even when file creation throws.
        File paretnFile = new File(context.getFilesDir(), "vipc");
        File file = new File(paretnFile, DATABASE_NAME);
        Logger.debug("SQLiteStorage", "createFile path=" + file.getAbsolutePath());
        if (!paretnFile.exists()) {
            paretnFile.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.error("SQLiteStorage", "createFile exception " + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Lazily builds the single helper with the application context from BusConfig;
     * SQLiteOpenHelper opens the database itself only on the first getWritableDatabase call.
     */
    public static InternalSqliteStorage getInstance() {
        if (instance == null) {
            synchronized (InternalSqliteStorage.class) {
                if (instance == null) {
                    instance = new InternalSqliteStorage(
                            BusConfig.getContext(),
                            prepareDatabaseFile(BusConfig.getContext()),
                            DATABASE_VERSION);
                }
            }
        }

        return instance;
    }

    private InternalSqliteStorage(Context context, String dbName, int version) {
        // The absolute path from prepareDatabaseFile is passed as the database name.
        super(context, dbName, null, DATABASE_VERSION);
        this.context = context;
        Logger.debug("SQLiteStorage", "DatabaseHelper.constructor idle conn time out set");
        try {
            // Idle connections close after 30000 ms; catching Throwable also covers platforms
            // where this method does not exist.
            super.setIdleConnectionTimeout(30000l);
        } catch (Throwable e) {
            Logger.error("SQLiteStorage", "SQLiteSdCardStorage init exception " + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is not unique, so each insert adds a row; SQLite fills timestamp in UTC, and that
        // value drives the daily purge.
        db.execSQL("CREATE TABLE " + DB_TABLE_NAME + " (" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "key TEXT NOT NULL," +
                "data BLOB," +
                "timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // 真正保存数据操作
    @Override
    public Bundle call(String method, Bundle data) {
        // Serves requests by method name. "put" stores locally and answers with a boolean under
        // "result". "take" answers with the byte array under "data", which is null when not found.
        // Any other name gets an empty Bundle. These keys match those sent by insertByProvider and
        // takeByProvider.
        Logger.debug("SQLiteStorage", "call " + method);
        switch (method) {
            case "put": {
                boolean ret = insertBySqlite(data.getString("authority"), data.getString("schema"), data.getString("key"), data.getByteArray("data"));
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", ret);
                return bundle;
            }
            case "take": {
                byte[] ret = takeBySqlite(data.getString("authority"), data.getString("schema"), data.getString("key"));
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", ret);
                return bundle;

            }
            default:
                return new Bundle();
        }
    }

    /**
     * Counts rows older than the current UTC day with the same predicate the purge uses; a query
     * failure leaves the count at 0, so no delete follows.
     */
    private boolean hasOverdueData(SQLiteDatabase db) {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(db, DB_TABLE_NAME, "timestamp < date('now')", null);
        } catch (Exception e) {
            Logger.error("SQLiteStorage", "hasOverdueData exception " + e.getMessage());
        }
        Logger.debug("SQLiteStorage", "hasOverdueData count=" + count);
        return count > 0;
    }

    /**
     * Remote write, mirroring takeByProvider: it sends the authority, schema, key and payload to
     * the provider's "put" method and returns the "result" boolean. A missing key reads as false,
     * and every failure path also returns false.
     */
    private boolean insertByProvider(String authority, String schema, String key, byte[] data) {
        String id = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteStorage", "insertByProvider id=" + id);
        Uri uri = BusUtil.buildUserUri(authority, "SQLite");
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                Logger.error("SQLiteStorage", "insertByProvider client=null");
                return false;
            }
            Bundle in = new Bundle();
            in.putString("authority", authority);
            in.putString("schema", schema);
            in.putString("key", key);
            in.putByteArray("data", data);
            Bundle out = client.call("put", "SQLite", in);
            if (out == null) {
                Logger.error("SQLiteStorage", "insertByProvider bundle=null");
                return false;
            }
            boolean result = out.getBoolean("result");
            Logger.debug("SQLiteStorage", "insertByProvider result=" + result);
            return result;
        } catch (Exception e) {
            Logger.error("SQLiteStorage", "insertByProvider authority=" + authority + ", schema=" + schema + ", exception=" + e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            Logger.error("SQLiteStorage", "insertByProvider authority=" + authority + ", schema=" + schema + ", error=" + e);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    Logger.error("SQLiteStorage", "insertByProvider client.release exception " + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Local write: stores the payload under the composite id, with the default timestamp. insert
     * returns the new row id or -1 on error, and AUTOINCREMENT ids start at 1, so ret > 0 means a
     * row was added.
     */
    private boolean insertBySqlite(String authority, String schema, String key, byte[] data) {
        String id = authority + "_" + schema + "_" + key;
        Logger.debug("SQLiteStorage", "insertBySqlite id=" + id);
        ContentValues values = new ContentValues();
        values.put("key", id);
        values.put("data", data);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.error("SQLiteStorage", "insertBySqlite getWritableDatabase exception " + e.getMessage());
        }
        if (db == null) {
            Logger.error("SQLiteStorage", "insertBySqlite database=null");
            return false;
        }
        long ret = db.insert(DB_TABLE_NAME, null, values);
        return ret > 0;
    }

    // 保存数据
    @Override
    public boolean saveBytes(String authority, String schema, String key, byte[] data) {
        // Routing rule shared by saveBytes, save and load: local SQLite when the authority belongs
        // to this package, provider call otherwise.
        if (isSelf(authority)) {
            return insertBySqlite(authority, schema, key, data);
        } else {
            return insertByProvider(authority, schema, key, data);
        }
    }

    @Override
    public boolean save(String authority, String schema, String key, Bundle bundle) {
        if (isSelf(authority)) {
            return insertComplexBySqlite(authority, schema, key, bundle);
        } else {
            return insertComplexByProvider(authority, schema, key, bundle);
        }
    }

    @Override
    public byte[] load(String authority, String schema, String key) {
        if (isSelf(authority)) {
            return takeBySqlite(authority, schema, key);
        } else {
            return takeByProvider(authority, schema, key);
        }
    }
}
