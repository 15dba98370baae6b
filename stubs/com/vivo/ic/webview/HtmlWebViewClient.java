// Stand-in for the vendor web kit's page client (the kit is not served): tells the hosting screen
// of page events through the view's WebCallBack, exposes the CommonJsBridge to the page as
// "AppWebClient", and before each load sets the signed-in account's cookies that the subclass
// supplies (vvc_openid, vvc_r = token, vvc_u = ufsid, vvc_name, vvc_imei, vvc_model,
// vvc_elapsedtime, vvc_oaid/aaid/vaid, then vvc_s = getValueForCookies, then getExtraCookies).
// Nothing is set while isLogin() is false.
package com.vivo.ic.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class HtmlWebViewClient extends WebViewClient {
    protected Context mContext;
    protected IBridge mBridge;
    protected CommonWebView mWebView;
    protected CommonJsBridge mJsBridge;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this(context, bridge, webView, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        mContext = context;
        mBridge = bridge;
        mWebView = webView;
        mJsBridge = jsBridge != null ? jsBridge : buildJsInterface();
        if (mJsBridge != null && webView != null) {
            webView.addJavascriptInterface(new JsInterface(mJsBridge), "AppWebClient");
        }
    }

    /**
     * Forwards the page's calls to the bridge on the main thread.
     */
    private static class JsInterface {
        private final CommonJsBridge mBridge;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        JsInterface(CommonJsBridge bridge) {
            mBridge = bridge;
        }

        @JavascriptInterface
        public void login(final String jsonString, final String callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBridge.login(jsonString, callback);
                }
            });
        }

        @JavascriptInterface
        public void share(final String jsonString, final String callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBridge.share(jsonString, callback);
                }
            });
        }

        @JavascriptInterface
        public void webViewFull(final String jsonString, final String callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBridge.webViewFull(jsonString, callback);
                }
            });
        }
    }

    /**
     * The page-facing object when none is given to the constructor; none by default.
     */
    protected CommonJsBridge buildJsInterface() {
        return null;
    }

    public boolean isLogin() {
        return false;
    }

    public String getToken() {
        return null;
    }

    public String getOpenId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUfsid() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getAaid() {
        return null;
    }

    public String getVaid() {
        return null;
    }

    public String getElapsedtime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * The signature cookie's value for the built cookies; none by default.
     */
    public String getValueForCookies(HashMap<String, String> builtCookies) {
        return null;
    }

    protected Map<String, String> getExtraCookies() {
        return null;
    }

    protected HashMap<String, String> getBaseCookies() {
        HashMap<String, String> cookies = new HashMap<>();
        if (!isLogin()) {
            return cookies;
        }
        putIfPresent(cookies, "vvc_openid", getOpenId());
        putIfPresent(cookies, "vvc_r", getToken());
        putIfPresent(cookies, "vvc_u", getUfsid());
        putIfPresent(cookies, "vvc_name", getUserName());
        putIfPresent(cookies, "vvc_imei", getImei());
        putIfPresent(cookies, "vvc_model", Build.MODEL);
        putIfPresent(cookies, "vvc_elapsedtime", getElapsedtime());
        putIfPresent(cookies, "vvc_oaid", getOaid());
        putIfPresent(cookies, "vvc_aaid", getAaid());
        putIfPresent(cookies, "vvc_vaid", getVaid());
        return cookies;
    }

    private static void putIfPresent(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    void syncCookies(String url) {
        if (TextUtils.isEmpty(url) || !isLogin()) {
            return;
        }
        HashMap<String, String> cookies = getBaseCookies();
        putIfPresent(cookies, "vvc_s", getValueForCookies(cookies));
        Map<String, String> extra = getExtraCookies();
        if (extra != null) {
            cookies.putAll(extra);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        cookieManager.flush();
    }

    /**
     * Follows a day/night switch in the page's darkening.
     */
    public void onConfigurationChanged() {
        if (mWebView != null && Build.VERSION.SDK_INT >= 33) {
            int night = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            mWebView.getSettings().setAlgorithmicDarkeningAllowed(night == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    private WebCallBack callBack() {
        return mWebView != null ? mWebView.getWebCallBack() : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebCallBack callBack = callBack();
        String url = request.getUrl().toString();
        if (callBack != null && callBack.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (mWebView != null) {
            mWebView.syncCookies(url);
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        WebCallBack callBack = callBack();
        if (callBack != null && request.isForMainFrame()) {
            callBack.onReceiverdError(String.valueOf(error.getErrorCode()));
        }
    }
}
