// Stand-in for the account SDK's account bean (the SDK is not served): the signed-in account's id
// and token as the sign-in screens received them.
package com.evmerel.account.base.passport.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String id;
    protected String authtoken;

    public String getId() {
        return id;
    }

    public String getAuthtoken() {
        return authtoken;
    }
}
