// Stand-in for the v5 web engine's API (the engine is not served): the answer to an SSL error.
package com.vivo.v5.webkit;

public abstract class SslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
