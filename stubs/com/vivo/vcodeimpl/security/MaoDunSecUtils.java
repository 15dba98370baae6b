// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use). The "MaoDun" cipher is a service of
// the phone maker, which is not available: nothing is encrypted or decrypted (null results).
package com.vivo.vcodeimpl.security;

public class MaoDunSecUtils {

    public static void init() {
    }

    public static String encryptData(String content) {
        return null;
    }

    public static byte[] encryptData(byte[] data, String key) {
        return null;
    }

    public static String decryptData(String data) {
        return null;
    }
}
