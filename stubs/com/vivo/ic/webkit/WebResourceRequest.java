// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): one resource
// request of the page.
package com.vivo.ic.webkit;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
