/*
 * Lists operation kinds such as encryption, signing, key update and export, between NONE and END.
 */
package com.vivo.seckeysdk.platform.utils;

public enum CipherOperation {
    NONE,
    ENCRYPT,
    DECRYPT,
    SIGN,
    VERIFY,
    UPDATE,
    UPDATE_WITH_NAME,
    GET_UNIQUE_ID,
    WRITE_SFS,
    READ_SFS,
    EXPORT_KEY,
    INVOKE_CMD,
    END,
}
