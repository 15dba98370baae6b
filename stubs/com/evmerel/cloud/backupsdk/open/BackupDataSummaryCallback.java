// Stand-in for the phone maker's cloud-backup SDK (not served): the summary of a module's backup.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

public interface BackupDataSummaryCallback {
    void onDataSummaryFinish(DataSummaryInfo summaryInfo);
}
