// Stand-in for the account SDK's context holder (the SDK is not served): keeps the application
// context given to BBKAccountManager.init.
package com.evmerel.account.base.utils;

import android.content.Context;

public final class AccountBaseLib {
    private static Context sContext;

    private AccountBaseLib() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
