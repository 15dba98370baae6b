/*
 * Names the AES and RSA cipher families between NONE and END constants.
 */
package com.vivo.seckeysdk.platform.utils;

public enum CipherAlgorithm {
    NONE,
    AES,
    RSA,
    END,
}
