// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): makes the random nonce of a signed
// request.
package com.vivo.aisdk.unifiedauth;

import java.security.SecureRandom;

public class NonceUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String createNonce(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
