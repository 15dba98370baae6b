/*
 * Delayed task run on the server handler after a managed package shows a float window and is not
 * over its limit. It re-reads the top packages when it runs rather than when it is posted. It
 * starts float timing only if the window was not already counted, the package is not on top, and
 * it is not already float-timed. If the package was being timed as playing music, the music record
 * is closed (value 0, type 3) before the float start (value 1, type 2) is recorded, so the two
 * timings do not overlap.
 */
package com.vivo.garrivik.local.timecontrol;

import app.timemanager.AppSettingsManager;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.Set;
import com.vivo.familycare.local.timecontrol.AppTimeServer;

/**
 * hasFloatWin 分支
 */
class FloatAppEnterTask implements Runnable {

    final FloatWindowChangeTask changeTask;
    final boolean alreadyShown;
    FloatAppEnterTask(FloatWindowChangeTask changeTask, boolean alreadyShown) {
        this.changeTask = changeTask;
        this.alreadyShown = alreadyShown;
    }

    @Override
    public void run() {
        Set<String> topPkgSet = TimeManagerUtils.collectTopPackages(changeTask.listener.server.mContext, true, false);
        GarriVikLog.error("AppTimeServer", "topAppPkgSet " + topPkgSet);
        // All three checks must pass. For example, a package that is also among the top packages
        // gets no float timing here, and neither does a second show event for the same package.
        if (!this.alreadyShown && !topPkgSet.contains(changeTask.packageName) && !changeTask.listener.server.mCurrentFloatAppTimePkgSet.contains(changeTask.packageName)) {
            changeTask.listener.server.mCurrentFloatAppTimePkgSet.add(changeTask.packageName);
            if (changeTask.listener.server.mCurrentPlayMusicTimePkgSet.contains(changeTask.packageName)) {
                changeTask.listener.server.mCurrentPlayMusicTimePkgSet.remove(changeTask.packageName);
                AppSettingsManager.recordUsageEvent(changeTask.listener.server.mContext, changeTask.packageName, 0, TimeManagerDateUtils.getTodayDate(), 3);
            }
            AppSettingsManager.recordUsageEvent(changeTask.listener.server.mContext, changeTask.packageName, 1, TimeManagerDateUtils.getTodayDate(), 2);
            changeTask.listener.server.mAppTimeManager.startFloatTiming(changeTask.packageName);
        }
    }
}
