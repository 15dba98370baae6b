// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the answer to
// an HTTP authentication request.
package com.vivo.ic.webkit;

public abstract class HttpAuthHandler {
    public abstract boolean useHttpAuthUsernamePassword();

    public abstract void cancel();

    public abstract void proceed(String username, String password);
}
