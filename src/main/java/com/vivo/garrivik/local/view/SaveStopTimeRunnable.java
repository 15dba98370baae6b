/*
 * Saves the stop-time settings and spreads the change. It writes the whole config as JSON, posts
 * the sleep time on EventBus, and uploads the "ban_time" config when the device has role 2.
 */
package com.vivo.garrivik.local.view;

import com.google.gson.Gson;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.GarriVikHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.values.SleepTimeHolder;

import org.greenrobot.eventbus.EventBus;

class SaveStopTimeRunnable implements Runnable {
    final StopTimeActivity activity;

    SaveStopTimeRunnable(StopTimeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // The whole configData is written, so any edits made to sleepTime through it are included.
        TimeManageDBUtils.saveConfig(activity.context, new Gson().toJson(activity.configData));
        EventBus.getDefault().post(new SleepTimeHolder(activity.sleepTime));
        // Role 2 is set by AuditsUpdateRunnable when bound parents exist. Without them, nothing is
        // sent to the server.
        if (TimeManagerUtils.getRole(activity.context) == 2) {
            GarriVikHttpUtil.getInstance().postConfig(activity.context,
                    "ban_time", null);
        }
    }

}
