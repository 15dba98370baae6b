// Stand-in for the account SDK's listener (the SDK is not served): told when the sign-in changes.
package com.evmerel.account.base;

import android.accounts.Account;

public interface OnBBKAccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
