// Stand-in for the v5 web engine's API (the engine is not served): the answer to a JavaScript
// dialog.
package com.vivo.v5.webkit;

public abstract class JsResult {
    public abstract void cancel();

    public abstract void confirm();
}
