/*
 * Dismisses the dialog that reports the click; RemindActivity uses it for the cancel button of its
 * verify dialog.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RemindActivity activity;

    DismissDialogListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
