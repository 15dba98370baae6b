package com.vivo.garrivik.local.view;

import android.view.View;

class AlwaysAllowCloseListener implements View.OnClickListener {
    /** The activity. */
    final AlwaysAllowAppSetActivity activity;

    /**
     * Instantiates a new always allow close listener.
     *
     * @param activity the activity
     */
    AlwaysAllowCloseListener(AlwaysAllowAppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        // Called right after finish, so the close uses the access$3600 and access$3400 animations
        // instead of the default.
        this.activity.overridePendingTransition(
                AlwaysAllowAppSetActivity.access$3600(),
                AlwaysAllowAppSetActivity.access$3400());
    }
}
