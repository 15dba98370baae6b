// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): whether SDK debug logging is on
// (the "VCode" tag loggable at DEBUG level).
package com.vivo.vcodecommon.logcat;

import android.util.Log;

public class LogCtrl {

    public static boolean isLogEnabled() {
        return Log.isLoggable("VCode", Log.DEBUG);
    }
}
