/*
 * Checked exception that carries a message, a cause, or both, thrown by the signing code when it
 * fails.
 */
package com.vivo.aisdk.unifiedauth;

public class AuthSigException extends Exception {

    public AuthSigException(String s) {
        super(s);
    }

    public AuthSigException(Throwable throwable) {
        super(throwable);
    }

    public AuthSigException(String s, Throwable throwable) {
        super(s, throwable);
    }

}
