// Stand-in for the account SDK's screen contract (the SDK is not served): what the change-password
// screen shows and what it asks of its presenter.
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

public interface ChangePassWordContract {
    interface IView {
        void updateSimplePwdResult(int code, String msg, AccountInfoEx accountInfoEx);
    }
}
