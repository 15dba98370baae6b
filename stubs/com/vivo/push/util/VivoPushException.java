// Stand-in for the phone maker's push SDK (com.vivo.push, not served): a push failure with its error code.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    private final int errorCode;

    public VivoPushException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
