/*
 * Closes cursors and streams, logging any close failure instead of passing it on.
 */
package com.vivo.garrivik.local.utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CursorCloseUtils {

    public static void closeCursor(Cursor cursor){
        // A null cursor fails instanceof and is skipped by the else-if, so null is accepted.
        // closeQuietly catches only IOException, so runtime exceptions from close propagate there,
        // while the else branch catches every Exception.
        if(cursor instanceof Closeable) {
            closeQuietly((Closeable) cursor);
        }else if(cursor != null){
            try {
                cursor.close();
            }catch(Exception e){
                LogUtils2.error("IOUtils","Exception: " + e.getMessage());
            }
        }
    }

    public static void closeQuietly(final Closeable closeable){
            if(closeable != null){
                try{
                    closeable.close();
                }catch (IOException e){
                    LogUtils2.error("IOUtils","IOException: "+ e.getMessage());
                }
            }
    }

    public static void closeInputStream(final InputStream inputStream){
        closeQuietly(inputStream);
    }

    public static void closeOutputStream(final OutputStream outputStream){
        closeQuietly(outputStream);
    }
}
