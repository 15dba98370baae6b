// Stand-in for the v5 web engine's API (the engine is not served): the answer to an HTTP
// authentication request.
package com.vivo.v5.webkit;

public abstract class HttpAuthHandler {
    public abstract boolean useHttpAuthUsernamePassword();

    public abstract void cancel();

    public abstract void proceed(String username, String password);
}
