// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the answer to a
// JavaScript dialog.
package com.vivo.ic.webkit;

public abstract class JsResult {
    public abstract void cancel();

    public abstract void confirm();
}
