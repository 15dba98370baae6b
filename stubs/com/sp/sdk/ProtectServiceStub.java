// Stand-in for part of the phone maker's process-protection SDK (com.sp.sdk, not served; it talks to
// the maker's "sps_rms" system service). The service's binder protocol is not available in this
// build, so no binder can be turned into a ProtectService: null (service not available).
package com.sp.sdk;

import android.os.IBinder;

import app.protect.ProtectService;

public class ProtectServiceStub {

    public static ProtectService asInterface(IBinder binder) {
        return null;
    }
}
