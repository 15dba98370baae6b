package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.provider.TimeManageDBUtils;

/**
 * Stores the one-minute use record for packageName in oneMinuteUseBean. Nothing is posted back
 * when it is done.
 */
class AppTimeLoadRunnable implements Runnable {
    /** The activity. */
    final AppTimeControlActivity activity;

    /**
     * Instantiates a new app time load runnable.
     *
     * @param activity the activity
     */
    AppTimeLoadRunnable(AppTimeControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.oneMinuteUseBean = TimeManageDBUtils
                .queryOneMinuteUse(this.activity.context, this.activity.packageName);
    }
}
