// Stand-in for the account SDK's result code (the SDK is not served): code 0 is success; the
// stand-in answers NOT_AVAILABLE for anything that needs the account server.
package com.evmerel.account.base;

public class AccountSDKRspCode {
    public static final int SUCCESS = 0;
    /** The sign-in service is not available in this build. */
    public static final int NOT_AVAILABLE = -100;

    private final int mCode;

    public AccountSDKRspCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public boolean isSuccess() {
        return mCode == SUCCESS;
    }
}
