// Stand-in for the phone maker's cloud-backup SDK (not served): one file attached to a module's
// backup.
package com.evmerel.cloud.backupsdk.commondatabean.data;

public class AttachmentInfo {
}
