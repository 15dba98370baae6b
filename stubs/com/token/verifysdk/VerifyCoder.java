// Stand-in for the captcha SDK (com.token.verifysdk, not served; it shows the captcha of a remote
// verification service in a web view). The service is not available here: the web view stays
// empty and the verification is reported as failed, so nothing is ever verified.
package com.token.verifysdk;

import android.content.Context;
import android.webkit.WebView;

public class VerifyCoder {
    private static final VerifyCoder INSTANCE = new VerifyCoder();

    private boolean showTitle = true;

    private VerifyCoder() {
    }

    public static VerifyCoder getVerifyCoder() {
        return INSTANCE;
    }

    public void setShowtitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public WebView getWebView(Context context, String jsUrl, final VerifyListener listener) {
        WebView webView = new WebView(context);
        if (listener != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVerifyFail();
                }
            });
        }
        return webView;
    }

    public void release() {
    }

    /** Events of the captcha page. */
    public interface VerifyListener {

        void onIFrameResize(float widthInPx, float heightInPx);

        void onIframeLoaded(int errcode, String errmsg);

        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();
    }
}
