/*
 * Declares the operations of a key-backed cipher: AES encryption and decryption in several
 * variants, RSA encryption and decryption, signing and signature checks, key storage, update and
 * export, cipher-mode selection, and queries for key versions, a unique id, a token and TEE
 * support. Most methods throw SecurityKeyException; the mode, flag, version, id and token queries
 * do not. A cipher mode is passed as an int and read back with getCurCipherMode.
 */
package com.vivo.seckeysdk.utils;

public interface ISecurityKeyCipher {

    byte[] aesEncrypt(byte[] src) throws SecurityKeyException;

    byte[] aesDecrypt(byte[] src) throws SecurityKeyException;

    byte[] aesRandomKeyEncrypt(byte[] src) throws SecurityKeyException;

    byte[] aesRandomKeyDecrypt(byte[] src) throws SecurityKeyException;

    byte[] aesEncryptByFixed(byte[] src) throws SecurityKeyException;

    byte[] aesDecryptByFixed(byte[] src) throws SecurityKeyException;

    boolean storeKey(String keyName) throws SecurityKeyException;

    boolean setCipherMode(int cipherMode) throws SecurityKeyException;

    int getCurCipherMode();

    boolean isAutoUpdateKey();

    boolean setAutoUpdateKey(boolean autoUpdateKey);

    boolean isSupportTEE();

    boolean updateKey() throws SecurityKeyException;

    boolean updateKeyFromBusinessServer(String params) throws SecurityKeyException;

    String getUpdateKeyString() throws SecurityKeyException;

    String getUniqueId();

    int getKeyVersion(int cipherMode);

    byte[] exportKey(int cipherMode) throws SecurityKeyException;

    byte[] getProtocolHeader(int cipherMode) throws SecurityKeyException;

    int getSoftKeyVersion(int cipherMode);

    int getTEEKeyVersion(int cipherMode);

    byte[] sign(byte[] src) throws SecurityKeyException;

    /**
     * These sign overloads pick the key implicitly, by int cipher mode or by key name; rsaEncrypt
     * and aesEncrypt below likewise take a key name or an int key version.
     */
    byte[] sign(byte[] src, int cipherMode) throws SecurityKeyException;

    byte[] sign(byte[] src, String keyName) throws SecurityKeyException;

    byte[] signFast(byte[] src) throws SecurityKeyException;

    boolean signatureVerify(byte[] src, byte[] sig) throws SecurityKeyException;

    boolean signatureVerifyFast(byte[] src, byte[] sig) throws SecurityKeyException;

    byte[] rsaEncrypt(byte[] src) throws SecurityKeyException;

    byte[] rsaDecrypt(byte[] src) throws SecurityKeyException;

    byte[] rsaEncrypt(byte[] src, String keyName) throws SecurityKeyException;

    byte[] rsaEncrypt(byte[] src, int keyVersion) throws SecurityKeyException;

    byte[] aesEncrypt(byte[] src, String keyName) throws SecurityKeyException;

    byte[] aesEncrypt(byte[] src, int keyVersion) throws SecurityKeyException;

    String getToken();
}
