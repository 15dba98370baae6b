/*
 * Loads the app-limit data on whatever thread runs it and stores it in the activity's shared
 * limitSetDataList field. It then passes that list to LimitDataUtils.clearLimitList and posts
 * AppLimitUiUpdateRunnable to the main thread, which reads the same field.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.LimitDataUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;

class AppLimitLoadRunnable implements Runnable {
    /** The activity. */
    final AppLimitListActivity activity;

    /**
     * Instantiates a new app limit load runnable.
     *
     * @param activity the activity
     */
    AppLimitLoadRunnable(AppLimitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.limitSetDataList =
                LimitDataUtils.getLimitSetDataWithLabels(this.activity);
        LimitDataUtils.clearLimitList(this.activity.limitSetDataList);
        // Posted only after the assignment above, because the UI runnable reads limitSetDataList
        // from the activity rather than getting its own copy.
        ThreadUtils.runOnMainThread(new AppLimitUiUpdateRunnable(this));
    }
}
