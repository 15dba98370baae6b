// Stand-in for part of the phone maker's process-protection SDK (com.sp.sdk, not served; it talks to
// the maker's "sps_rms" system service): the protect records this process has
// had accepted by the service.
package com.sp.sdk;

import com.sp.sdk.protect.SpProtectRecord;

import java.util.ArrayList;
import java.util.List;

public class SpProtectRecordRegistry {
    private static final SpProtectRecordRegistry INSTANCE = new SpProtectRecordRegistry();

    private final List<SpProtectRecord> records = new ArrayList<>();

    private SpProtectRecordRegistry() {
    }

    public static SpProtectRecordRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addRecords(List<SpProtectRecord> list) {
        if (list != null) {
            records.addAll(list);
        }
    }

    public synchronized void removeRecords(List<SpProtectRecord> list) {
        if (list != null) {
            records.removeAll(list);
        }
    }
}
