/*
 * Resolves a process name from a pid or a package name from a uid, using the system
 * ActivityManager and PackageManager.
 */
package brinotix.ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.List;

import logging.Logger;

public class PackageUtil {
    /**
     * Scans the running app processes for the pid and returns "" when none match. The matching
     * process's name is passed to getApplicationInfo as a package name. If that throws, the
     * exception is logged, the scan continues and the name is not returned.
     */
    public static String getProcessNameForPid(@NonNull Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = manager.getRunningAppProcesses();
        String processName = "";
        PackageManager packageManager = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessList) {
            try {
                if (processInfo.pid == pid) {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA);
                    packageManager.getApplicationLabel(applicationInfo);
                    processName = processInfo.processName;
                    break;
                }
            } catch (Exception e) {
                Logger.warn("PackageUtil", "getPackageNameForPid Exception:" + e);
            }
        }
        return processName;
    }

    public static String getPackageNameForUid(@NonNull Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        // Returns the first package that shares the uid, or null when the platform reports none.
        return packages == null ? null : packages[0];
    }
}
