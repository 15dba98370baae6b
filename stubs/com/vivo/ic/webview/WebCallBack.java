// Stand-in for the vendor web kit's page-event callback (the kit is not served): what a
// CommonWebView tells the screen that hosts it.
package com.vivo.ic.webview;

import android.webkit.WebView;

public interface WebCallBack {
    boolean onVideoStart(String videoUrl);

    void onProgressChanged(int newProgress);

    void onPageStarted(String url);

    void onReceivedTitle(String title);

    void onPageFinished(String url);

    void onReceiverdError(String errorCode);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onBackToLastEmptyPage();

    boolean shouldHandleUrl(String url);

    void onGoBack();
}
