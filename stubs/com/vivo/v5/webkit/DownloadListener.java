// Stand-in for the v5 web engine's API (the engine is not served): told when the page starts a
// download.
package com.vivo.v5.webkit;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
