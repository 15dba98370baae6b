/*
 * Dialog button listener holding an AppLimitConfigActivity. Its onClick takes no action on the
 * dialog or the pressed button.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

class AppLimitDialogClickListener implements DialogInterface.OnClickListener {
    final AppLimitConfigActivity activity;

    AppLimitDialogClickListener(AppLimitConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
