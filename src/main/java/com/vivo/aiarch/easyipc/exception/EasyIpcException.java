/*
 * Checked exception that pairs a message, and optionally a cause, with an integer error code set
 * at construction and read back through getErrorCode.
 */
package com.vivo.aiarch.easyipc.exception;

public class EasyIpcException extends Exception {
    private final int mErrorCode;

    public EasyIpcException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public EasyIpcException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
