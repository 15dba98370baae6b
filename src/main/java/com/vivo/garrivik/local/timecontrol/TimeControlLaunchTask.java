/*
 * Delayed task for an over-limit package that showed a float window. It re-checks that the server
 * still manages the package, since that can change during the 500 ms delay. It then reports the
 * process as 2 in minor mode or 1 otherwise, force-stops the package, and opens the time-control
 * activity for it.
 */
package com.vivo.garrivik.local.timecontrol;

import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;

class TimeControlLaunchTask implements Runnable {

    final FloatWindowChangeTask changeTask;

    TimeControlLaunchTask(FloatWindowChangeTask floatWindowChangeTask) {
        this.changeTask = floatWindowChangeTask;
    }

    @Override
    public void run() {
        if (changeTask.listener.server.needFloatWinManage(changeTask.packageName)) {
            boolean isMinorMode = TimeManageCommonUtils.isMinorModeEnabled(changeTask.listener.server.mContext);
            TimeManagerDataReportUtils.reportChildParentsProcess(isMinorMode ? 2 : 1, 1);
            changeTask.listener.server.forceStopPackage(changeTask.packageName);
            changeTask.listener.server.launchTimeControlActivity(changeTask.packageName, true, true);
        }
    }
}
