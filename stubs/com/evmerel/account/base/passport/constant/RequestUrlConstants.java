// Stand-in for the account SDK's address table (the SDK is not served): the account pages live on
// the account server, which this build does not have; the addresses are placeholders, on the
// overseas domain outside China (the domain whose cookies the registration screen reads).
package com.evmerel.account.base.passport.constant;

import com.evmerel.account.base.passport.utils.Device;

public final class RequestUrlConstants {
    public static final String USRSYS_DOMAIN = Device.isOverSea() ? "https://passport.example" : "https://passport-cn.example";
    public static final String ACCOUNT_CHOOSE_COUNTRY = USRSYS_DOMAIN + "/#/chooseCountry";
    public static final String ACCOUNT_CHOOSE_PHONE = USRSYS_DOMAIN + "/#/choosePhoneCode";
    public static final String ACCOUNT_REGISTER_H5_URL = USRSYS_DOMAIN + "/#/register";
    public static final String ACCOUNT_USER_AGREEMENT = USRSYS_DOMAIN + "/#/agreement";

    private RequestUrlConstants() {
    }
}
