// Stand-in for the phone maker's account SDK (not served), a sign-in service: no account is signed
// in unless the user signs in through the sign-in screens; no token is made up. Queries that need
// the account server (nickname, password checks, child login) answer "not available".
package com.evmerel.account.base;

import android.accounts.Account;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evmerel.account.base.passport.AccountPassportInfoImp;
import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;
import com.evmerel.account.base.utils.AccountBaseLib;

import java.util.ArrayList;
import java.util.List;

public class BBKAccountManager {
    private static final String TAG = "BBKAccountManager";
    private static final BBKAccountManager INSTANCE = new BBKAccountManager();
    private static boolean sSecuritySDKEnable = true;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnBBKAccountsUpdateListener> mUpdateListeners = new ArrayList<>();
    private final List<OnPasswordInfoVerifyListener> mPasswordListeners = new ArrayList<>();

    public static BBKAccountManager getInstance() {
        return INSTANCE;
    }

    public static BBKAccountManager getInstance(Context context) {
        if (context != null && AccountBaseLib.getContext() == null) {
            AccountBaseLib.init(context);
        }
        return INSTANCE;
    }

    public static void setSecuritySDKEnable(boolean enable) {
        sSecuritySDKEnable = enable;
    }

    public static boolean isSecuritySDKEnable() {
        return sSecuritySDKEnable;
    }

    public void init(Context context) {
        AccountBaseLib.init(context);
    }

    public boolean isLogin() {
        return AccountPassportInfoImp.getInstance().isLogin();
    }

    public String getOpenid() {
        return AccountPassportInfoImp.getInstance().getOpenid();
    }

    public String getvivoToken() {
        return AccountPassportInfoImp.getInstance().getvivoToken();
    }

    public String getPhonenum(boolean plain) {
        return AccountPassportInfoImp.getInstance().getPhonenum(plain);
    }

    public String getUserName(boolean plain) {
        return AccountPassportInfoImp.getInstance().getUserName(plain);
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        if (listener != null && !mUpdateListeners.contains(listener)) {
            mUpdateListeners.add(listener);
        }
    }

    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        mUpdateListeners.remove(listener);
    }

    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null && !mPasswordListeners.contains(listener)) {
            mPasswordListeners.add(listener);
        }
    }

    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        mPasswordListeners.remove(listener);
    }

    /**
     * Tells the update listeners, on the main thread, that the sign-in changed. No system account
     * is kept, so the array is empty.
     */
    public void notifyAccountsUpdated() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnBBKAccountsUpdateListener listener : new ArrayList<>(mUpdateListeners)) {
                    listener.onAccountsUpdated(new Account[0]);
                }
            }
        });
    }

    /**
     * Opens the SMS sign-in screen.
     */
    public void accountLogin(String pkgName, String appTag, String loginType, Activity activity) {
        Intent intent = new Intent(activity, LoginMsgVerifyActivity.class);
        intent.putExtra("loginpkgName", pkgName);
        intent.putExtra("fromcontext", appTag);
        activity.startActivity(intent);
    }

    /**
     * Without a signed-in account this opens the sign-in screen; there is no account page to show
     * for a signed-in one.
     */
    public void toVivoAccount(Activity activity) {
        if (!isLogin()) {
            accountLogin(activity.getPackageName(), null, "1", activity);
        } else {
            Log.i(TAG, "toVivoAccount: account page not available");
        }
    }

    public void jumpToLogoutPage(Activity activity) {
        Log.i(TAG, "jumpToLogoutPage: logout page not available");
    }

    /**
     * The nickname lives on the account server: answered NOT_AVAILABLE.
     */
    public void getNickNameRealTime(final OnNickNameRealTimeListener listener, Context context) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNickNameRealTime(new AccountSDKRspCode(AccountSDKRspCode.NOT_AVAILABLE), new Bundle());
            }
        });
    }

    /**
     * Child auto login needs the account server: answered NOT_AVAILABLE.
     */
    public void childAutoLogin(final OnChildAutoLoginListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAutoLoginResult(new AccountSDKRspCode(AccountSDKRspCode.NOT_AVAILABLE), new Bundle());
            }
        });
    }

    public void childAccountLogin(String pkgName, Context context) {
        Log.i(TAG, "childAccountLogin: child account login not available");
    }

    /**
     * The password is checked by the account server, which is not available: the registered
     * listeners hear {"stat":0}, not verified.
     */
    public void verifyPasswordInfo(int type, String pkgName, Activity activity, String extra) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnPasswordInfoVerifyListener listener : new ArrayList<>(mPasswordListeners)) {
                    listener.onPasswordInfoVerifyResult("{\"stat\":0}");
                }
            }
        });
    }

    /**
     * The family organizer's password is checked by the account server, which is not available:
     * the activity gets RESULT_CANCELED for requestCode in onActivityResult.
     */
    public void verifyFamilyOrganizerPwd(Activity activity, int requestCode, boolean extra) {
        PendingIntent result = activity.createPendingResult(requestCode, new Intent(),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            result.send(Activity.RESULT_CANCELED);
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "verifyFamilyOrganizerPwd", e);
        }
    }
}
