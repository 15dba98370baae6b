/*
 * Ends this app's own process when a broadcast reports that this package's data was cleared. The
 * package name comes from the intent's data URI and, failing that, from the pkgName extra. Other
 * packages and other actions are ignored.
 */
package com.vivo.garrivik.local.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import app.restrict.TimeManagerServer;

class ClearDataReceiver extends BroadcastReceiver {
    final TimeManagerServer manager;
    ClearDataReceiver(TimeManagerServer manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GarriVikLogger.debug("TimeManagerServer", "mClearDataReceiver= ");
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)
                || "vivo.intent.action.CLEAR_PACKAGE_DATA".equals(action)) {
            Uri data = intent.getData();
            // For a URI such as package:com.example.app the scheme-specific part is
            // com.example.app; a missing URI leaves the name null, so the extra is tried.
            String pkgName = data != null ? data.getSchemeSpecificPart() : null;
            if (TextUtils.isEmpty(pkgName)) {
                // 包名也可能放在 extra 中
                pkgName = intent.getStringExtra("pkgName");
            }
            GarriVikLogger.debug("TimeManagerServer", "mClearDataReceiver= " + pkgName);
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals("com.vivo.garrivik.local")) {
                try {
                    // killProcess on the own pid is followed by System.exit(10) as a second way to
                    // stop; any exception is only logged.
                    Process.killProcess(Process.myPid());
                    System.exit(10);
                } catch (Exception e) {
                    GarriVikLogger.debug("TimeManagerServer", e.getMessage());
                }
            }
        }
    }
}
