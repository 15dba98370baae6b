package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.provider.TimeManageDBUtils;

/**
 * Stores the one-minute use record for packageName in oneMinuteUse. Nothing is posted back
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
        this.activity.oneMinuteUse = TimeManageDBUtils
                .queryOneMinuteUse(this.activity, this.activity.packageName);
    }
}
