/*
 * Serves a SQLite database with a "register" table and a "notification" table to other apps
 * through the ContentProvider API. Two update-only routes pass live-data fetch requests and events
 * to LiveDataManager, and call() forwards to a Storage picked by its args string. onCreate must
 * run first: it sets up Logger and AuthorityHelper from a signature, fills the shared static
 * UriMatcher from the resulting authority, gets the DatabaseHelper and loads the whitelist. call,
 * delete, insert, query and update all begin with checkProviderPermission. After a write changes
 * rows, the provider builds a change URI from the request's query parameters and posts it through
 * BusConfig.notifyChange2.
 */
package com.vivo.vipc.producer.provider;

import app.core.BusConfig;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vipc.common.database.tables.RegisterTable;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.internal.livedata.FetchRequest;
import com.vivo.vipc.internal.livedata.LiveDataManager;

import authority.AuthorityHelper;
import database.DatabaseHelper;
import signature.VipcSignatureProvider;
import log.Logger;
import provider.notification.NotificationTable;
import brinotix.ipc.PackageUtil;
import signature.SignatureUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Routes each URI through uriMatcher codes 1 to 7 (register, register/#, notification,
 * notification/#, fetchlive_data, notification/count, send_vipc_event). The protected members let
 * a subclass change how module notify URIs are built and react to notification changes.
 */
public class VipcProvider extends ContentProvider {
    private static final String TAG = "VipcProvider";

    /**
     * Static and so shared by every instance; created empty in the static block and filled by
     * initUriMatcher. A URI that matches no pattern returns UriMatcher.NO_MATCH, which no switch
     * case handles, so the operation ends with its default 0 or null result.
     */
    protected static final UriMatcher uriMatcher;
    /**
     * Set in onCreate from the DatabaseHelper singleton; every CRUD method dereferences it, so
     * they depend on onCreate having run.
     */
    protected DatabaseHelper dbHelper = null;

    /**
     * Raw "whitelistapp" property text, split on each check by isInWhiteList; stays null when the
     * asset is missing or unreadable, and then only the signature match can admit a caller.
     */
    private String whiteListApp = null;

    /**
     * Counts notification inserts so the expiry sweep runs only on every 100th one instead of on
     * each insert.
     */
    private int expireCheckCounter = 0;

    /**
     * Called before each notification insert. Calls 1 to 99 only increment the counter and return.
     * The 100th call resets it to 0 and deletes notification rows with type 2 whose expired_time
     * is earlier than the current time in milliseconds.
     */
    private void checkExpireNotifications(SQLiteDatabase db) {
        expireCheckCounter++;
        // 只有达到一定的检查次数，才进行一次处理
        if ((expireCheckCounter % 100) != 0) {
            return;
        }
        expireCheckCounter = 0;
        long currentTimeMillis = System.currentTimeMillis();
        String where = "type=2 and expired_time < " + currentTimeMillis;
        int count = 0;
        // A failed sweep is logged and swallowed, so the insert that triggered it still goes
        // ahead.
        try {
            count = db.delete("notification",
                    where, null);
            Logger.info(TAG, "checkExpireNotifications ,count=" + count + ", spend time="
                    + (System.currentTimeMillis() - currentTimeMillis));
        }
        catch (Exception e) {
            Logger.warn(TAG, e.getMessage());
        }
    }

    /**
     * Decides access for the current binder caller. It resolves the caller's package name, then
     * admits it if its signature equals the signature of com.android.settings or if the name is in
     * the asset whitelist. It is not called from onCreate or getType.
     */
    private boolean checkProviderPermission() {
        // Until BusConfig is initialized there is nothing to check against, so every caller is let
        // through.
        if (!BusConfig.isInitialized()) {
            return true;
        }
        final Context context = getContext();
        String callingPackage = getCallingPackage();
        //如果callingPackageName为null,更换方式去获取
        if (TextUtils.isEmpty(callingPackage)) {
            // getCallingPackage can be empty, so the package is looked up from the binder caller's
            // uid instead.
            int uid = Binder.getCallingUid();
            callingPackage = PackageUtil.getPackageNameForUid(context, uid);

            // UID 1000 is the Android system UID, which many packages share, so a name looked up
            // from it does not identify the caller; in that case, or when the lookup fails, the
            // process name of the calling pid is used.
            if (TextUtils.isEmpty(callingPackage) || uid == 1000) {
                callingPackage = PackageUtil.getProcessNameForPid(context, Binder.getCallingPid());
            }
        }

        //读取系统签名和包签名信息
        String vivoSettingsSignature = SignatureUtil.getSignature(context, "com.android.settings");
        // The same package name is the one later matched against the whitelist, so a process name
        // from the fallback must be listed exactly as the process reports it.
        String callingAppSignature = SignatureUtil.getSignature(context, callingPackage);

        //签名信息匹配或调用方在白名单中时，返回true
        if (TextUtils.equals(vivoSettingsSignature, callingAppSignature)) {
            Logger.debug(TAG, "checkProviderPermission Signature " + vivoSettingsSignature + " match!!!");
            return true;
        } else if (isInWhiteList(callingPackage)) {
            Logger.debug(TAG, "checkProviderPermission whitelist contains " + callingPackage + "!!!");
            return true;
        } else {
            Logger.debug(TAG, "checkProviderPermission false!!! vivoSignature=" + vivoSettingsSignature
                    + ", callingAppSignature=" + callingAppSignature + ", callingPackageName=" + callingPackage);
            return false;
        }
    }

    /**
     * Splits the whitelist on any run of characters other than letters, digits, underscore, dot
     * and colon, then looks for an exact match. For example "com.a.b, com.c.d:remote" yields
     * "com.a.b" and "com.c.d:remote", so a process name with a colon suffix can be listed. A
     * prefix or case difference does not match.
     */
    private boolean isInWhiteList(String packageName) {
        if (whiteListApp == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (String entry : whiteListApp.split("[^A-Za-z0-9_.:]+")) {
            if (entry.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the caller's selection with an extra clause, such as an _id filter. "pkg=?" and
     * "_id=7" give "pkg=? AND _id=7". An empty selection gives "_id=7" alone, and an empty extra
     * clause leaves the selection unchanged.
     */
    protected static String joinSelection(String selection, String selectionWhere) {
        String where = selection;
        if (TextUtils.isEmpty(selection)) {
            where = selectionWhere;
        } else if (!TextUtils.isEmpty(selectionWhere)) {
            where = selection + " AND " + selectionWhere;
        }
        return where;
    }

    /**
     * Used twice in onCreate: to initialise Logger and to initialise AuthorityHelper, which must
     * happen before the matcher is built.
     */
    private String getVipcSignature() {
        return VipcSignatureProvider.getSignature(getContext());
    }

    /**
     * Loads whitelist.properties from the app's assets and keeps its "whitelistapp" value. Any
     * failure is only logged, leaving whiteListApp null so that no package is whitelisted. The
     * stream is closed in finally on every path.
     */
    private void initWhiteList(){
        InputStream inputStream = null;
        Properties properties = new Properties();
        try {
            inputStream = getContext().getAssets().open("whitelist.properties");
            if(inputStream != null){
                properties.load(inputStream);
                whiteListApp = properties.getProperty("whitelistapp");
            }
            Logger.debug(TAG, "initWhiteList mWhiteListApp=" + whiteListApp);
        }catch (Exception e){
            Logger.error(TAG, "initWhiteList Exception " + e);
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                }catch (IOException e){
                    Logger.error(TAG, "initWhiteList close Exception " + e);
                }
            }
        }
    }

    /**
     * The args string selects a Storage from BusConfig; the method name and extras are then passed
     * to it after the permission check.
     */
    @Override
    public Bundle call(String method, String args, Bundle extras) {
        Storage storage = BusConfig.getStorage(args);
        if (!checkProviderPermission()) {
            Logger.error(TAG, "call permission denied");
            return null;
        }

        if (storage != null) {
            // Setting this class's loader lets Parcelable values in the extras bundle be
            // unmarshalled with classes this provider can see.
            if (extras != null) {
                extras.setClassLoader(VipcProvider.class.getClassLoader());
            }
            return storage.call(method, extras);
        } else {
            Logger.error(TAG, "call Storage==null method=" + method + ", arg=" + args);
            // With no Storage for the args, the base ContentProvider.call is used, which returns
            // null.
            return super.call(method, args, extras);
        }
    }

    /**
     * Returns the number of deleted rows, or 0 when permission is denied, the database cannot be
     * opened, the URI does not match or the delete throws. Change notifications are sent only when
     * at least one row was removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.debug(TAG, "delete uri=" + uri + ", selection=" + selection + ", selectionArgs=" + Arrays.toString(selectionArgs));
        if (!checkProviderPermission()) {
            Logger.error(TAG, "delete permission denied");
            return 0;
        }

        //获取数据库操作句柄SQLiteDatabase
        SQLiteDatabase db = null;
        // Opening the database can throw; the error is logged and the null check below turns it
        // into a result of 0.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger.error(TAG, "delete getWritableDatabase exception " + e.getMessage());
        }
        if (db == null) {
            return 0;
        }
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1: // URL_REGISTER
                try {
                    count = db.delete("register", selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "delete SQLiteException " + e.getMessage());
                }
                Logger.debug(TAG, " delete URL_REGISTER count=" + count);

                // Listeners are told only about real changes; a delete that matched nothing posts
                // no notification.
                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");

                    Uri notifyUri = RegisterTable.getTableUri();
                    // Source type and package are forwarded only as a pair. For example type "t"
                    // and package "p" give the register table URI with dbver=3, arg_source_type=t
                    // and arg_pkg_name=p; if either is missing, the bare table URI is posted.
                    if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(pkgName)) {
                        notifyUri = RegisterTable.getTableUri().buildUpon()
                                .appendQueryParameter("dbver", "3")
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .build();
                    }
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    Logger.debug(TAG, "delete type=" + sourceType + ", pkgName=" + pkgName + ", notify uri=" + notifyUri);
                }
                break;

            case 2: // URL_REGISTER_ID
                // For register/7 with selection "pkg=?" the final where clause is "pkg=? AND
                // _id=7", so the caller's selection can only narrow the single-row delete.
                String finalWhere = joinSelection(selection, "_id=" + uri.getLastPathSegment());
                try {
                    count = db.delete("register", finalWhere, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "delete SQLiteException " + e.getMessage());
                }
                Logger.debug(TAG, " delete URL_REGISTER_ID count=" + count);

                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");

                    Uri notifyUri = RegisterTable.getTableUri();
                    if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(pkgName)) {
                        // The notify URI keeps the row id as a path segment, so observers can tell
                        // which register row changed.
                        notifyUri = RegisterTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment())
                                .appendQueryParameter("dbver", "3")
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .build();
                    } else {
                        notifyUri = RegisterTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment())
                                .build();
                    }
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    Logger.debug(TAG, "delete type=" + sourceType + ", pkgName=" + pkgName + ", notify uri=" + notifyUri);
                }
                break;

            case 3: // URL_NOTIFICATION
                try {
                    count = db.delete("notification", selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "delete SQLiteException " + e.getMessage());
                }
                Logger.debug(TAG, " delete URL_NOTIFICATION count=" + count);

                if (count > 0) {
                    // A module path in arg_module_path lets the change be posted on a
                    // module-specific URI instead of the whole notification table URI.
                    Uri.Builder builder = getNotificationModuleUriBuilder(uri);
                    if (builder != null) {
                        builder.appendQueryParameter("arg_trigger_action", "delete")
                                .appendQueryParameter("dbver", "3");
                        Uri newModulePathUri = builder.build();
                        BusConfig.notifyChange2(getContext(), newModulePathUri);
                        Logger.debug(TAG, "delete notify newModulePathUri=" + newModulePathUri);
                    } else {
                        // Without a module builder, the change is posted on the notification table
                        // URI, tagged with the delete action.
                        Uri notifyUri = NotificationTable.getTableUri().buildUpon()
                                .appendQueryParameter("arg_trigger_action", "delete")
                                .appendQueryParameter("dbver", "3")
                                .build();
                        BusConfig.notifyChange2(getContext(), notifyUri);
                        Logger.debug(TAG, "delete notify table uri=" + notifyUri);
                    }
                }
                break;

            case 4: // URL_NOTIFICATION_ID
                String new_where_id = joinSelection(selection, "_id=" + uri.getLastPathSegment());
                try {
                    count = db.delete("notification", new_where_id, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "delete SQLiteException " + e.getMessage());
                }
                Logger.debug(TAG, " delete URL_NOTIFICATION_ID count=" + count + ", finalSelection=" + new_where_id);

                if (count > 0) {
                    Uri.Builder builder = getNotificationModuleUriBuilder(uri);
                    if (builder != null) {
                        // The # in the matched pattern means the last path segment holds only
                        // digits, so it is parsed as the row id appended to the module URI.
                        builder = ContentUris.appendId(builder, Long.parseLong(uri.getLastPathSegment()));
                    } else {
                        builder = NotificationTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment());
                        Logger.debug(TAG, "update notify table uri with id");
                    }
                    builder = builder.appendQueryParameter("arg_trigger_action", "delete");
                    // Live-data requests get their action, schema and cmd copied onto the notify
                    // URI so listeners can tie the change to the live-data exchange.
                    String livedataAction = uri.getQueryParameter("arg_livedata_action");
                    if (!TextUtils.isEmpty(livedataAction)) {
                        builder = builder.appendQueryParameter("arg_livedata_action", livedataAction);

                        String schema = uri.getQueryParameter("schema");
                        if (TextUtils.isEmpty(schema)) {
                            break;
                        }
                        builder = builder.appendQueryParameter("schema", schema);

                        String cmd = uri.getQueryParameter("cmd");
                        builder = builder.appendQueryParameter("cmd", cmd);
                    }
                    // dbver is appended last, after the optional live-data parameters, on both the
                    // module and the table branch.
                    builder = builder.appendQueryParameter("dbver", "3");
                    Uri notifyUri = builder.build();
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    // Besides the broadcast, the protected hook gets the same URI; the base
                    // version only logs it.
                    onNotificationNotify("delete", notifyUri);
                }
                break;
        }
        if (count > 0) {
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Reads arg_module_path from the request and asks NotificationTable for a builder for it.
     * Callers treat a null result as "no module" and fall back to the table URI. Protected so a
     * subclass can supply its own module URI.
     */
    protected Uri.Builder getNotificationModuleUriBuilder(Uri uri) {
        String modulePath = uri.getQueryParameter("arg_module_path");
        Logger.debug(TAG, "getNotificationTableModuleNotifyUriBuilder modulePath=" + modulePath);
        return NotificationTable.buildModulePathUri(modulePath);
    }

    /**
     * Registers the seven route codes that the CRUD switches use under the authority from
     * AuthorityHelper, so it has to run after AuthorityHelper.init. With an empty authority
     * nothing is registered and every URI falls through to the default results.
     */
    protected void initUriMatcher() {
        //基于权限字符串构建UriMatcher，当调用match以后，能在URL具体匹配地址
        if (!TextUtils.isEmpty(AuthorityHelper.AUTHORITY)) {
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "register", 1);
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "register/#", 2);
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "notification", 3);
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "notification/#", 4);
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "fetchlive_data", 5);

            // notification/# accepts only digit segments, so notification/count gets code 6
            // instead of being read as a row id.
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "notification/count", 6);
            uriMatcher.addURI(AuthorityHelper.AUTHORITY, "send_vipc_event", 7);
        }
    }

    /**
     * Every URI returns null; no MIME type is reported.
     */
    @Override
    public String getType(Uri uri) {
        Logger.debug(TAG, "getType uri=" + uri);
        return null;
    }

    /**
     * Called after a notification insert or a single-row delete or update is broadcast; the base
     * version only logs.
     */
    protected void onNotificationNotify(String action, Uri uri) {
        Logger.warn(TAG, "onNotificationNotify action=" + action + ", uri=" + uri);
    }

    /**
     * Returns the new row's URI, or null when permission is denied, the URI does not match or the
     * insert fails. Unlike delete, an exception from getWritableDatabase is not caught here and
     * reaches the caller.
     */
    @Override
    public Uri insert(Uri uri, ContentValues cvs) {
        Logger.debug(TAG, "insert uri=" + uri + ", values={" + cvs + "}");
        if (!checkProviderPermission()) {
            Logger.error(TAG, "insert permission denied");
            return null;
        }

        //获取数据库操作句柄SQLiteDatabase
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // -1 marks "nothing inserted"; it stays so when insertOrThrow fails, and the row > 0
        // checks then skip notification and return null.
        long row = -1;

        Uri insUri = null;
        switch (uriMatcher.match(uri)) {
            case 1: // URL_REGISTER
            // An id in the path is ignored: register and register/# both insert a new row with the
            // given values.
            case 2: // URL_REGISTER_ID
                try {
                    row = db.insertOrThrow("register", null, cvs);
                } catch (Exception e) {
                    Logger.logException(TAG, "insert SQLException URL_REGISTER inserting " + row, e);
                }
                Logger.debug(TAG, "insert URL_REGISTER row=" + row);
                if (row > 0) {
                    // With row 12 the result starts as the register table URI ending in /12, then
                    // gains arg_source_type, arg_pkg_name and dbver when both source type and
                    // package are present. This same URI is both posted and returned.
                    insUri = ContentUris.withAppendedId(RegisterTable.getTableUri(), row);
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");

                    if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(pkgName)) {
                        insUri = insUri.buildUpon()
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .appendQueryParameter("dbver", "3")
                                .build();
                    }

                    BusConfig.notifyChange2(getContext(), insUri);
                    Logger.debug(TAG, "insert type=" + sourceType + ", pkgName=" + pkgName + ", notify returnUri=" + insUri);
                }
                break;

            case 3: // URL_NOTIFICATION
            case 4: // URL_NOTIFICATION_ID
                // The periodic expiry sweep runs before the new row is written, so the new row is
                // never removed by this sweep.
                checkExpireNotifications(db);
                try {
                    row = db.insertOrThrow("notification", null, cvs);
                } catch (Exception e) {
                    Logger.logException(TAG, "insert SQLException URL_NOTIFICATION inserting " + row, e);
                }
                Logger.debug(TAG, "insert URL_NOTIFICATION row=" + row);
                if (row > 0) {
                    // The returned URI is the notification table URI plus the row id, carrying
                    // arg_livedata_action when the request had one.
                    insUri = NotificationTable.getTableUri();
                    String livedataAction = uri.getQueryParameter("arg_livedata_action");
                    if (!TextUtils.isEmpty(livedataAction)) {
                        insUri = insUri.buildUpon().appendPath(String.valueOf(row))
                                .appendQueryParameter("arg_livedata_action", livedataAction)
                                .build();
                    } else {
                        insUri = insUri.buildUpon().appendPath(String.valueOf(row)).build();
                    }
                    Logger.debug(TAG, "insert returnUri=" + insUri);
                    Uri.Builder builder = getNotificationModuleUriBuilder(uri);
                    Uri.Builder notifyBuilder;
                    if (builder != null) {
                        // The notify URI differs from the returned URI: with a module path it is
                        // the module URI plus the row id, and both branches add dbver and the
                        // insert trigger action.
                        notifyBuilder = ContentUris.appendId(builder, row).appendQueryParameter("dbver", "3")
                                .appendQueryParameter("arg_trigger_action", "insert");
                    } else {
                        notifyBuilder = insUri.buildUpon().appendQueryParameter("arg_trigger_action", "insert")
                                .appendQueryParameter("dbver", "3");
                    }

                    // The request's fetchId is copied onto the notify URI so a listener can match
                    // the inserted row to its fetch request.
                    String fetchId = uri.getQueryParameter("fetchId");
                    if (!TextUtils.isEmpty(fetchId)) {
                        notifyBuilder.appendQueryParameter("fetchId", fetchId);
                    }
                    Uri notifyUri = notifyBuilder.build();
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    onNotificationNotify("insert", notifyUri);
                }
                break;
        }
        if (row > 0) {
            return insUri;
        } else {
            return null;
        }
    }

    /**
     * Order matters: Logger and AuthorityHelper are initialised from the signature first, because
     * initUriMatcher reads the authority. Then come the database helper and the whitelist that the
     * CRUD methods and permission check rely on. Always reports success.
     */
    @Override
    public boolean onCreate() {
        Logger.init(getVipcSignature());
        Logger.debug(TAG, "onCreate");

        //这里AUTHORITY是权限字符串常量
        AuthorityHelper.init(getVipcSignature());
        //基于权限字符串构建UriMatcher，当调用match以后，能在URL具体匹配地址
        initUriMatcher();
        dbHelper = DatabaseHelper.getInstance(getContext());

        //读取白名单文件
        initWhiteList();

        return true;
    }

    /**
     * The permission check and the whole query run inside one try, so any exception, including a
     * failed database open, is logged and returned as null instead of reaching the caller.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Logger.debug(TAG, "query uri=" + uri + ", projection=" + Arrays.toString(projection) + ", selection=" + selection
                + ", selectionArgs=" + Arrays.toString(selectionArgs) + ", sortOrder = " + sortOrder);
        try{
            if (!checkProviderPermission()) {
                Logger.error(TAG, "query permission denied");
                return null;
            }

            //获取数据库操作句柄SQLiteDatabase
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            // Strict mode makes SQLiteQueryBuilder check the caller's selection when it builds the
            // query.
            builder.setStrict(true);
            String selectionWhere = selection;

            switch (uriMatcher.match(uri)) {
                case 1: // URL_REGISTER
                    builder.setTables("register");
                    break;

                case 2: // URL_REGISTER_ID
                    builder.setTables("register");
                    // The builder ANDs this id clause with the caller's selection, so register/7
                    // returns at most row 7.
                    builder.appendWhere("_id=" + uri.getLastPathSegment());
                    break;

                case 3: // URL_NOTIFICATION
                    builder.setTables("notification");
                    break;

                case 4: // URL_NOTIFICATION_ID
                    builder.setTables("notification");
                    builder.appendWhere("_id=" + uri.getLastPathSegment());
                    break;

                // Returns a one-row cursor with the count instead of rows. For example selection
                // "col=?" with args ["x"] runs "select count(_id) from notification where col=?",
                // and an empty selection counts every notification row.
                case 6:{ // URL_NOTIFICATION_COUNT
                    String where = "";
                    if (!TextUtils.isEmpty(selection)) {
                        where = " where " + selection;
                    }
                    String countQueryString = "select count(_id) from notification" + where;
                    return db.rawQuery(countQueryString, selectionArgs);
                }
            }
            // The query_limit parameter is passed straight through as the LIMIT clause; when it is
            // absent the value is null and no limit is applied.
            String queryLimit = uri.getQueryParameter("query_limit");
            return builder.query(db, projection, selectionWhere, selectionArgs, null, null, sortOrder, queryLimit);
        } catch (Exception ex) {
            Logger.logException(TAG, "query invoked exception ", ex);
            return null;
        }
    }

    /**
     * For table routes, returns the number of updated rows and posts change notifications as
     * delete does. Codes 5 and 7 parse the URI's query parameters instead, return 1 when
     * LiveDataManager accepts the request or event, and return 0 otherwise.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Logger.debug(TAG, "update uri=" + uri + ", values=" + values + ", selection=" + selection + ", selectionArgs=" + Arrays.toString(selectionArgs));
        if (!checkProviderPermission()) {
            Logger.error(TAG, "update permission denied");
            return 0;
        }

        //获取数据库操作句柄SQLiteDatabase
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            // cmd and fetchId must parse as numbers, and bizId (used as the schema) and
            // fromPkgName must be non-empty; any failure returns 0 before a request is created.
            case 5: // URL_FETCG_LIVE_DATA
                String schema = uri.getQueryParameter("bizId");
                String cmdString = uri.getQueryParameter("cmd");
                String fromPkgName = uri.getQueryParameter("fromPkgName");
                String fetchIdString = uri.getQueryParameter("fetchId");
                Logger.debug(TAG, "update URL_FETCG_LIVE_DATA schema=" + schema + ", cmd=" + cmdString + ", fromPkgName="
                        + fromPkgName + ", fetchId=" + fetchIdString);
                int cmd = 0;
                try{
                    cmd = Integer.parseInt(cmdString);
                }catch (Exception e){
                    Logger.warn(TAG, "update error cmdString=" + cmdString);
                    return 0;
                }

                long fetchId = 0;
                try{
                    fetchId = Long.parseLong(fetchIdString);
                }catch (Exception e){
                    Logger.warn(TAG, "update error fetchIdString=" + fetchIdString);
                    return 0;
                }

                if(TextUtils.isEmpty(schema)){
                    Logger.warn(TAG, "update error schema ");
                    return 0;
                }

                if(TextUtils.isEmpty(fromPkgName)){
                    Logger.warn(TAG, "update error fromPkgNmae");
                    return 0;
                }

                // begin() runs before the request is handed to LiveDataManager. When the manager
                // declines it, end() closes the request, and the break leads to a return value of
                // 0.
                FetchRequest fetchRequest = FetchRequest.create(fetchId, schema, cmd, fromPkgName, values);
                fetchRequest.begin();
                if(LiveDataManager.getInstance().onFetchRequest(getContext(), fetchRequest)){
                    return 1;
                }else{
                    fetchRequest.end();
                    Logger.warn(TAG, "update URL_FETCG_LIVE_DATA error fetchId=" + fetchIdString);
                }
                break;
            // The same validation as code 5 minus fetchId, plus a required non-empty event;
            // nothing is written to the database on this route.
            case 7:{ // URL_VIPC_EVENT
                String schema1 = uri.getQueryParameter("bizId");
                String cmdString1 = uri.getQueryParameter("cmd");
                String fromPkgName1 = uri.getQueryParameter("fromPkgName");
                String event = uri.getQueryParameter("event");
                Logger.debug(TAG, "update URL_VIPC_EVENT schema=" + schema1 + ", cmd=" + cmdString1 + ", fromPkgName="
                        + fromPkgName1 + ", event=" + event);
                int cmd1 = 0;
                try{
                    cmd1 = Integer.parseInt(cmdString1);
                }catch (Exception e){
                    Logger.warn(TAG, "update error cmd=" + cmdString1);
                    return 0;
                }

                if(TextUtils.isEmpty(schema1)){
                    Logger.warn(TAG, "update error schema");
                    return 0;
                }

                if(TextUtils.isEmpty(fromPkgName1)){
                    Logger.warn(TAG, "update error fromPkgNmae");
                    return 0;
                }

                if(TextUtils.isEmpty(event)){
                    Logger.warn(TAG, "update error event");
                    return 0;
                }

                if(LiveDataManager.getInstance().onReceiveEvent(getContext(), fromPkgName1,
                        schema1, cmd1, event, values)){
                    return 1;
                }else{
                    return 0;
                }
            }
            case 1: // URL_REGISTER
                try {
                    // The caller's selection is used as given, so an empty selection updates every
                    // register row.
                    count = db.update("register", values, selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update Exception URL_REGISTER " + e.getMessage());
                }
                Logger.debug(TAG, " update URL_REGISTER count=" + count);

                // Source type and package are forwarded as a pair, as in delete; an update that
                // changed no rows posts nothing.
                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");

                    Uri notifyUri = RegisterTable.getTableUri();
                    if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(pkgName)) {
                        notifyUri = RegisterTable.getTableUri().buildUpon()
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .appendQueryParameter("dbver", "3")
                                .build();
                    }
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    Logger.debug(TAG, "update type=" + sourceType + ", pkgName=" + pkgName + ", notify uri=" + notifyUri);
                }
                break;

            case 2: // URL_REGISTER_ID
                // register/7 with selection "pkg=?" updates only where "pkg=? AND _id=7".
                String new_selection = joinSelection(selection, "_id=" + uri.getLastPathSegment());
                try {
                    count = db.update("register", values, new_selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update SQLiteException URL_REGISTER_ID:" + e.getMessage());
                }
                Logger.debug(TAG, " update URL_REGISTER_ID count=" + count);

                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");

                    Uri notifyUri = RegisterTable.getTableUri();
                    if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(pkgName)) {
                        notifyUri = RegisterTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment())
                                .appendQueryParameter("dbver", "3")
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .build();
                    } else {
                        notifyUri = RegisterTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment())
                                .build();
                    }
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    Logger.debug(TAG, "update type=" + sourceType + ", pkgName=" + pkgName + ", notify uri=" + notifyUri);
                }
                break;

            case 3: // URL_NOTIFICATION
                try {
                    count = db.update("notification", values, selection, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update SQLiteException URL_NOTIFICATION " + e.getMessage());
                }
                Logger.debug(TAG, " update URL_NOTIFICATION count=" + count);

                // As in delete, a module path selects the module URI and otherwise the
                // notification table URI is posted; both carry the update trigger action and
                // dbver.
                if (count > 0) {
                    Uri.Builder builder = getNotificationModuleUriBuilder(uri);
                    Uri notifyUri;
                    if (builder != null) {
                        notifyUri = builder.appendQueryParameter("arg_trigger_action", "update")
                                    .appendQueryParameter("dbver", "3")
                                    .build();

                        BusConfig.notifyChange2(getContext(), notifyUri);
                        Logger.debug(TAG, "update notify newModulePathUri=" + notifyUri);
                    } else {
                        notifyUri = NotificationTable.getTableUri().buildUpon()
                                .appendQueryParameter("arg_trigger_action", "update")
                                .appendQueryParameter("dbver", "3")
                                .build();
                        BusConfig.notifyChange2(getContext(), notifyUri);
                        Logger.debug(TAG, "update notify table uri=" + notifyUri);
                    }
                }
                break;

            case 4: // URL_NOTIFICATION_ID
                // The id from the path is ANDed with the caller's selection, so at most that one
                // notification row is updated.
                String new_where_id = joinSelection(selection, "_id=" + uri.getLastPathSegment());
                try {
                    count = db.update("notification", values, new_where_id, selectionArgs);
                } catch (Exception e) {
                    Logger.error(TAG, "update SQLiteException URL_NOTIFICATION_ID " + e.getMessage());
                }
                Logger.debug(TAG, " update URL_NOTIFICATION_ID count=" + count);

                // Unlike the delete path, only arg_livedata_action is copied here; schema and cmd
                // are not added to the update notification.
                if (count > 0) {
                    Uri.Builder builder = getNotificationModuleUriBuilder(uri);
                    if (builder != null) {
                        Logger.debug(TAG, "update notify table uri without Id");
                        builder = ContentUris.appendId(builder, Long.parseLong(uri.getLastPathSegment()));
                    } else {
                        Logger.debug(TAG, "update notify table uri with id");
                        builder = NotificationTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment());
                    }
                    builder = builder.appendQueryParameter("arg_trigger_action", "update");
                    String livedataAction = uri.getQueryParameter("arg_livedata_action");
                    if (!TextUtils.isEmpty(livedataAction)) {
                        builder.appendQueryParameter("arg_livedata_action", livedataAction);
                    }
                    builder = builder.appendQueryParameter("dbver", "3");
                    Uri notifyUri = builder.build();
                    BusConfig.notifyChange2(getContext(), notifyUri);
                    // The hook gets the same URI that was broadcast, tagged with the update
                    // action.
                    onNotificationNotify("update", notifyUri);
                }
                break;
        }
        if (count > 0) {
            return count;
        } else {
            return 0;
        }
    }

    static {
        //构建URL匹配器
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

}
