package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * The force-stop entry of the rest remind: offers the ways to end the rest early.
 */
class RemindCheckClickListener implements View.OnClickListener {
    final RemindActivity activity;

    RemindCheckClickListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPasswordDialog();
    }
}
