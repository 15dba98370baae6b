// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): told when the
// page starts a download.
package com.vivo.ic.webkit;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
