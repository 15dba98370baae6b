// Stand-in for the phone maker's security SDK (com.vivo.security, not served). Its keys live in the maker's security
// service, which this build does not have: initialising fails with JVQException.
package com.vivo.security;

import android.content.Context;

public class SecurityInit {

    public static void initialize(Context context) throws JVQException {
        throw new JVQException("security service not available", -1);
    }
}
