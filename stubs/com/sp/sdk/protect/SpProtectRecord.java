// Stand-in for part of the phone maker's process-protection SDK (com.sp.sdk, not served; it talks to
// the maker's "sps_rms" system service): one process to keep alive (package,
// process name and uid) with the numbers and text the caller passes through to the service.
package com.sp.sdk.protect;

public class SpProtectRecord {
    private final String packageName;
    private final String processName;
    private final int uid;
    private final int userId;
    private final int type;
    private final int pid;
    private final int expire;
    private final String reason;

    public SpProtectRecord(String packageName, String processName, int uid, int userId, int type, int pid,
                           int expire, String reason) {
        this.packageName = packageName;
        this.processName = processName;
        this.uid = uid;
        this.userId = userId;
        this.type = type;
        this.pid = pid;
        this.expire = expire;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "SpProtectRecord{packageName=" + packageName + ", processName=" + processName + ", uid=" + uid
                + ", userId=" + userId + ", type=" + type + ", pid=" + pid + ", expire=" + expire
                + ", reason=" + reason + "}";
    }
}
