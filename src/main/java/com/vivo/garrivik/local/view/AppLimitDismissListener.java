/*
 * Dialog dismiss listener holding an AppLimitConfigActivity. Its onDismiss takes no action when
 * the dialog closes.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

class AppLimitDismissListener implements DialogInterface.OnDismissListener {
    final AppLimitConfigActivity activity;

    AppLimitDismissListener(AppLimitConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
