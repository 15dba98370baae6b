package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Negative button of the "set a password" tip: the tip is dismissed and no password is set.
 */
class TimeManagerCancelListener implements DialogInterface.OnClickListener {
    final TimeManagerActivity activity;

    TimeManagerCancelListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
