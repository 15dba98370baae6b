// Stand-in for the account SDK's account store (the SDK is not served): keeps the account that the
// user signed in with through the sign-in screens, in the app's own preferences. Nothing is stored
// unless such a sign-in happened; no value is made up.
package com.evmerel.account.base.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.utils.AccountBaseLib;

public class AccountPassportInfoImp {
    private static final String PREFS = "account_passport_info";
    private static final AccountPassportInfoImp INSTANCE = new AccountPassportInfoImp();

    public static AccountPassportInfoImp getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AccountBaseLib.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or null when there is none or init has not run.
     */
    public String getAccountInfo(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public void updateAccountInfo(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Stores the account a sign-in answer returned.
     */
    public void saveAccount(AccountInfoEx info) {
        updateAccountInfo("openid", info.getOpenid());
        updateAccountInfo("authtoken", info.getAuthtoken());
        updateAccountInfo("id", info.getId());
        String account = info.getAccount();
        if (!TextUtils.isEmpty(account)) {
            if (account.contains("@")) {
                updateAccountInfo("email", account);
                updateAccountInfo("encryptEmail", info.getEncryptAccount());
            } else {
                updateAccountInfo("phonenum", account);
                updateAccountInfo("encryptPhone", info.getEncryptAccount());
            }
        }
    }

    public void clear() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getOpenid()) && !TextUtils.isEmpty(getvivoToken());
    }

    public String getOpenid() {
        return getAccountInfo("openid");
    }

    public String getvivoToken() {
        return getAccountInfo("authtoken");
    }

    /**
     * plain: the number as typed; otherwise the masked form the server returned.
     */
    public String getPhonenum(boolean plain) {
        return getAccountInfo(plain ? "phonenum" : "encryptPhone");
    }

    public String getNickName() {
        return getAccountInfo("nickname");
    }

    /**
     * The account's name: the phone number, else the email, plain or masked.
     */
    public String getUserName(boolean plain) {
        String phone = getPhonenum(plain);
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return getAccountInfo(plain ? "email" : "encryptEmail");
    }
}
