// Stand-in for the phone maker's request-signing library (com.vivo.md5, not served; it signs with
// a secret held by the maker). Not available here: no signature (null).
package com.vivo.md5;

import android.content.Context;

public class Wave {

    public static String b(Context context, String content) {
        return null;
    }
}
