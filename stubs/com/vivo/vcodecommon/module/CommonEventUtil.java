// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use). The extra value that goes with an
// exception event comes from the server's event configuration, which is not available: null.
package com.vivo.vcodecommon.module;

public class CommonEventUtil {

    public static String getExceptionEventId(String eventId) {
        return null;
    }
}
