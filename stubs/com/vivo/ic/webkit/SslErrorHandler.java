// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the answer to
// an SSL error.
package com.vivo.ic.webkit;

public abstract class SslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
