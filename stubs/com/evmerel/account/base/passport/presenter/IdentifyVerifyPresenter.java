// Stand-in for the account SDK's identity-check presenter (the SDK is not served): see
// BasePresenter.
package com.evmerel.account.base.passport.presenter;

import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.mvp.IdentifyVerifyContract;

public class IdentifyVerifyPresenter extends BasePresenter<IdentifyVerifyContract.IView> {
    public IdentifyVerifyPresenter(IdentifyVerifyContract.IView view) {
        super(view);
    }

    public void getVerifyCode(String randomNum, String codeType) {
        logUnavailable("getVerifyCode");
        if (mView != null) {
            mView.updateGetVerifyCodeView(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
        }
    }

    public void commitVerifyCode(String code) {
        logUnavailable("commitVerifyCode");
        if (mView != null) {
            mView.updateCommitVerifyCode(new DataRsp<>(NOT_AVAILABLE, NOT_AVAILABLE_MSG, null));
        }
    }

    public void reportPageIn(String account, String codeType) {
        report("identify page in codeType=" + codeType);
    }

    public void reportCommitResult(String account, String codeType, boolean success, String code) {
        report("identify commit codeType=" + codeType + " success=" + success + " code=" + code);
    }
}
