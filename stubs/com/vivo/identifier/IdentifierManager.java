// Stand-in for the phone maker's device-identifier SDK (com.vivo.identifier, not served). The
// maker's identifier service is absent here: no VAID or OAID (null), so callers use their own id.
package com.vivo.identifier;

import android.content.Context;

public class IdentifierManager {

    public static String getVAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }
}
