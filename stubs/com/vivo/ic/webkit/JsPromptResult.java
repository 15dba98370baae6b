// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the answer to a
// JavaScript prompt.
package com.vivo.ic.webkit;

public abstract class JsPromptResult extends JsResult {
    public abstract void confirm(String result);
}
