package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * Click handler that opens the delay dialog on AppTimeControlActivity.
 */
class AppTimeControlClickListener implements View.OnClickListener {
    /** The activity. */
    final AppTimeControlActivity activity;

    /**
     * Instantiates a new app time control click listener.
     *
     * @param activity the activity
     */
    AppTimeControlClickListener(AppTimeControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDelayUseDialog();
    }
}
