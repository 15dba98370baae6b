// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the view's
// settings.
package com.vivo.ic.webkit;

public interface WebSettings {
    void setJavaScriptEnabled(boolean enabled);

    boolean getJavaScriptEnabled();
}
