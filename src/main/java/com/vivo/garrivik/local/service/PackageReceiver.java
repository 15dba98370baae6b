/*
 * Keeps app-state records in step with package installs and removals. On a removal it saves a
 * delay event when the app's state is 1. Unless the package is being replaced, a removal also
 * deletes the app's state and settings, marks it in the new-install records and clears caches. An
 * install that is not a replacement updates those records, refreshes app types from the store and
 * clears caches. Every intent with a data URI then posts UsageStatsTask to the thread pool,
 * whatever its action.
 */
package com.vivo.garrivik.local.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;
import app.restrict.TimeManagerServer;

/**
 * 处理应用安装及卸载广播
 */
class PackageReceiver extends BroadcastReceiver {

    final TimeManagerServer manager;
    PackageReceiver(TimeManagerServer manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        String pkgName;
        Uri data = intent.getData();
        if (null != data) {
            pkgName = data.getSchemeSpecificPart();
            // EXTRA_REPLACING is true when the package is being updated; for such remove and add
            // pairs the stored state and settings are kept.
            boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING,
                    false);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                AppState appState = TimeManageDBUtils.queryAppState(manager.context, pkgName);
                if (null != appState) {
                    if (appState.state == 1) {
                        // A delay event with type 2 is written only for state 1, and it is written
                        // even when the package is being replaced.
                        TimeManageDBUtils.saveDelayEvents(context, appState, 2);
                    }
                    GarriVikLogger.info("TimeManagerServer", " ACTION_PACKAGE_REMOVED replaceing pkg : "
                            + isReplacing + " pkg : " + pkgName);
                    if (!isReplacing) {
                        TimeManageDBUtils.deleteOneAppState(manager.context, pkgName);
                    }
                }
                if (!isReplacing) {
                    TimeManageDBUtils.deleteOneAppSettings(context, pkgName);
                }
                if (!isReplacing) {
                    // True marks a removal; the ADDED branch below passes false for the same
                    // record.
                    TimeManageDBUtils.updateNewAppInstall(manager.context, pkgName, true);
                    TimeManagerUtils2.clearCaches();
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                GarriVikLogger.info("TimeManagerServer", " ACTION_PACKAGE_ADDED replaceing pkg : "
                        + isReplacing + " pkg : " + pkgName);
                if (!isReplacing) {
                    TimeManageDBUtils.updateNewAppInstall(manager.context, pkgName, false);
                    TimeManagerUtils2.updateAppTypesFromStore(manager.context);
                    TimeManagerUtils2.clearCaches();
                }
            }
            // Runs for every intent with a data URI, including replacements and unhandled actions.
            ThreadUtils.getThreadPool().post2(new UsageStatsTask(this));
        }
    }
}
