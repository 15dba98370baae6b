// Stand-in for the phone maker's cloud-backup SDK (not served): how a backup step ended.
package com.evmerel.cloud.backupsdk.open;

public interface ResultCallBack {
    void onFinish(int result);
}
