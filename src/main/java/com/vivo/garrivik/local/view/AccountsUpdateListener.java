/*
 * Closes a BabyCareActivity whenever the account manager reports an account change, after first
 * logging whether a user is still logged in.
 */
package com.vivo.garrivik.local.view;

import android.accounts.Account;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.vivo.garrivik.local.utils.GarriVikLogger;

class AccountsUpdateListener implements OnBBKAccountsUpdateListener {
    final BabyCareActivity activity;

    AccountsUpdateListener(BabyCareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // The accounts array is ignored: the login state is read fresh from the manager, and the
        // activity finishes on every update.
        GarriVikLogger.info("BabyCareActivity", "onAccountsUpdated: , isLogin" + BBKAccountManager.getInstance(activity).isLogin());
        activity.finish();

    }
}
