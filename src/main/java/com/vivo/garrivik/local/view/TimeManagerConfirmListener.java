package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

import com.vivo.garrivik.local.utils.ThreadUtils;

/**
 * Dialog confirm starts the eye-protect notification on the shared pool, keeping the network call
 * off the UI thread.
 */
class TimeManagerConfirmListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final TimeManagerBaseActivity activity;

    /**
     * Instantiates a new time manager confirm listener.
     *
     * @param activity the activity
     */
    TimeManagerConfirmListener(TimeManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThreadUtils.getThreadPool().execute(new PullConfigRequestRunnable(this));
    }
}
