// Stand-in for the v5 web engine's API (the engine is not served): why the render process ended.
package com.vivo.v5.webkit;

public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();
}
