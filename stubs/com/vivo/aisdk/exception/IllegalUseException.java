// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): thrown when the SDK is used
// the wrong way (e.g. a request without url).
package com.vivo.aisdk.exception;

public class IllegalUseException extends RuntimeException {

    public IllegalUseException(String message) {
        super(message);
    }
}
