// Stand-in for the account SDK's extended account bean (the SDK is not served): filled only from
// a sign-in answer of the account server; nothing here makes one up.
package com.evmerel.account.base.passport.bean;

public class AccountInfoEx extends AccountInfo {
    private static final long serialVersionUID = 1L;

    private String account;
    private String encryptAccount;
    private String openid;
    private String randomNum;

    public AccountInfoEx() {
    }

    /**
     * The account a sign-in page handed back as openid and token.
     */
    public AccountInfoEx(String openid, String authtoken) {
        this.openid = openid;
        this.authtoken = authtoken;
    }

    public String getAccount() {
        return account;
    }

    public String getEncryptAccount() {
        return encryptAccount;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRandomNum() {
        return randomNum;
    }

    @Override
    public String toString() {
        // Leaves the token out of logs.
        return "AccountInfoEx{id=" + id + ", openid=" + openid + "}";
    }
}
