// Stand-in for the account SDK's listener (the SDK is not served): result of a nickname query.
package com.evmerel.account.base;

import android.os.Bundle;

public interface OnNickNameRealTimeListener {
    void onNickNameRealTime(AccountSDKRspCode code, Bundle bundle);
}
