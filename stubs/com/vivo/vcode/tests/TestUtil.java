// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): the SDK's test switches, which are
// off in this build.
package com.vivo.vcode.tests;

public class TestUtil {

    public static boolean isInnerTestMode() {
        return false;
    }

    public static boolean isLogSensitiveTestMode() {
        return false;
    }
}
