package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Dialog button that opens account login through the activity's accountManager.
 */
class RoleAccountLoginListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final SelectRoleActivity activity;

    /**
     * Instantiates a new role account login listener.
     *
     * @param activity the activity
     */
    RoleAccountLoginListener(SelectRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.accountManager.toVivoAccount(this.activity);
    }
}
