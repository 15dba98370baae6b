// Stand-in for the account SDK's change-password presenter (the SDK is not served): see
// BasePresenter.
package com.evmerel.account.base.passport.presenter;

import com.evmerel.account.base.passport.mvp.ChangePassWordContract;

public class ChangePassWordPresenter extends BasePresenter<ChangePassWordContract.IView> {
    public ChangePassWordPresenter(ChangePassWordContract.IView view) {
        super(view);
    }

    public void changeSimplePwd(String newPassword, String randomNum) {
        logUnavailable("changeSimplePwd");
        if (mView != null) {
            mView.updateSimplePwdResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG, null);
        }
    }

    public void reportChangePwdPageIn(String from) {
        report("change password page in from=" + from);
    }

    public void reportChangePwdResult(boolean success, String code, String from) {
        report("change password success=" + success + " code=" + code + " from=" + from);
    }
}
