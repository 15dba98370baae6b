package com.vivo.garrivik.local.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The time dialog is not cancelable, so the back key closes it here, without saving.
 */
class StopTimeDialogKeyListener implements DialogInterface.OnKeyListener {
    final StopTimeActivity activity;

    StopTimeDialogKeyListener(StopTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
