// Stand-in for the phone maker's security SDK (com.vivo.security, not served). Encryption uses the maker's security
// service, which this build does not have: every call fails with JVQException.
package com.vivo.security;

import android.content.Context;

public class VivoSecurityCipher {

    public VivoSecurityCipher(Context context) {
    }

    public String aesEncryptString(String content) throws JVQException {
        throw new JVQException("security service not available", -1);
    }
}
