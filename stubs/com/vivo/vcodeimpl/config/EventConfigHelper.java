// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use). The per-event setting comes from the
// server's event configuration, which is not available: null.
package com.vivo.vcodeimpl.config;

public class EventConfigHelper {

    public static String getSct(String moduleId, String eventId) {
        return null;
    }
}
