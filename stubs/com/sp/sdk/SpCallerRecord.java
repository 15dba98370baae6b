// Stand-in for part of the phone maker's process-protection SDK (com.sp.sdk, not served; it talks to
// the maker's "sps_rms" system service): who asks for protection (uid, pid and
// package of the caller).
package com.sp.sdk;

public class SpCallerRecord {
    private final int uid;
    private final int pid;
    private final String packageName;

    public SpCallerRecord(int uid, int pid, String packageName) {
        this.uid = uid;
        this.pid = pid;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "SpCallerRecord{uid=" + uid + ", pid=" + pid + ", packageName=" + packageName + "}";
    }
}
