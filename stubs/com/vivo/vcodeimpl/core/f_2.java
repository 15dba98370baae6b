// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use) (obfuscated name kept as the caller
// writes it). The id of the SDK's exception event is given by the server configuration, which is
// not available: null, so no exception event is made.
package com.vivo.vcodeimpl.core;

public class f_2 {

    public static String g() {
        return null;
    }
}
