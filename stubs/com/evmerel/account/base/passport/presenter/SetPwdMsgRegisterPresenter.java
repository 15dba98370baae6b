// Stand-in for the account SDK's registration presenter (the SDK is not served): see
// BasePresenter.
package com.evmerel.account.base.passport.presenter;

import com.evmerel.account.base.passport.mvp.SetPwdMsgRegisterContract;

public class SetPwdMsgRegisterPresenter extends BasePresenter<SetPwdMsgRegisterContract.IView>
        implements SetPwdMsgRegisterContract.IPresenter {
    public SetPwdMsgRegisterPresenter(SetPwdMsgRegisterContract.IView view) {
        super(view);
    }

    @Override
    public void register(String account, String regionPhoneCode, String verifyCode, String randomNum, String password) {
        logUnavailable("register");
        if (mView != null) {
            mView.dismissLoadingDialog();
            mView.showToast(NOT_AVAILABLE_MSG, 0);
        }
    }

    @Override
    public void reportSmsLoginSetPwdPageIn() {
        report("set password page in");
    }
}
