// Stand-in for the account SDK's sign-in dispatcher (the SDK is not served): a sign-in that the
// screens completed is stored and told to the listeners; there is no remote caller to answer.
package com.evmerel.account.base.passport.manager;

import android.util.Log;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.AccountPassportInfoImp;
import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;

import java.util.ArrayList;
import java.util.List;

public class VivoAccountManager {
    private static final String TAG = "VivoAccountManager";
    private static final VivoAccountManager INSTANCE = new VivoAccountManager();

    /** Result code of a completed sign-in, as Activity.RESULT_OK. */
    public static final int LOGIN_SUCCESS = -1;

    public interface UserLoginStateListener {
        void onUserLogin(int code, AccountInfo accountInfo);
    }

    private final List<UserLoginStateListener> mListeners = new ArrayList<>();

    public static VivoAccountManager getInstance() {
        return INSTANCE;
    }

    public void addUserLoginStateListener(UserLoginStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUserLoginStateListener(UserLoginStateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Called by a screen when its sign-in ended. A successful one (LOGIN_SUCCESS with the account the
     * server returned) is stored and the app's account listeners are told.
     */
    public void onUserLogin(String from, int code, AccountInfoEx accountInfoEx, String fromContext, String loginPkgName, String fromDetail) {
        Log.i(TAG, "onUserLogin from=" + from + ", code=" + code + ", pkg=" + loginPkgName);
        if (code == LOGIN_SUCCESS && accountInfoEx != null) {
            AccountPassportInfoImp.getInstance().saveAccount(accountInfoEx);
        }
        for (UserLoginStateListener listener : new ArrayList<>(mListeners)) {
            listener.onUserLogin(code, accountInfoEx);
        }
        if (code == LOGIN_SUCCESS && accountInfoEx != null) {
            BBKAccountManager.getInstance().notifyAccountsUpdated();
        }
    }

    /**
     * Answers the app that asked for the sign-in. Only this app asks here, and it hears of a sign-in
     * through onUserLogin, so the answer is only logged.
     */
    public void loginRemoteCallBack(int result, String fromContext) {
        Log.i(TAG, "loginRemoteCallBack result=" + result + ", from=" + fromContext);
    }
}
