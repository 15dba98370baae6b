// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use) (obfuscated name kept as the caller
// writes it): the task that sends the quality report. There is no server to send to, so running it
// only logs why it was started.
package com.vivo.vcodeimpl.core;

import android.util.Log;

public class d_2 implements Runnable {
    private final String reason;

    public d_2(String reason) {
        this.reason = reason;
    }

    @Override
    public void run() {
        Log.i("VCode_QualityReport", "quality report not available, reason=" + reason);
    }
}
