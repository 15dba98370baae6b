// Stand-in for the v5 web engine's API (the engine is not served): one resource request of the
// page.
package com.vivo.v5.webkit;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
