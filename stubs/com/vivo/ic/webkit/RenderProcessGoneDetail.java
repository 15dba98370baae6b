// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): why the render
// process ended.
package com.vivo.ic.webkit;

public abstract class RenderProcessGoneDetail {
    public abstract boolean didCrash();

    public abstract int rendererPriorityAtExit();
}
