/*
 * Delayed task for a managed package whose float window went away. If the package was float-timed,
 * it records the float end (value 0, type 2) and stops float timing. It then removes the package
 * from both the shown set and the timed set, whether or not it was timed, so the next show event
 * starts from a clean state.
 */
package com.vivo.garrivik.local.timecontrol;

import app.timemanager.AppSettingsManager;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.familycare.local.timecontrol.AppTimeServer;

/**
 * !hasFloatWin 分支
 */
class FloatAppExitTask implements Runnable {

    final FloatWindowChangeTask changeTask;
    FloatAppExitTask(FloatWindowChangeTask floatWindowChangeTask) {
        this.changeTask = floatWindowChangeTask;
    }

    @Override
    public void run() {
        if (changeTask.listener.server.mCurrentFloatAppTimePkgSet.contains(changeTask.packageName)) {
            GarriVikLog.verbose("AppTimeServer", "floatWindowListener EVENT_TYPE_OUT " + changeTask.packageName);
            AppSettingsManager.recordUsageEvent(changeTask.listener.server.mContext, changeTask.packageName, 0, TimeManagerDateUtils.getTodayDate(), 2);
            changeTask.listener.server.mAppTimeManager.stopFloatTiming(changeTask.packageName);
        }
        // Removing the package from both sets on every run keeps the enter task's duplicate check
        // correct for the next float window.
        changeTask.listener.server.mCurrentFloatAppPkgSet.remove(changeTask.packageName);
        changeTask.listener.server.mCurrentFloatAppTimePkgSet.remove(changeTask.packageName);
    }
}
