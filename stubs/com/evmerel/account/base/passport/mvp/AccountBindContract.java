// Stand-in for the account SDK's screen contract (the SDK is not served): what the bind-phone
// screen shows and what it asks of its presenter.
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

public interface AccountBindContract {
    interface IView {
        void updateGetVercode(int code, String msg);

        void updateCommitVercode(int code, String msg, AccountInfoEx accountInfoEx);
    }
}
