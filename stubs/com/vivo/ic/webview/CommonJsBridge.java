// Stand-in for the vendor web kit's page-facing object (the kit is not served): what a page asks of
// the app (sign-in, sharing, full screen). HtmlWebViewClient exposes it to the page's JavaScript.
package com.vivo.ic.webview;

public interface CommonJsBridge {
    void login(String jsonString, String callback);

    void share(String jsonString, String callback);

    void webViewFull(String jsonString, String callback);
}
