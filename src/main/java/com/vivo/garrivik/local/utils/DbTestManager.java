/*
 * Runs a database stress test while debug logging is on. registerReceiver listens for a local
 * broadcast action, and each such broadcast starts a run on the IO executor. A run does 100 rounds
 * of inserting one package through AppSettingsManager and deleting packages again, sleeping 30 ms
 * between rounds. taskRunning stops a second broadcast from starting a parallel run while one is
 * active, and onTaskFinished logs the time since startTime. The single instance is created lazily
 * with double-checked locking.
 */
package com.vivo.garrivik.local.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.timemanager.AppSettingsManager;

public class DbTestManager {


    private final String tag = "DBTestManager";
    private final String actionTimeOut = "vivo.local.intent.action.ACTION_TIME_OUT_DB_TEST";
    /**
     * volatile is what makes the double-checked locking in getInstance work, so no thread can see
     * a partly built instance.
     */
    private static volatile DbTestManager sInstance = null;
    private volatile boolean taskRunning = false;
    private final int executeTimes = 100;
    private volatile long startTime = 0;

    public static DbTestManager getInstance() {
        if (sInstance == null) {
            synchronized (DbTestManager.class) {
                if (sInstance == null) {
                    sInstance = new DbTestManager();
                }
            }
        }
        return sInstance;
    }

    private DbTestManager() {
        GarriVikLog.verbose(tag, "DBTestManager " + "TMLogUtil.DEBUG:" + GarriVikLog.debugEnabled);
    }

    public void registerReceiver(Context context) {
        if (context != null && GarriVikLog.debugEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(actionTimeOut);
            // Above Android 13 the receiver is registered as not exported, so broadcasts from
            // other apps don't reach it; older versions use the plain overload.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mReceiver, filter);
            }
            GarriVikLog.verbose(tag, "registerReceiver success." );
        } else {
            // When debug logging is off or context is null, nothing is registered and the
            // singleton is dropped, so the next getInstance builds a new one.
            sInstance = null;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (actionTimeOut.equals(action)) {
                GarriVikLog.verbose(tag, "mReceiver onReceive action: " + action);
                startTask(context);
            }
        }
    };

    private void startTask(final Context context) {
        GarriVikLog.verbose(tag, "startTask taskIsRun:" + taskRunning + "," + "mExecuteTimes = " + executeTimes);
        // startTime is reset on every broadcast, even one ignored because a run is active, so the
        // logged total counts from the latest broadcast.
        startTime = System.currentTimeMillis();
        // A run takes at least 100 × 30 ms = 3000 ms of sleep plus the database work of each
        // round.
        if (!taskRunning) {
            taskRunning = true;
            ThreadUtils.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    while (count < executeTimes) {
                        insertAndDelete(context, count);
                        // An interrupt is only logged and the loop carries on, so all 100 rounds
                        // still run.
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            GarriVikLog.error(tag, e.toString());
                        }
                        count++;
                    }
                    onTaskFinished();
                }
            });
        }
    }

    /**
     * 插入、删除数据
     */
    public void insertAndDelete(Context context, int count) {
        // Each round inserts a list holding one package name and then calls deletePackages; any
        // exception is logged and the round still counts.
        try {
            List<String> listPkgs = new ArrayList<>();
            listPkgs.add("com.vivo.magazine");
            int insertCount = AppSettingsManager.insertPackages(context, listPkgs);
            int deleteCount = AppSettingsManager.deletePackages(context);
            GarriVikLog.logInfo(tag, "insertAndDelete: insertCount = " + insertCount + ",deleteCount = " + deleteCount + ",count = " + count);
        } catch (Exception e) {
            GarriVikLog.error(tag, e.toString());
        }
    }

    /**
     * Clearing the flag as the last step is what lets the next broadcast start a new run.
     */
    private void onTaskFinished() {
        GarriVikLog.verbose(tag, "task run over.总耗时:" + (System.currentTimeMillis() - startTime) + ",执行次数:" + executeTimes);
        taskRunning = false;
    }

    //去掉广播的注册，只用于测试
    public void unregisterReceiver(Context context) {
        // The receiver must have been registered on this context first; when registerReceiver
        // skipped registration, the platform throws IllegalArgumentException here.
        if(context != null) {
            context.unregisterReceiver(mReceiver);
        }
    }
}
