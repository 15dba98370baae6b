// Stand-in for the account SDK's screen contract (the SDK is not served): what the SMS sign-in
// screen shows and what it asks of its presenter.
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

public interface LoginMsgVerifyContract {
    interface IView {
        void dismissLoadingDialog();

        void showToast(String msg, int duration);

        void fillVerificationCode(String code);

        void loginSuccess(AccountInfoEx accountInfoEx);

        void oAuthLoginSuccess(AccountInfoEx accountInfoEx);

        void onSimplePwdNextTimeLoginFailed(int code);

        void onSimplePwdNextTimeLoginSuc(boolean modified, AccountInfoEx accountInfoEx);

        void setUpPassword(String randomNum);

        void showSimplePwdDialog(boolean force, AccountInfoEx accountInfoEx);

        void showSlideVerifyView(String jsUrl);

        void startAuthLoginActivity(String authAppId, int loginType);

        void displayAuthIconByType(int loginType, boolean hasOtherAuthID);

        void displayAllAuthIcon(boolean isDisplay);
    }

    interface IPresenter {
        void detachView(IView view);

        void getVerifyCode(String phone, String regionPhoneCode, String ticket);

        void login(String phone, String regionPhoneCode, String verifyCode);

        void registerForLogin(String openid, String vivoToken);

        void modifyPwdNextTime(String randomNum);

        void reportAccountPwdLoginClick();

        void reportSmsLoginClickLoginBtn(boolean success, String reason);

        void reportSmsLoginPageIn(boolean hasPhone);

        void reportSmsLoginSkipClick();
    }
}
