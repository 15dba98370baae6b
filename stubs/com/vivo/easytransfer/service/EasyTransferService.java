// Stand-in for the phone maker's phone-clone data transfer SDK (com.vivo.easytransfer, not served; the
// maker's EasyShare app uses it to back up and restore app data). The service the EasyShare app binds to;
// its binder protocol belongs to the maker and is not available here, so binding gives no binder.
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EasyTransferService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
