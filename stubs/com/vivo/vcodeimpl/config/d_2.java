// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use) (obfuscated name kept as the caller
// writes it): the switch of quality reporting, which the server turns on. No server: off.
package com.vivo.vcodeimpl.config;

public class d_2 {

    public static boolean a() {
        return false;
    }
}
