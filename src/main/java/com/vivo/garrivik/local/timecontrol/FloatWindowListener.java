/*
 * Binder callback for float-window changes that forwards each event to the server's handler as a
 * FloatWindowChangeTask. Handling therefore runs on that handler's thread rather than the binder
 * thread, in the order the events are posted.
 */
package com.vivo.garrivik.local.timecontrol;

import android.view.IVivoFloatWindowListener;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.familycare.local.timecontrol.AppTimeServer;

public class FloatWindowListener extends IVivoFloatWindowListener.Stub {

    final AppTimeServer server;
    public FloatWindowListener(AppTimeServer server) {
        this.server = server;
    }

    @Override
    public void onFloatWindowChanged(String packageName, boolean hasFloatWin) {
        GarriVikLog.verbose("AppTimeServer", "packageName " + packageName + " hasFloatWin " + hasFloatWin);
        server.getHandler().post(new FloatWindowChangeTask(this, hasFloatWin, packageName));
    }
}
