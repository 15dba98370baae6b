package com.vivo.garrivik.local.utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes cursors and streams, logging instead of throwing.
 */
public final class IOUtils {
    private static final String TAG = "IOUtils";

    private IOUtils() {
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            GarriVikLog.error(TAG, "close " + e.getMessage());
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    public static void closeOutputStream(OutputStream outputStream) {
        closeQuietly(outputStream);
    }
}
