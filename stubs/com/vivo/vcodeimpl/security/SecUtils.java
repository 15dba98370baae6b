// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use). Upload data is encrypted with the
// phone maker's security-key service, which is not available: nothing is encrypted or decrypted
// (null results).
package com.vivo.vcodeimpl.security;

import handler.Payload;

public class SecUtils {

    public static void init() {
    }

    public static Payload encryptData(String content) {
        return null;
    }

    public static Payload encryptData(byte[] data, String key) {
        return null;
    }

    public static String decryptData(Payload payload) {
        return null;
    }
}
