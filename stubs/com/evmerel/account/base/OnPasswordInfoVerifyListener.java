// Stand-in for the account SDK's listener (the SDK is not served): result of a password check, as
// JSON with a "stat" field (-1 verified, like Activity.RESULT_OK; 0 not verified).
package com.evmerel.account.base;

public interface OnPasswordInfoVerifyListener {
    void onPasswordInfoVerifyResult(String result);
}
