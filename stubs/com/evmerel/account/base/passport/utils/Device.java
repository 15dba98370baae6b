// Stand-in for the account SDK's device helper (the SDK is not served): overseas when the country
// is not CN.
package com.evmerel.account.base.passport.utils;

import com.evmerel.account.base.utils.AccountSystemProperties;

public final class Device {
    private Device() {
    }

    public static boolean isOverSea() {
        return AccountSystemProperties.getInstance().isOverseas();
    }
}
