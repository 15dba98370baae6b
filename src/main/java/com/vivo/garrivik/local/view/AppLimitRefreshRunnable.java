/*
 * Rebuilds the app-limit screen from the activity's current limitSetDataList. It hides the loading
 * layout, installs a new AppLimitListAdapter on the list view, and then sets whether the list and
 * the switch are visible.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.adapter.AppLimitListAdapter;

class AppLimitRefreshRunnable implements Runnable {
    /** The activity. */
    final AppLimitListActivity activity;

    /**
     * Instantiates a new app limit refresh runnable.
     *
     * @param activity the activity
     */
    AppLimitRefreshRunnable(AppLimitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.adapter = new AppLimitListAdapter(
                this.activity.listContext, this.activity.limitSetDataList);
        this.activity.appListView.setAdapter(this.activity.adapter);
        // The list is shown only while appLimit reports opened. The switch logic below reads this
        // visibility, so this step must run first.
        if (this.activity.appLimit.isOpened()) {
            this.activity.appListView.setVisibility(View.VISIBLE);
        } else {
            this.activity.appListView.setVisibility(View.GONE);
        }
        // With a null or empty list, the switch hides when the list is showing and shows when the
        // list is hidden. With data, the switch always shows. Example: opened with no data gives
        // list VISIBLE and switch GONE.
        if (this.activity.limitSetDataList == null
                || this.activity.limitSetDataList.size() == 0) {
            if (this.activity.appListView.getVisibility() == View.VISIBLE) {
                this.activity.appLimitSwitch.setVisibility(View.GONE);
            } else {
                this.activity.appLimitSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.appLimitSwitch.setVisibility(View.VISIBLE);
        }
    }
}
