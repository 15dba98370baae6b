package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing. AlertDialog still dismisses on the click.
 */
class NoopDialogListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final TimeManagerBaseActivity activity;

    /**
     * Instantiates a new noop dialog listener.
     *
     * @param activity the activity
     */
    NoopDialogListener(TimeManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
