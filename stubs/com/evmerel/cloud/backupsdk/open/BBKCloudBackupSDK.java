// Stand-in for the phone maker's cloud-backup SDK (not served): the phone's cloud-backup service is
// not here, so the registered handler is only kept; nothing backs it up or restores it.
package com.evmerel.cloud.backupsdk.open;

import android.util.Log;

public class BBKCloudBackupSDK {
    private static final BBKCloudBackupSDK INSTANCE = new BBKCloudBackupSDK();

    private IBackupRestoreHandler mHandler;

    public static BBKCloudBackupSDK getInstance() {
        return INSTANCE;
    }

    public void registerDataHandler(IBackupRestoreHandler handler) {
        mHandler = handler;
        Log.i("BBKCloudBackupSDK", "registerDataHandler: cloud backup service not available");
    }

    public IBackupRestoreHandler getDataHandler() {
        return mHandler;
    }
}
