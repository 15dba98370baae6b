/*
 * Context wrapper that puts database files in a fixed directory when a file can be created there,
 * and otherwise in the usual location; it opens databases at the chosen path. getInstance builds
 * one shared wrapper around the application context. Both openOrCreateDatabase overloads go
 * through getDatabasePath, which also records each path it returns in a static field.
 */
package database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import logging.Logger;
import vipc.install.VipcFileUtils;

public final class DatabaseContextWrapper extends ContextWrapper {
    /**
     * Set under the class lock with double-checked locking; volatile so that other threads see a
     * fully built wrapper.
     */
    private static volatile DatabaseContextWrapper instance;
    /**
     * Overwritten by every getDatabasePath call on any instance.
     */
    public static File lastDatabaseFile;

    public DatabaseContextWrapper(Context base) {
        super(base);
    }

    public static DatabaseContextWrapper getInstance(Context context) {
        // Only the first successful call uses its context; later calls return the existing wrapper
        // and ignore the argument, even a null one.
        if (instance == null) {
            synchronized (DatabaseContextWrapper.class) {
                if (instance == null) {
                    if (context == null) {
                        IllegalArgumentException e =
                                new IllegalArgumentException(
                                        "context is null, can't created VipcDatabaseContextWrapper");
                        Logger.error("VipcDatabaseContextWrapper", "invalid context", e);
                        throw e;
                    }
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext == null) {
                        Logger.debug("VipcDatabaseContextWrapper", "fallback to non-application context");
                        applicationContext = context;
                    }
                    instance = new DatabaseContextWrapper(applicationContext);
                }
            }
        }
        return instance;
    }

    @Override
    public File getDatabasePath(String name) {
        Logger.info("VipcDatabaseContextWrapper", "getDatabasePath: name=" + name);
        File dbFile;
        String path = "/data/bbkcore/" + name;
        // The result of creating the full path picks the location; on failure the base context's
        // default database path is used.
        if (VipcFileUtils.createFileForPath(path)) {
            Logger.info("VipcDatabaseContextWrapper", "getDatabasePath: create databases files OK");
            dbFile = new File("/data/bbkcore", name);
        } else {
            Logger.info("VipcDatabaseContextWrapper", "getDatabasePath: create databases files NG");
            dbFile = super.getDatabasePath(name);
        }
        lastDatabaseFile = dbFile;
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {
        Logger.info("VipcDatabaseContextWrapper", "openOrCreateDatabase triggered");
        return openOrCreateDatabase(name, mode, factory, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        Logger.info("VipcDatabaseContextWrapper", "openOrCreateDatabase 2nd triggered");
        File dbFile = getDatabasePath(name);
        // CREATE_IF_NECESSARY is always set. Only the write-ahead-logging and
        // no-localized-collators bits of mode become open flags; other mode bits have no effect
        // here.
        int flags = SQLiteDatabase.CREATE_IF_NECESSARY;
        if ((mode & MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0) {
            flags |= SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;
        }
        if ((mode & MODE_NO_LOCALIZED_COLLATORS) != 0) {
            flags |= SQLiteDatabase.NO_LOCALIZED_COLLATORS;
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), factory, flags, errorHandler);
    }
}
