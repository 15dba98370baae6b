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
        // Called right after finish, so the close uses the closeEnterAnim and closeExitAnim
        // animations instead of the default.
        this.activity.overridePendingTransition(
                AlwaysAllowAppSetActivity.closeEnterAnim,
                AlwaysAllowAppSetActivity.closeExitAnim);
    }
}
