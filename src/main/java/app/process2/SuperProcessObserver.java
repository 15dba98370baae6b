/*
 * Registers and unregisters a caller's protection records with a remote process service, and
 * mirrors successful changes into the shared SpProtectRecordRegistry singleton. Both overrides
 * fetch the service from SpServiceClient on each call, wrap the caller's uid, pid and package name
 * in an SpCallerRecord, and return the service's answer. If no service is available or the call
 * throws, they return false, and the registry is touched only after the service reports success.
 */
package app.process2;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.SpProtectRecordRegistry;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

import app.log2.AppLog;
import app.protect.ProtectRecordChecker;
import app.protect.SpServiceClient;

public class SuperProcessObserver extends ProtectRecordChecker {
    @Override
    public boolean checkProtect(boolean isProtect, int callerUid, int callerPid, String callerPkgName, List<SpProtectRecord> list) {
        SuperProcessService superProcessService = SpServiceClient.getInstance().getPowerService();
        if (superProcessService == null) {
            AppLog.error("Cannot not get Super Process Service");
            return false;
        }
        boolean result = false;
        try {
            result = superProcessService.registerCallerProtect(new SpCallerRecord(callerUid, callerPid, callerPkgName), list);
            // The registry gains the records only when the service accepted them and isProtect is
            // false. With isProtect true, a successful call returns true but adds nothing locally.
            if (!isProtect && result) {
                SpProtectRecordRegistry.getInstance().addRecords(list);
            }
        } catch (Exception e) {
            // An exception leaves result at its last value. It stays false if
            // registerCallerProtect threw, but stays true if only addRecords threw.
            AppLog.errorWithThrowable("registerProcessObserver failed!", e);
        }
        return result;
    }

    @Override
    public boolean checkProtectRecords(int callerUid, int callerPid, String callerPkgName, List<SpProtectRecord> list) {
        SuperProcessService superProcessService = SpServiceClient.getInstance().getPowerService();
        if (superProcessService == null) {
            AppLog.error("Cannot not get Super Process Service");
            return false;
        }
        boolean result = false;
        try {
            result = superProcessService.unregisterCallerProtect(new SpCallerRecord(callerUid, callerPid, callerPkgName), list);
            // Records leave the local registry only after the service confirms the unregister, so
            // a refused or failed call keeps them listed.
            if (result) {
                SpProtectRecordRegistry.getInstance().removeRecords(list);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("registerProcessObserver failed!", e);
        }
        return result;
    }
}
