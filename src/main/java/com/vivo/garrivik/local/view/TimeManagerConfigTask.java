package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.values.SleepTimeHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Run when the open state is applied: the stored configuration is read again and its stop-use
 * period is posted, so every subscribed screen (this one through updateStopTimeConfig) shows it.
 */
class TimeManagerConfigTask implements Runnable {
    final TimeManagerActivity activity;

    TimeManagerConfigTask(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConfigData configData = TimeManageDBUtils.queryConfig(this.activity.context);
        if (configData == null) {
            return;
        }
        EventBus.getDefault().post(new SleepTimeHolder(configData.getSleepTime()));
    }
}
