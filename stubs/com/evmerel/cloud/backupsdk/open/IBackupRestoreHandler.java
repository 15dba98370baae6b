// Stand-in for the phone maker's cloud-backup SDK (not served): what the cloud-backup service asks
// of the app's module: its data, in and out.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

import java.io.IOException;
import java.util.List;

public interface IBackupRestoreHandler {
    void onGetConfigForBackup(BackupConfigCallback configCallback);

    void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback summaryCallback);

    void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback attachmentInfoCallback);

    void onInitBackup(int moduleId, ResultCallBack resultCallBack);

    int onBackup(int moduleId, byte[] buff) throws IOException;

    void onGetConfigForRestore(int moduleId, DataSummaryInfo dataSummaryInfo, RestoreConfigCallback configCallback);

    void onGetDownloadAttachmentInRestore(int moduleId, List<AttachmentInfo> attachments,
            RestoreAttachmentInfoCallback attachmentInfoCallback);

    void onInitRestore(int moduleId, ResultCallBack resultCallBack);

    void onRestore(int moduleId, byte[] buff, int begin, int len);

    void onDataWriteAfterRestore(int moduleId, ResultCallBack resultCallBack);
}
