package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.provider.TimeManageDBUtils;

class LoadSleepTimeRunnable implements Runnable {
    final StopTimeActivity activity;

    LoadSleepTimeRunnable(StopTimeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * configData must be loaded before sleepTime and its derived fields are read. oldSleepTime
     * keeps a string snapshot, and refreshViews runs last, on the UI thread.
     */
    @Override
    public void run() {
        this.activity.configData = TimeManageDBUtils.queryConfig(this.activity.context);
        this.activity.sleepTime = this.activity.configData.getSleepTime();
        this.activity.neverSaveData = this.activity.sleepTime.isNeverSaveData();
        this.activity.oldSleepTime = this.activity.sleepTime.toString();
        this.activity.runOnUiThread(this.activity::refreshViews);
    }
}
