// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): the event entry point. No event
// is sent anywhere; onSingleEvent answers false (not reported).
package com.vivo.vcode;

import com.vivo.vcode.bean.SingleEvent;

public class Tracker {

    public static boolean onSingleEvent(SingleEvent event) {
        return false;
    }
}
