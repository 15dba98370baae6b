// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): an error code with its message.
package com.vivo.aisdk.exception;

public class ServerErrorException extends Exception {
    private final int code;

    public ServerErrorException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
