// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): a load error.
package com.vivo.ic.webkit;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
