// Stand-in for the account SDK's screen contract (the SDK is not served): what the set-password
// registration screen shows and what it asks of its presenter.
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

public interface SetPwdMsgRegisterContract {
    interface IView {
        void dismissLoadingDialog();

        void showToast(String msg, int duration);

        void registerSuccess(AccountInfoEx accountInfoEx);
    }

    interface IPresenter {
        void register(String account, String regionPhoneCode, String verifyCode, String randomNum, String password);

        void reportSmsLoginSetPwdPageIn();
    }
}
