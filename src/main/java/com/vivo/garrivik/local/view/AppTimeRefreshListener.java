package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * Refresh calls access$2900 with false, the same call TimeLockResetListener makes after a reset.
 */
class AppTimeRefreshListener implements View.OnClickListener {
    /** The activity. */
    final AppTimeControlActivity activity;

    /**
     * Instantiates a new app time refresh listener.
     *
     * @param activity the activity
     */
    AppTimeRefreshListener(AppTimeControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppTimeControlActivity.access$2900(this.activity, false);
    }
}
