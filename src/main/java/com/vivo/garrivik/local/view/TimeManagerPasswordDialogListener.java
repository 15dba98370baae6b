package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Positive button of the "set a password" tip: opens the password screen, whose result comes back
 * under passwordRequestCode.
 */
class TimeManagerPasswordDialogListener implements DialogInterface.OnClickListener {
    final TimeManagerActivity activity;

    TimeManagerPasswordDialogListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.navigateForResult(SetTimeManagePasswordActivity.class, null,
                this.activity.passwordRequestCode);
    }
}
