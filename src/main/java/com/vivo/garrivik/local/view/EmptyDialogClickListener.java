package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Negative button of the close dialog: closing is abandoned and the dialog goes away.
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final TimeManagerActivity activity;

    EmptyDialogClickListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
