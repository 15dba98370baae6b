// Stand-in for the phone maker's cloud-backup SDK (not served): the attachments a module uploads.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface BackupAttachmentInfoCallback {
    void onAttachmentFinish(List<AttachmentInfo> attachments);
}
