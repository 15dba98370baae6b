/*
 * Base for checking a list of SpProtectRecord entries against a caller identified by uid, pid and
 * name. Subclasses implement the two abstract checks. The two concrete methods fill in the current
 * process's uid and pid and the name from SuperSdk.getProcessName, and checkRecords passes false
 * as isProtect.
 */
package app.protect;

import android.os.Process;

import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

public abstract class ProtectRecordChecker {
    public abstract boolean checkProtect(boolean isProtect, int callerUid, int callerPid, String callerPkgName, List<SpProtectRecord> list);

    public abstract boolean checkProtectRecords(int callerUid, int callerPid, String callerPkgName, List<SpProtectRecord> list);

    public boolean checkRecords(List<SpProtectRecord> protectRecords) {
        return checkProtect(false, Process.myUid(), Process.myPid(), SuperSdk.getInstance().getProcessName(), protectRecords);
    }

    public boolean checkCurrentRecords(List<SpProtectRecord> protectRecords) {
        return checkProtectRecords(Process.myUid(), Process.myPid(), SuperSdk.getInstance().getProcessName(), protectRecords);
    }
}
