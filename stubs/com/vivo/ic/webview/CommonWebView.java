// Stand-in for the vendor web kit's web view (the kit is not served): an android.webkit.WebView
// that loads the URL its caller gives, with JavaScript on, the account cookies of its
// HtmlWebViewClient set before each load, native handlers the page calls through the
// "NativeBridge" object (NativeBridge.invoke(name, data, jsCallback)), and a file chooser.
package com.vivo.ic.webview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends WebView implements IBridge {
    static final int REQUEST_FILE_CHOOSER = 0x5a10;

    private final Map<String, CallBack> mJavaHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebCallBack mWebCallBack;
    private HtmlWebViewClient mHtmlClient;
    private boolean mCookieEnabled = true;
    private ValueCallback<Uri[]> mFileChooserCallback;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new HtmlWebChromeClient(context));
        addJavascriptInterface(new NativeBridge(), "NativeBridge");
    }

    private class NativeBridge {
        @JavascriptInterface
        public void invoke(final String name, final String data, final String jsCallback) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBack callBack = mJavaHandlers.get(name);
                    if (callBack != null) {
                        callBack.onCallBack(data, jsCallback);
                    }
                }
            });
        }
    }

    @Override
    public void addJavaHandler(String name, CallBack callBack) {
        mJavaHandlers.put(name, callBack);
    }

    /**
     * Calls the page's function with params as one string argument; callBack gets the result.
     */
    @Override
    public void callJs(final String function, final CallBack callBack, String params) {
        String script = function + "(" + (params == null ? "" : JSONObject.quote(params)) + ")";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callBack != null) {
                    callBack.onCallBack(value, function);
                }
            }
        });
    }

    public void enableCookie(boolean enable) {
        mCookieEnabled = enable;
        CookieManager.getInstance().setAcceptCookie(enable);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enable);
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    public WebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mHtmlClient = client instanceof HtmlWebViewClient ? (HtmlWebViewClient) client : null;
        super.setWebViewClient(client);
    }

    @Override
    public void loadUrl(String url) {
        syncCookies(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        syncCookies(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    void syncCookies(String url) {
        if (mCookieEnabled && mHtmlClient != null) {
            mHtmlClient.syncCookies(url);
        }
    }

    void setFileChooserCallback(ValueCallback<Uri[]> callback) {
        if (mFileChooserCallback != null) {
            mFileChooserCallback.onReceiveValue(null);
        }
        mFileChooserCallback = callback;
    }

    /**
     * Hands a file chooser's result to the page that asked for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && mFileChooserCallback != null) {
            mFileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFileChooserCallback = null;
        }
    }

    public void smoothscrollToTop() {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(300).start();
    }
}
