// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): start-up of the SDK. It only keeps
// the context for TrackerConfigImpl; no identifier is read and nothing is reported.
package com.vivo.vcode;

import android.content.Context;

import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.identifier.IIdentifier;

public class TrackerConfig {

    public static void init(Context context, boolean debug, IIdentifier identifier, boolean enable) {
        TrackerConfigImpl.getInstance().setContext(context);
    }
}
