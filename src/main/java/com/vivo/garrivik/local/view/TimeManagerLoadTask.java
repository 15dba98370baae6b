package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.values.SleepTimeHolder;

/**
 * Load of the stored configuration each time the screen comes to the front with time management
 * on: the stop-use periods are read off the main thread and their summary is shown on the UI thread.
 */
class TimeManagerLoadTask implements Runnable {
    final TimeManagerActivity activity;

    TimeManagerLoadTask(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConfigData configData = TimeManageDBUtils.queryConfig(this.activity.context);
        if (configData == null) {
            return;
        }
        final SleepTimeHolder holder = new SleepTimeHolder(configData.getSleepTime());
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.updateStopTimeConfig(holder);
            }
        });
    }
}
