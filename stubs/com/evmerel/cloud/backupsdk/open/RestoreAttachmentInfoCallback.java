// Stand-in for the phone maker's cloud-backup SDK (not served): the attachments a module downloads.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface RestoreAttachmentInfoCallback {
    void onAttachmentInfoFinish(List<AttachmentInfo> attachments);
}
