/*
 * Exposes the notification database through a content provider. A static UriMatcher maps each
 * incoming uri to a numeric code, and each CRUD method switches on that code to pick a table in
 * the database opened by the helper created in onCreate. Query reads the notification table, the
 * pending_intent table or the view_notification view. A notification uri ending in a row id
 * narrows the query to that row. Insert writes to either table and returns the new row's uri,
 * while delete and update act on the notification table.
 */
package com.vivo.garrivik.local.notification;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.garrivik.local.utils.LogUtils2;

public class NotificationProvider extends ContentProvider {

    /**
     * The codes are 1 for the notification table, 2 for one notification row by numeric id, 3 for
     * the pending_intent table, 4 for one pending_intent row and 5 for view_notification. An
     * unmatched uri gives NO_MATCH (-1), which each switch below sends to its default or, in
     * getType, to a null result.
     */
    private static UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.vivo.garrivik.local.notification", "notification", 1);
        uriMatcher.addURI("com.vivo.garrivik.local.notification", "notification/#", 2);
        uriMatcher.addURI("com.vivo.garrivik.local.notification", "pending_intent", 3);
        uriMatcher.addURI("com.vivo.garrivik.local.notification", "pending_intent/#", 4);
        uriMatcher.addURI("com.vivo.garrivik.local.notification", "view_notification", 5);
    }

    /**
     * Set in onCreate, which the system calls before the query, insert, update, delete and getType
     * methods, so those methods use it without a null check.
     */
    private NotificationDbHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogUtils2.verbose("NotificationProvider", "delete: " + uri);
        int rows = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only code 1 deletes. Any other uri, including a notification uri with a row id, leaves
        // the database untouched and reports 0 rows.
        switch (uriMatcher.match(uri)) {
            case 1:
                rows = db.delete("notification", selection, selectionArgs);
                break;
            default:
                break;
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        // Gives a directory MIME type for the two table uris and null for every other code,
        // including the single-row uris.
        switch(uriMatcher.match(uri)) {
            case 1:
                result = "vnd.android.cursor.dir/vnd.com.vivo.garrivik.local.notification.notification";
                break;
            case 3:
                result = "vnd.android.cursor.dir/vnd.com.vivo.garrivik.local.notification.pending_intent";
                break;
        }
        return result;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(uriMatcher.match(uri)) {
            case 1:
                long id = db.insert("notification", null, values);
                // db.insert returns the new row id, or -1 when the insert fails, so a failure
                // yields a uri ending in -1 rather than a null result.
                result = Uri.withAppendedPath(NotificationDbHelper.NotificationTable.contentUri, String.valueOf(id));
                break;
            case 3:
                long pendingIntentId = db.insert("pending_intent", null, values);
                result = Uri.parse("content://com.vivo.garrivik.local.notification/pending_intent/" + pendingIntentId);
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new NotificationDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = db.query("notification", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // The # pattern only matches a numeric last segment, so parseId reads the row id
                // from it.
                long id = ContentUris.parseId(uri);
                if (id != -1) {
                    // Merges the caller's filter with the row id. Example: a uri ending in
                    // notification/7 with selection "state=?" and args {"1"} becomes "(state=?)
                    // AND _id=?" with args {"1", "7"}. The parentheses keep an OR inside the
                    // caller's selection from escaping the id test.
                    if (TextUtils.isEmpty(selection)) {
                        selection = "_id=?";
                    } else {
                        selection = "(" + selection + ")" + " AND " + "_id=?";
                    }
                    if (selectionArgs == null || selectionArgs.length == 0) {
                        selectionArgs = new String[] { String.valueOf(id) };
                    } else {
                        // Copies the caller's args and appends the id last, so it lines up with
                        // the trailing _id=? placeholder.
                        String[] temp = new String[selectionArgs.length + 1];
                        System.arraycopy(selectionArgs, 0, temp, 0, selectionArgs.length);
                        temp[selectionArgs.length] = String.valueOf(id);
                        selectionArgs = temp;
                    }
                }
                cursor = db.query("notification", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 3:
                cursor = db.query("pending_intent", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 5:
                cursor = db.query("view_notification", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LogUtils2.verbose("NotificationProvider", "update: " + uri);
        int rows = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // As in delete, only code 1 updates. Other uris change nothing and return 0.
        switch (uriMatcher.match(uri)) {
            case 1:
                rows = db.update("notification", values, selection, selectionArgs);
                break;
            default:
                break;
        }
        return rows;
    }
}
