/*
 * Dialog click handler that clears the time lock on AppTimeControlActivity and then calls its
 * access$2900 with false.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;
import android.provider.Settings;

class TimeLockResetListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final AppTimeControlActivity activity;

    /**
     * Instantiates a new time lock reset listener.
     *
     * @param activity the activity
     */
    TimeLockResetListener(AppTimeControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both resets happen before access$2900 runs with false, the same call
        // AppTimeRefreshListener makes on a click.
        this.activity.passwordVerified = false;
        Settings.Global.putInt(this.activity.getContentResolver(), "timelockstate", 0);
        AppTimeControlActivity.access$2900(this.activity, false);
    }
}
