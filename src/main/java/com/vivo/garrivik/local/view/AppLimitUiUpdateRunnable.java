/*
 * Runs on the main thread after AppLimitLoadRunnable has stored fresh data. It hands that list to
 * the activity's existing adapter, checks the switch, and hides the switch when the list is null
 * or empty, otherwise showing it.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class AppLimitUiUpdateRunnable implements Runnable {
    /** The outer. */
    final AppLimitLoadRunnable outer;

    /**
     * Instantiates a new app limit ui update runnable.
     *
     * @param outer the outer
     */
    AppLimitUiUpdateRunnable(AppLimitLoadRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The activity's adapter must already be set before this runs, since only its limits are
        // replaced here.
        this.outer.activity.adapter.setLimits(this.outer.activity.limitSetDataList);
        this.outer.activity.appLimitSwitch.setChecked(true);
        if (this.outer.activity.limitSetDataList == null
                || this.outer.activity.limitSetDataList.size() == 0) {
            this.outer.activity.appLimitSwitch.setVisibility(View.GONE);
        } else {
            this.outer.activity.appLimitSwitch.setVisibility(View.VISIBLE);
        }
    }
}
