/*
 * Helpers for the IPC layer. They build content URIs, optionally tagged with the current user id
 * through reflection, and provide argument and thread guards that log and then throw. deleteDbFile
 * removes a database file only when an I/O error marker file exists in the app's files directory,
 * and it uses the two private marker helpers both to decide whether to run and to clear the marker
 * afterwards. Reflection and file failures are logged and swallowed rather than rethrown.
 */
package brinotix.ipc;

import android.content.ContentProvider;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

import app.core.BusConfig;
import logging.Logger;
import authority.AuthorityHelper;

public class BusUtil {
    public static Uri.Builder buildContentUriBuilder(String authority, String first,
        String group) {
        Uri uri = Uri.parse("content://" + authority + "/" + group + "/" + first);
        return uri.buildUpon();
    }

    /**
     * If the marker is present but the database file is missing, this returns early and the marker
     * stays. Once the delete has been attempted, the marker is removed even when delete() returned
     * false, so a failed delete is not retried on a later call.
     */
    public static void deleteDbFile(Context context) {
        boolean hasIoErrorRecord = hasIoErrorRecord(context);
        if (!hasIoErrorRecord) {
            return;
        }

        String dbFileName = AuthorityHelper.getDbFileName(context);
        File dbFile = new File("/data/bbkcore", dbFileName);
        if (!dbFile.exists()) {
            Logger.info("BusUtil", "dbFile " + dbFileName + " not exists");
            return;
        }

        try {
            boolean deleteSuccess = dbFile.delete();
            Logger.info("BusUtil", "delete dbFile success?" + deleteSuccess);
            deleteIoErrorRecord(context);
        } catch (Exception e) {
            Logger.error("BusUtil", "delete dbFile error" + e.getMessage());
        }
    }

    /**
     * The tag is both logged and used as the exception message.
     */
    public static void checkNotNull(Object value, String tag) {

        if (value == null) {
            Logger.error("BusUtil", "checkNull--" + tag);
            throw new NullPointerException(tag);
        }

    }

    /**
     * An empty string fails the same way as null, and both raise NullPointerException.
     */
    public static void checkNotEmpty(String value, String tag) {

        if (TextUtils.isEmpty(value)) {
            Logger.error("BusUtil", "checkString--" + tag);
            throw new NullPointerException(tag);
        }

    }

    /**
     * This throws only on the main looper's thread. A worker thread with no looper passes, because
     * myLooper() is null there.
     */
    public static void checkNotMainThread(String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.info("BusUtil", "checkThread " + tag);
            throw new IllegalStateException(tag);
        }

    }

    /**
     * The random UUID text is appended directly, with no separator.
     */
    public static String withRandomSuffix(String value) {
        return value + UUID.randomUUID();
    }

    public static Uri buildUserUri(String authority, String paths) {
        return addUserIdToUri(Uri.parse("content://" + authority + "/" + paths));
    }

    private static boolean hasIoErrorRecord(Context context) {
        File file = new File(context.getFilesDir(), "vipc_io_error_record.txt");
        return file.exists();
    }

    private static void deleteIoErrorRecord(Context context) {
        File ioErrorRecordFile = new File(context.getFilesDir(), "vipc_io_error_record.txt");
        if (ioErrorRecordFile.exists()) {
            try {
                boolean deleteSuccess = ioErrorRecordFile.delete();
                Logger.info("BusUtil", "delete io error record File success?" + deleteSuccess);
            } catch (Exception e) {
                Logger.info("BusUtil",
                    "delete io error record File error " + e.getMessage());
            }
        }
    }

    /**
     * This calls the hidden static ContentProvider.maybeAddUserId with the user id read from the
     * configured context through Context.getUserId. Any reflection failure, including a null
     * context, is logged and the input URI is returned unchanged.
     */
    public static Uri addUserIdToUri(Uri uri) {
        try {
            Method method = ContentProvider.class
                .getMethod("maybeAddUserId", Uri.class, int.class);
            return (Uri) method.invoke(null, uri,
                (int) (Integer) Context.class.getMethod("getUserId").
                    invoke(BusConfig.getContext()));
        } catch (Exception e) {
            Logger.error("BusUtil", "maybeAddUserId" + e.getMessage());
        }
        return uri;
    }

    /**
     * Returns "" rather than null when the context is missing or getPackageName throws.
     */
    public static String getPackageName2() {
        String pkgName = null;
        try {
            pkgName = BusConfig.getContext().getPackageName();
        } catch (Exception e) {
            Logger.errorWithCause("BusUtil", "pkgName() fail!", e);
        }
        return pkgName == null ? "" : pkgName;
    }


}
