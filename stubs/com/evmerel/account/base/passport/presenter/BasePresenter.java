// Stand-in for the account SDK's presenter base (the SDK is not served): the requests go to the
// account server, which this build does not have, so each one is answered NOT_AVAILABLE; the
// page reports are written to the log only.
package com.evmerel.account.base.passport.presenter;

import android.util.Log;

import com.evmerel.account.base.AccountSDKRspCode;

abstract class BasePresenter<V> {
    static final int NOT_AVAILABLE = AccountSDKRspCode.NOT_AVAILABLE;
    static final String NOT_AVAILABLE_MSG = "Account service not available";

    private final String mTag;
    V mView;

    BasePresenter(V view) {
        mView = view;
        mTag = getClass().getSimpleName();
    }

    public void detachView(V view) {
        if (mView == view) {
            mView = null;
        }
    }

    void report(String event) {
        Log.i(mTag, "report " + event);
    }

    void logUnavailable(String request) {
        Log.w(mTag, request + ": account service not available");
    }
}
