// Stand-in for the v5 web engine's API (the engine is not served): the answer to a JavaScript
// prompt.
package com.vivo.v5.webkit;

public abstract class JsPromptResult extends JsResult {
    public abstract void confirm(String result);
}
