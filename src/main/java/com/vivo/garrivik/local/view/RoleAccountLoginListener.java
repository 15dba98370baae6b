package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

import com.evmerel.account.base.BBKAccountManager;

/**
 * Dialog button that opens account login through the account manager.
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
        BBKAccountManager.getInstance(this.activity).toVivoAccount(this.activity);
    }
}
