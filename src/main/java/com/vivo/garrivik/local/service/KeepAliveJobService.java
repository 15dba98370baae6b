/*
 * Job service that, on each job start, registers the app's own package with the SuperSdk protect
 * checker. The first run initialises the SDK and records success in a static flag, so later runs
 * skip init and go straight to building and checking a record. createProtectRecord reads the
 * package's ApplicationInfo to fill the record. The record is kept in a static list that
 * getProtectRecords exposes. The job finishes on the calling thread and asks for no reschedule.
 */
package com.vivo.garrivik.local.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.protect.SuperSdk;

import com.sp.sdk.protect.SpProtectRecord;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.ArrayList;
import java.util.List;

public class KeepAliveJobService extends JobService {

    /**
     * Shared by all instances and returned as the live list by getProtectRecords. Each check
     * clears it and adds one record, so it holds a single entry right after a check.
     */
    private static final List<SpProtectRecord> protectRecords = new ArrayList<>();

    /**
     * Static, so one successful init holds for the whole process and not just for this job
     * instance.
     */
    private static boolean superSdkInited = false;

    public static List<SpProtectRecord> getProtectRecords() {
        return protectRecords;
    }

    private void addProtectRecord() {
        GarriVikLog.verbose("FCL.KeepAliveJobService", "addProtectRecord isSuperProcessInited = " + superSdkInited);
        // Once init has succeeded, a null protect checker makes the call return without building
        // or checking a record.
        if (this.superSdkInited) {
            if (SuperSdk.getInstance().getProtectChecker() != null) {
                SpProtectRecord record = createProtectRecord("com.vivo.garrivik.local", 0);
                List<SpProtectRecord> list = protectRecords;
                list.clear();
                list.add(record);
                SuperSdk.getInstance().getProtectChecker().checkRecords(list);
                return;
            }
            return;
        }
        int superSdkInitCode = SuperSdk.getInstance().init(CommonAppFeature.getInstance());
        // Codes 0 and 5 both count as success. Any other code leaves the flag false, so the next
        // job start tries init again.
        if (superSdkInitCode == 0 || superSdkInitCode == 5) {
            GarriVikLog.verbose("FCL.KeepAliveJobService", "super sdk init success code: " + superSdkInitCode);
            this.superSdkInited = true;
            if (SuperSdk.getInstance().getProtectChecker() != null) {
                SpProtectRecord record = createProtectRecord("com.vivo.garrivik.local", 0);
                List<SpProtectRecord> list = protectRecords;
                list.clear();
                list.add(record);
                SuperSdk.getInstance().getProtectChecker().checkRecords(list);
                return;
            }
            return;
        }
        GarriVikLog.verbose("FCL.KeepAliveJobService", "super sdk init failed code: " + superSdkInitCode);
        this.superSdkInited = false;
    }

    /**
     * Returns null when the package lookup fails. With processUid 0 and a non-null package name,
     * the record takes the package name, process name and uid from the looked-up ApplicationInfo.
     */
    public SpProtectRecord createProtectRecord(String packageName, int processUid) {
        ApplicationInfo protectInfo = null;
        PackageManager pm = CommonAppFeature.getInstance().getPackageManager();
        try {
            // GET_META_DATA also loads the metaData bundle into the returned info. A missing
            // package is logged and leaves protectInfo null.
            protectInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            GarriVikLog.logInfo("FCL.KeepAliveJobService", "protect info: " + e.getMessage());
        }
        SpProtectRecord record = null;
        if (protectInfo != null) {
            GarriVikLog.logInfo("FCL.KeepAliveJobService", "protect info: " + protectInfo.packageName);
            if (processUid == 0 && protectInfo.packageName != null) {
                record = new SpProtectRecord(protectInfo.packageName, protectInfo.processName, protectInfo.uid, 0, 2, -1, -1, null);
            }
            GarriVikLog.logInfo("FCL.KeepAliveJobService", "protect record: " + record.toString());
        }
        return record;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        addProtectRecord();
        // Returning false tells the scheduler the work finished on this thread, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to reschedule the job if it is stopped early.
        return false;
    }
}
