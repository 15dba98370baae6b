/*
 * Declares paired byte-array encrypt and decrypt operations for implementations to supply.
 */
package com.renlario.anccar.sdk;

public interface UnlockEncryptor {

    byte[] encrypt(byte[] input);

    byte[] decrypt(byte[] encrypted);
}
