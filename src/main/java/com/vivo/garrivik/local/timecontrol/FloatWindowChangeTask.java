/*
 * Handles one float-window change on the server handler, and does nothing unless it runs in the
 * current user. On show, it adds the package to the global float list; for a managed package it
 * marks the package in the shown set and schedules a follow-up. The follow-up is
 * TimeControlLaunchTask after 500 ms when the package is over its limit, and FloatAppEnterTask
 * after 100 ms otherwise. On hide, it removes the package from the float list and, for a managed
 * package, schedules FloatAppExitTask after 150 ms. The scheduled tasks read and change the
 * server's package sets later, on the same handler.
 */
package com.vivo.garrivik.local.timecontrol;

import app.timemanager.AppSettingsManager;

import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.WindowManagerUtil;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.familycare.local.timecontrol.ForegroundEventObserver;

class FloatWindowChangeTask implements Runnable {


    final FloatWindowListener listener;

    final String packageName;
    final boolean hasFloatWin;
    FloatWindowChangeTask(FloatWindowListener floatWindowListener, boolean hasFloatWin, String packageName) {
        this.listener = floatWindowListener;
        this.hasFloatWin = hasFloatWin;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (!CommonUtils.isRunInCurrentUser()) {
            return;
        }
        if (hasFloatWin) {
            // The contains check keeps the global float list free of duplicates when the same show
            // event arrives twice.
            if (!WindowManagerUtil.floatWindowPackageList.contains(packageName)) {
                WindowManagerUtil.floatWindowPackageList.add(packageName);
            }
            if (listener.server.needFloatWinManage(packageName)) {
                listener.server.checkFloatEventAtTime();

                // The observer is told type 2 with true on show, and with false on the hide path
                // below.
                ForegroundEventObserver.getInstance().notifySpecialAppChange(2, packageName, true);
                boolean alreadyShown = false;
                // If the package is already in the shown set, a second show arrived before any
                // exit; alreadyShown then stops FloatAppEnterTask from starting another timing.
                if (!listener.server.mCurrentFloatAppPkgSet.contains(packageName)) {
                    listener.server.mCurrentFloatAppPkgSet.add(packageName);
                } else {
                    alreadyShown = true;
                }
                //生成时间管理页面
                if (AppSettingsManager.getOverLimitPackages(listener.server.mContext).contains(packageName)) {
                    listener.server.getHandler().postDelayed(new TimeControlLaunchTask(this), 500);
                } else {
                    listener.server.getHandler().postDelayed(new FloatAppEnterTask(this, alreadyShown), 100);
                }
                // Packages are added to extraStatPkgs here only once each, and the hide path
                // leaves them in.
                if (!TimeManagerUtils.extraStatPkgs.contains(packageName)) {
                    TimeManagerUtils.extraStatPkgs.add(packageName);
                }
            }

        } else {
            if (WindowManagerUtil.floatWindowPackageList.contains(packageName)) {
                WindowManagerUtil.floatWindowPackageList.remove(packageName);
            }
            GarriVikLog.verbose("AppTimeServer", "IVivoFloatWindowListener.mCurrentFloatAppTimePkgSet:" + listener.server.mCurrentFloatAppTimePkgSet);
            if (listener.server.needFloatWinManage(packageName)) {
                ForegroundEventObserver.getInstance().notifySpecialAppChange(2, packageName, false);
                //时间管理记录退出页面
                listener.server.getHandler().postDelayed(new FloatAppExitTask(this), 150);

            }
        }
    }
}
