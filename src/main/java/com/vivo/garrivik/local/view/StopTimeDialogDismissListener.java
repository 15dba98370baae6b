package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Cancel of the time dialog: the period is left unchanged.
 */
class StopTimeDialogDismissListener implements DialogInterface.OnClickListener {
    final StopTimeActivity activity;

    StopTimeDialogDismissListener(StopTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
