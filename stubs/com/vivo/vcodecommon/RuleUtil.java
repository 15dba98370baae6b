// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): builds the log tag of an SDK class.
package com.vivo.vcodecommon;

public class RuleUtil {

    public static String genTag(String name) {
        return "VCode_" + name;
    }
}
