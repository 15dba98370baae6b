package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

import com.vivo.garrivik.local.utils.GarriVikHttpUtil;

/**
 * Items of the force-stop dialog: 0 asks for the guard password (the result comes back under
 * REQUEST_CODE_VERIFY_CONFIRM), 1 sends the parent a request to end the rest remind.
 */
class RemindDialogClickListener implements DialogInterface.OnClickListener {
    final RemindActivity activity;

    RemindDialogClickListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            this.activity.navigateForResult(VertifyPasswordActivity.class, null,
                    RemindActivity.REQUEST_CODE_VERIFY_CONFIRM);
        } else if (which == 1) {
            GarriVikHttpUtil.getInstance().restRemindAutoCancel(this.activity.getApplicationContext(),
                    this.activity.targetPackage, null);
        }
    }
}
