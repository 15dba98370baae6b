/*
 * Keeps a content-provider table of per-package records (package name, app name, installStatus,
 * uploadStatus, unInstallTime) in step with the package names from
 * AccountConstants.getNeedStatApps, and serves reads of that table. Writes either mark single or
 * batched packages with installStatus 1 and a network timestamp, insert fresh installStatus 0 rows
 * after deleting old rows for the same packages, or set uploadStatus to 1 on the rows. Reads go
 * through queryRecords, which maps cursor rows to InstallUninstallRecord objects, and
 * queryInstalledRecordMap feeds a static in-memory cache that holds only installStatus 1 rows.
 * syncRecordsInBackground ties these together on a pool thread: insert, mark, refresh the cache,
 * then push app settings. Exceptions raised inside the provider calls are logged and become zero,
 * empty or no-op results rather than being thrown.
 */
package com.vivo.garrivik.local.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.InstallUninstallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class AppInstallUtil {
    /**
     * Shared, thread-safe cache keyed by package name, holding only rows with installStatus 1 as
     * loaded by queryInstalledRecordMap; it stays empty until getRecordMap(true) runs, and
     * getRecordMap hands out this same instance, so callers see later refreshes.
     */
    private static final ConcurrentHashMap<String, InstallUninstallRecord> recordCache = new ConcurrentHashMap<>();
    /**
     * 单件卸载并记录未上传
     */
    public static void markAppUninstalled(Context context, String packageName) {
        // Does nothing on an overseas ROM or for a null or empty package name, so no row is
        // touched in those cases.
        if (DeviceUtils.isOverseasRom()) return;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();

        try {
            String selection = "packageName = ? ";
            final String[] selectionArgs = new String[]{String.valueOf(packageName)};
            ContentValues values = new ContentValues();
            // installStatus 1 with uploadStatus 0 marks the row as removed and not yet reported;
            // the network timestamp is what getRecentUninstalledRecords later compares against the
            // start of today.
            values.put("installStatus", 1);
            values.put("uploadStatus", 0);
            values.put("unInstallTime", TimeUtils.getNetworkTimeMillis());
            // Only an existing row for the package is changed; if none exists, the update affects
            // zero rows and nothing is created.
            resolver.update(ProviderUris.INSTALL_UNINSTALL_RECORD_URI, values, selection, selectionArgs);
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "alterAppUninstall Exception: " + e.getMessage());
        }
    }

    /**
     * 将所有未上传的标记为已上传
     */
    public static void markAllUploaded() {
        Context context = CommonAppFeature.getInstance();
        if (DeviceUtils.isOverseasRom()) return;
        ContentResolver resolver = context.getContentResolver();
        try {
            final ContentValues values = new ContentValues();
            values.put("uploadStatus", 1);
            // 使用 ProviderUris 中定义的 URI
            Uri uri = ProviderUris.INSTALL_UNINSTALL_RECORD_URI;
            // A null selection and null args match every row in the table, so all records become
            // uploadStatus 1, not just those currently at 0.
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "alterAppUploadStatus Exception: " + e.getMessage());
        }
    }

    /**
     * 批量卸载并记录未上传
     */
    public static int markAppsUninstalled(List<String> packageNames) {
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            return 0;
        }
        int updatedRows = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            final ContentValues values = new ContentValues();
            values.put("installStatus", 1);
            values.put("uploadStatus", 0);
            values.put("unInstallTime", TimeUtils.getNetworkTimeMillis());
            // Builds one ? per package so the names are bound as arguments; for [a, b, c] the
            // selection becomes packageName IN (?,?,?) with args {a, b, c}.
            String[] args = packageNames.toArray(new String[packageNames.size()]);
            String placeholders = String.join(",", Collections.nCopies(args.length, "?"));
            // Returns the provider's count of changed rows; a null list or any provider exception
            // leaves updatedRows at 0, and packages without a row are skipped without notice.
            updatedRows = resolver.update(ProviderUris.INSTALL_UNINSTALL_RECORD_URI, values, "packageName IN (" + placeholders + ")", args);
            LogUtils2.verbose("AppInstallUtil", "burkAlterAppUnstall : " + updatedRows);
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "burkAlterAppUnstall Exception: " + e.getMessage());
        }
        return updatedRows;
    }

    /**
     * 批量插入已安装应用
     */
    public static int insertRecords(List<InstallUninstallRecord> recordList) {
        Context context = CommonAppFeature.getInstance();
        // A missing context or a null or empty list returns 0 before any delete or insert.
        if (context == null || recordList == null || recordList.size()<=0) return 0;

        int count = recordList.size();
        int value = 0;
        List<String> installPkgs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        try {
            final ContentValues[] valuesArr = new ContentValues[count];
            for (int i = 0; i < count; i++) {
                InstallUninstallRecord record = recordList.get(i);
                if (record == null) continue;
                valuesArr[i] = new ContentValues();
                valuesArr[i].put("packageName", record.getPackageName());
                valuesArr[i].put("appName", record.getAppName());
                valuesArr[i].put("installStatus", record.getInstallStatus());
                valuesArr[i].put("uploadStatus", record.getUploadStatus());
                // unInstallTime is always written as 0 here, whatever the record holds.
                valuesArr[i].put("unInstallTime", 0);
                installPkgs.add(record.getPackageName());
            }
            // Deleting every existing row for these packages before bulkInsert makes the pair act
            // as a replace, so each package ends up with only the freshly inserted row; running
            // the delete after the insert would remove the new rows too.
            deleteRecords(context, installPkgs);
            // The returned value is the provider's inserted-row count; it stays 0 if the delete
            // step or the insert throws.
            value = resolver.bulkInsert(ProviderUris.INSTALL_UNINSTALL_RECORD_URI, valuesArr);
            LogUtils2.verbose("AppInstallUtil", "burkInsertAppWidgetRelateTable apps: " + "notifyChange row:" + value);
        } catch(Exception e){
            LogUtils2.error("AppInstallUtil", "Exception: " + e.getMessage());
        }
        return value;
    }

    /**
     * 批量删除
     */
    public static int deleteRecords(Context context, List<String> packageNames) {
        int deletedRows = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] args = packageNames.toArray(new String[packageNames.size()]);
            String placeholders = String.join(",", Collections.nCopies(args.length, "?"));
            // Uses the same IN (?,?,...) pattern as markAppsUninstalled; a null context or list
            // also lands in the catch, and any failure returns 0.
            deletedRows = resolver.delete(ProviderUris.INSTALL_UNINSTALL_RECORD_URI, "packageName IN (" + placeholders + ")", args);
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "deleteInstallUninstallRecordByPkgList Exception: " + e.getMessage());
        }
        return deletedRows;
    }

    public static int getNotUploadCount() {
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            return 0;
        }

        int size = 0;
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            String selection = "uploadStatus = ? ";
            // Counts rows whose uploadStatus is 0, as written by the mark and insert methods and
            // not yet cleared by markAllUploaded; the null projection asks for all columns, but
            // only the row count is used.
            final String[] selectionArgs = new String[]{String.valueOf(0)};
            cursor = resolver.query(
                    ProviderUris.INSTALL_UNINSTALL_RECORD_URI,
                    null,
                    selection,
                    selectionArgs,
                    null);
            if (cursor != null) {
                size = cursor.getCount();
            }

            LogUtils2.verbose("AppInstallUtil", "getNotUploadCount resultList.size() = " + size);
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "queryInstallUninstallRecords Exception: " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor even when the query or the count throws.
            CursorCloseUtils.closeCursor(cursor);
        }
        return size;
    }

    /**
     * Without forceRefresh this makes no provider call and just returns the cache; with it, the
     * cache is rebuilt from queryInstalledRecordMap. Either way the live cache is returned, not a
     * copy.
     */
    public static Map<String, InstallUninstallRecord> getRecordMap(boolean forceRefresh) {
        if (forceRefresh) {
            // New entries are added before stale ones are removed, so a concurrent reader never
            // sees a still-current entry go missing during a refresh.
            Map<String, InstallUninstallRecord> fresh = queryInstalledRecordMap();
            recordCache.putAll(fresh);
            // retainAll on the key-set view removes the matching map entries, which drops packages
            // absent from the fresh result.
            recordCache.keySet().retainAll(fresh.keySet());
        }
        return recordCache;
    }

    public static String getAppName(String packageName) {
        InstallUninstallRecord record = getRecordMap(false).get(packageName);
        // Reads the cache only, so a package that a forced refresh has not loaded, or whose row
        // has installStatus 0, yields an empty string rather than null.
        return record != null ? record.getAppName() : "";
    }

    /**
     * 同步所有数据
     */
    public static void syncRecordsInBackground() {
        BackgroundExecutor.getPool().execute(new Runnable() {
            @Override
            public void run() {
                CommonAppFeature context = CommonAppFeature.getInstance();
                // uninstalled starts as the package names of rows with installStatus 0, as
                // returned by getUninstalledPackageNames.
                Set<String> uninstalled = getUninstalledPackageNames();
                List<String> installedList = new ArrayList<>(AccountConstants.getNeedStatApps(context));
                // installedList keeps only stat-list packages that have no installStatus 0 row
                // yet; these are the ones that get new rows below.
                installedList.removeAll(uninstalled);
                // After this, uninstalled holds packages with an installStatus 0 row that are no
                // longer in the stat list, and they are marked installStatus 1 below. Example:
                // rows {a, b} and stat list {b, c} give installedList [c] and uninstalled {a}.
                uninstalled.removeAll(new ArrayList<>(AccountConstants.getNeedStatApps(context)));
                List<InstallUninstallRecord> installRecords = new ArrayList<>();
                for(String pkgName: installedList) {
                    String appName = AccountConstants.getAppLabelCompat(CommonAppFeature.getInstance(), pkgName);
                    // Packages whose label lookup gives null or empty are skipped and get no row
                    // in this pass.
                    if (TextUtils.isEmpty(appName)) {
                        continue;
                    }
                    InstallUninstallRecord newRecord = new InstallUninstallRecord();
                    newRecord.setPackageName(pkgName);
                    newRecord.setAppName(appName);
                    newRecord.setInstallStatus(0);
                    newRecord.setUploadStatus(0);
                    newRecord.setUninstallTime(0L);
                    installRecords.add(newRecord);
                }
                // A package in installedList that already has an installStatus 1 row gets that row
                // replaced by an installStatus 0 row through insertRecords' delete-then-insert.
                // The insert and mark steps act on disjoint package sets.
                insertRecords(installRecords);
                markAppsUninstalled(uninstalled.stream().collect(Collectors.toList()));
                // Refreshing the cache after both writes makes getRecordMap reflect the new
                // installStatus 1 rows.
                getRecordMap(true);
                // Passes every value currently in AppSettingsManager's settings map to
                // updateAppSettings after the records are synced.
                AppSettingsManager.updateAppSettings(context, AppSettingsManager.getAppSettingsMap().values().stream().collect(Collectors.toList()));
            }
        });
    }

    public static boolean isPackageRecorded(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return false;
        // Consults only the cache, so it reports false until a forced refresh has loaded an
        // installStatus 1 row for the package.
        if (AppInstallUtil.getRecordMap(false).containsKey(pkgName)) {
            return true;
        }
        return false;
    }


    /**
     * 查询所有未卸载的应用
     */
    public static List<InstallUninstallRecord> getUninstalledRecords() {
        String selection = "installStatus = ?";
        String[] selectionArgs = new String[]{ String.valueOf(0) };
        // Selects rows with installStatus 0, the value written by insertRecords and
        // saveOrUpdateRecord; no ordering is requested.
        return queryRecords(selection, null, selectionArgs);
    }
    public static Set<String> getUninstalledPackageNames() {
        List<InstallUninstallRecord> records = getUninstalledRecords();
        // Returns an immutable empty set when nothing matches; otherwise the names are collected
        // with Collectors.toSet, so duplicate package rows collapse to one name.
        if (records == null || records.isEmpty()) return Collections.emptySet();
        return records.stream().map(InstallUninstallRecord::getPackageName).collect(Collectors.toSet());
    }
    public static List<InstallUninstallRecord> queryRecords(String selection, String order, String[] args) {
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            // No context gives an immutable empty list; otherwise a new list is returned, which
            // can be partial if reading the cursor throws midway, since the catch keeps what was
            // already added.
            return Collections.emptyList();
        }
        Cursor cursor = null;
        List<InstallUninstallRecord> resultList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        try {
            String[] projection = new String[]{
                    "packageName",
                    "appName",
                    "installStatus",
                    "uploadStatus",
                    "unInstallTime"
            };

            cursor = resolver.query(
                    ProviderUris.INSTALL_UNINSTALL_RECORD_URI,
                    projection,
                    selection,
                    args,
                    order);

            if (cursor != null) {
                int packageNameIdx = cursor.getColumnIndex("packageName");
                int appNameIdx = cursor.getColumnIndex("appName");
                int installStatusIdx = cursor.getColumnIndex("installStatus");
                int uploadStatusIdx = cursor.getColumnIndex("uploadStatus");
                int unistallTimeIdx = cursor.getColumnIndex("unInstallTime");

                while (cursor.moveToNext()) {
                    InstallUninstallRecord record = new InstallUninstallRecord();
                    record.setPackageName(cursor.getString(packageNameIdx));
                    record.setAppName(cursor.getString(appNameIdx));
                    record.setInstallStatus(cursor.getInt(installStatusIdx));
                    record.setUploadStatus(cursor.getInt(uploadStatusIdx));
                    record.setUninstallTime(cursor.getLong(unistallTimeIdx));
                    resultList.add(record);
                }
            }
            LogUtils2.verbose("AppInstallUtil", "queryInstallUninstallRecords resultList.size() = " + resultList.size());
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "queryInstallUninstallRecords Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
        return resultList;
    }

    public static Set<String> getRecentUninstalledPackageNames() {
        List<InstallUninstallRecord> records = getRecentUninstalledRecords();
        if (records == null || records.isEmpty()) return Collections.emptySet();
        return records.stream().map(InstallUninstallRecord::getPackageName).collect(Collectors.toSet());
    }

    public static List<InstallUninstallRecord> getRecentUninstalledRecords() {
        String selection = "unInstallTime >= ? " + " and installStatus = " + " ? ";
        // The lower bound is TimeUtils.getStartOfDay applied to network time, so only rows marked
        // removed since that point qualify, and they come back oldest first.
        long time = TimeUtils.getStartOfDay(TimeUtils.getNetworkTimeMillis());
        String[] selectionArgs = new String[]{
                String.valueOf(time),
                "1",
        };
        return AppInstallUtil.queryRecords(selection, "unInstallTime" + " ASC", selectionArgs);
    }

    public static Map<String, InstallUninstallRecord> queryInstalledRecordMap() {
        Map<String, InstallUninstallRecord> recordsMap = new HashMap<>();
        if (CommonAppFeature.getInstance() == null) {
            return recordsMap;
        }
        String selection = "installStatus = ?";
        String[] selectionArgs = new String[]{ String.valueOf(1) };
        // Rows come back in ascending unInstallTime, so when a package has several rows, put keeps
        // the one with the latest time.
        List<InstallUninstallRecord> resultList = AppInstallUtil.queryRecords(selection, "unInstallTime" + " ASC", selectionArgs);
        if (resultList != null && !resultList.isEmpty()) {
            for (InstallUninstallRecord record : resultList) {
                recordsMap.put(record.getPackageName(), record);
            }
        }
        return recordsMap;
    }

    public static void saveOrUpdateRecord(Context context, String packageName, String appName) {
        // Returns without writing on an overseas ROM or when the package name or app name is null
        // or empty.
        if (DeviceUtils.isOverseasRom()) return;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            return;
        }

        InstallUninstallRecord updateRecord = new InstallUninstallRecord();
        updateRecord.setPackageName(packageName);
        updateRecord.setAppName(appName);
        updateRecord.setInstallStatus(0);
        updateRecord.setUninstallTime(TimeUtils.getNetworkTimeMillis());
        updateRecord.setUploadStatus(0);

        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            String selection = "packageName = ? ";
            final String[] selectionArgs = new String[]{String.valueOf(updateRecord.getPackageName())};

            String[] projection = new String[] { "_id" };

            // Fetches _id only to learn whether a row for the package exists; the row count then
            // picks update or insert.
            cursor = resolver.query(
                    ProviderUris.INSTALL_UNINSTALL_RECORD_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);
            // A null cursor means neither the update nor the insert happens.
            if (cursor != null) {
                ContentValues values = new ContentValues();
                values.put("packageName", updateRecord.getPackageName());
                values.put("appName", updateRecord.getAppName());
                values.put("installStatus", updateRecord.getInstallStatus());
                values.put("uploadStatus", updateRecord.getUploadStatus());
                // The written row is reset to installStatus 0, uploadStatus 0 and unInstallTime 0,
                // whichever branch runs.
                values.put("unInstallTime", 0);

                if (cursor.getCount() > 0) {
                    resolver.update(ProviderUris.INSTALL_UNINSTALL_RECORD_URI,
                            values,
                            selection,
                            selectionArgs);
                } else {
                    resolver.insert(ProviderUris.INSTALL_UNINSTALL_RECORD_URI, values);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("AppInstallUtil", "saveOrUpdateRemindTimeDatas Exception: " + e.getMessage());
        } finally {
            CursorCloseUtils.closeCursor(cursor);
        }
    }

    public static Map<String, InstallUninstallRecord> getInstallRecords(boolean forceRefresh) {
        // Same result as getRecordMap, including the live cache reference.
        return getRecordMap(forceRefresh);
    }

    /** Brings the install records in line with the installed apps, in the background. */
    public static void checkInstalledApps() {
        // Returns at once, while the sync runs on a BackgroundExecutor pool thread.
        syncRecordsInBackground();
    }
}
