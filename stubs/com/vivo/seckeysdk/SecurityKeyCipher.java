// Stand-in for the phone maker's security-key SDK (com.vivo.seckeysdk, not served), the request cipher
// of the maker's server. Its keys live in the maker's
// security service, which this build does not have: each operation fails with
// SecurityKeyException, so callers go on with the plain URL, body or response.
package com.vivo.seckeysdk;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public class SecurityKeyCipher {
    private static final int ERROR_NOT_AVAILABLE = -1;

    private SecurityKeyCipher() {
    }

    public static SecurityKeyCipher getInstanceForTransmitOnly(Context context, String appKey) {
        return new SecurityKeyCipher();
    }

    public String toSecurityUrlV2(String url, int mode) throws SecurityKeyException {
        throw notAvailable();
    }

    public String toSecurityJsonLiterally(String json, int mode) throws SecurityKeyException {
        throw notAvailable();
    }

    public String decryptResponse(String response) throws SecurityKeyException {
        throw notAvailable();
    }

    private static SecurityKeyException notAvailable() {
        return new SecurityKeyException("security key service not available", ERROR_NOT_AVAILABLE);
    }
}
