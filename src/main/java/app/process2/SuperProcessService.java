/*
 * Service contract for adding or removing one caller's protection records, each call returning
 * whether the service accepted the change.
 */
package app.process2;

import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;

import java.util.List;

public interface SuperProcessService {

    boolean registerCallerProtect(SpCallerRecord callerRecord, List<SpProtectRecord> list);

    boolean unregisterCallerProtect(SpCallerRecord callerRecord, List<SpProtectRecord> list);
}
