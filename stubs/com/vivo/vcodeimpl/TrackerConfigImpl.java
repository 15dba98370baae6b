// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): holds the context given at start-up
// and the session timeout (30 minutes).
package com.vivo.vcodeimpl;

import android.content.Context;

public class TrackerConfigImpl {
    private static final TrackerConfigImpl INSTANCE = new TrackerConfigImpl();
    private static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    private Context context;

    private TrackerConfigImpl() {
    }

    public static TrackerConfigImpl getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public long getSessionTimeoutMillis() {
        return SESSION_TIMEOUT_MILLIS;
    }
}
