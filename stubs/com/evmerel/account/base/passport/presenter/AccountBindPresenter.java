// Stand-in for the account SDK's bind-phone presenter (the SDK is not served): see BasePresenter.
package com.evmerel.account.base.passport.presenter;

import com.evmerel.account.base.passport.mvp.AccountBindContract;

public class AccountBindPresenter extends BasePresenter<AccountBindContract.IView> {
    public AccountBindPresenter(AccountBindContract.IView view) {
        super(view);
    }

    public void getVercode(String phone, String randomNum, String regionCode, String regionPhoneCode, String openid, String vivoToken) {
        logUnavailable("getVercode");
        if (mView != null) {
            mView.updateGetVercode(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
        }
    }

    public void commintVercode(boolean forceBind, String verifyCode, String regionCode) {
        logUnavailable("commintVercode");
        if (mView != null) {
            mView.updateCommitVercode(NOT_AVAILABLE, NOT_AVAILABLE_MSG, null);
        }
    }

    public void reportCancelBtnClick(String openid) {
        report("bind phone cancel");
    }

    public void reportFinishAccountInfoPageIn() {
        report("bind phone page in");
    }

    public void reportCommitBtnClick(boolean success, String code, String openid) {
        report("bind phone commit success=" + success + " code=" + code);
    }
}
