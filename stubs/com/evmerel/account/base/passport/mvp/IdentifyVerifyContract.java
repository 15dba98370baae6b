// Stand-in for the account SDK's screen contract (the SDK is not served): what the identity-check
// screen shows and what it asks of its presenter.
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;

public interface IdentifyVerifyContract {
    interface IView {
        void updateCommitVerifyCode(DataRsp<AccountInfoEx> dataRsp);

        void updateGetVerifyCodeView(int code, String msg);
    }
}
