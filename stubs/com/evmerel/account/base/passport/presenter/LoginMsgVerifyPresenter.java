// Stand-in for the account SDK's SMS sign-in presenter (the SDK is not served): see BasePresenter.
// The one sign-in it completes is the one the registration page already made: the openid and
// token that page handed back.
package com.evmerel.account.base.passport.presenter;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.LoginMsgVerifyContract;

public class LoginMsgVerifyPresenter extends BasePresenter<LoginMsgVerifyContract.IView>
        implements LoginMsgVerifyContract.IPresenter {
    public LoginMsgVerifyPresenter(LoginMsgVerifyContract.IView view) {
        super(view);
    }

    private void answerUnavailable(String request) {
        logUnavailable(request);
        if (mView != null) {
            mView.dismissLoadingDialog();
            mView.showToast(NOT_AVAILABLE_MSG, 0);
        }
    }

    @Override
    public void getVerifyCode(String phone, String regionPhoneCode, String ticket) {
        answerUnavailable("getVerifyCode");
    }

    @Override
    public void login(String phone, String regionPhoneCode, String verifyCode) {
        answerUnavailable("login");
    }

    @Override
    public void registerForLogin(String openid, String vivoToken) {
        if (mView != null) {
            mView.loginSuccess(new AccountInfoEx(openid, vivoToken));
        }
    }

    @Override
    public void modifyPwdNextTime(String randomNum) {
        answerUnavailable("modifyPwdNextTime");
    }

    @Override
    public void reportAccountPwdLoginClick() {
        report("sms login: password login click");
    }

    @Override
    public void reportSmsLoginClickLoginBtn(boolean success, String reason) {
        report("sms login: login success=" + success + " reason=" + reason);
    }

    @Override
    public void reportSmsLoginPageIn(boolean hasPhone) {
        report("sms login: page in hasPhone=" + hasPhone);
    }

    @Override
    public void reportSmsLoginSkipClick() {
        report("sms login: skip click");
    }
}
