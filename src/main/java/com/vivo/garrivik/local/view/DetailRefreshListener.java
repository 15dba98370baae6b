package com.vivo.garrivik.local.view;

import android.view.View;

class DetailRefreshListener implements View.OnClickListener {
    /** The activity. */
    final TimeManagerDetailActivity activity;

    /**
     * Instantiates a new detail refresh listener.
     *
     * @param activity the activity
     */
    DetailRefreshListener(TimeManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Either fragment may not exist yet. Each one is refreshed only if it is present.
        if (this.activity.sevenDaysFragment != null) {
            this.activity.sevenDaysFragment.refresh();
        }
        if (this.activity.todayFragment != null) {
            this.activity.todayFragment.refresh();
        }
    }
}
