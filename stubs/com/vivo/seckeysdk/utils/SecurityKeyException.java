// Stand-in for the phone maker's security-key SDK (com.vivo.seckeysdk, not served), the request cipher
// of the maker's server: a cipher failure with its error code.
package com.vivo.seckeysdk.utils;

public class SecurityKeyException extends Exception {
    private final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "SecurityKeyException{errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
