// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): process and log checks.
// isAIEMainProcess tells whether the current process is the app's main process (named after the
// package); the phone maker's VLog system is not present, so isSupportVlog is false.
package com.vivo.vcodecommon;

import android.app.Application;
import android.content.Context;

public class SystemUtil {

    public static boolean isAIEMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static boolean isSupportVlog() {
        return false;
    }
}
