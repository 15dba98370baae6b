package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

import com.evmerel.account.base.BBKAccountManager;

/**
 * Dialog button that sends the user to account login through BBKAccountManager, using the activity
 * to launch it.
 */
class AccountLoginDialogListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final TimeManagerBaseActivity activity;

    /**
     * Instantiates a new account login dialog listener.
     *
     * @param activity the activity
     */
    AccountLoginDialogListener(TimeManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BBKAccountManager.getInstance(this.activity).toVivoAccount(this.activity);
    }
}
