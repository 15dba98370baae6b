// Stand-in for the account SDK's system-property reader (the SDK is not served): the country comes
// from the default locale; the build counts as overseas when that country is not CN.
package com.evmerel.account.base.utils;

import java.util.Locale;

public class AccountSystemProperties {
    private static final AccountSystemProperties INSTANCE = new AccountSystemProperties();

    public static AccountSystemProperties getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public boolean isOverseas() {
        return !"CN".equalsIgnoreCase(getCountryCode());
    }
}
