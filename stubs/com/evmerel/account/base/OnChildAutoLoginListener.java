// Stand-in for the account SDK's listener (the SDK is not served): result of a child auto login.
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnChildAutoLoginListener {
    void onAutoLoginResult(AccountSDKRspCode code, Bundle bundle);
}
