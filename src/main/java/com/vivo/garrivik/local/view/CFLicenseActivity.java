/*
 * Displays a web page in a CommonWebView wrapped by a ReboundLayout, with a MultiStatusView
 * covering loading and error states. getUrl picks the page from the "urlType" intent extra and the
 * UI locale. The locale it reads is kept in currentLocale, which the WebView client later uses to
 * decide which links stay in the view and which are opened outside it. Each finished page gets CSS
 * injected for the device form and night mode. onLoadError and onPageFinished share the loadError
 * flag to choose between showing the page and keeping the error status.
 */
package com.vivo.garrivik.local.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.garrivik.local.utils.AppInfoUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.rebound.widget.ReboundLayout;
import com.vivo.view.MultiStatusView;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

import network.NetworkUtils;

@Route(path = "/babycare/CFLicenseActivity")
public class CFLicenseActivity extends TimeManagerBaseActivity {
    private static final String TAG = "FCP.CFLicenseActivity";
    /**
     * Three fixed addresses per locale group. Index 0 serves urlType 1, and the other two are
     * split between pad and phone for urlType 2. The same constants form the exact-match whitelist
     * in isWhitelistedUrl.
     */
    private static final String URL_0 = "https://health-pages.example/health/wk240911db51c4a1";
    private static final String URL_1 = "https://health-pages.example/health/wk241008e0bacc23";
    private static final String URL_2 = "https://health-pages.example/health/wk24100803f8e58e";
    private static final String EN_URL_0 = "https://health-pages.example/health/wk24091137d99ffb";
    private static final String EN_URL_1 = "https://health-pages.example/health/wk241008aeaeef96";
    private static final String EN_URL_2 = "https://health-pages.example/health/wk241008ab03f5d1";
    private static final String HK_URL_0 = "https://health-pages.example/health/wk24091176b43388";
    private static final String HK_URL_1 = "https://health-pages.example/health/wk241008f17b722e";
    private static final String HK_URL_2 = "https://health-pages.example/health/wk241008dd45c042";
    private static final String TW_URL_0 = "https://health-pages.example/health/wk240911a7a5a24f";
    private static final String TW_URL_1 = "https://health-pages.example/health/wk241008ed116993";
    private static final String TW_URL_2 = "https://health-pages.example/health/wk24100860b6680d";
    private CommonWebView webView;
    private ReboundLayout reboundLayout;
    private MultiStatusView statusView;
    /**
     * Read from the intent in onCreate. 0, the default when the extra is absent, matches no case
     * in the per-locale getters, and neither does any value above 4.
     */
    private int urlType = 0;
    /**
     * Written by getUrl and buildDetailUrl and read by isWhitelistedUrl, so link filtering follows
     * the locale of the most recent URL build.
     */
    private String currentLocale = "zh_CN";
    /**
     * Set by onLoadError on a main-frame failure and reset by the next onPageFinished.
     */
    private boolean loadError = false;
    private Handler mainHandler;

    /**
     * Builds the urlType 3 address by appending query parameters to a fixed base. language comes
     * from Locale.getDefault(), while currentLocale comes from the resource configuration.
     * platform is phone on every device, pad ROMs included.
     */
    private StringBuilder buildDetailUrl() {
        StringBuilder builder = new StringBuilder("https://license-portal.example/outer/license/v2/detail?name=com.vivo.garrivik.local");
        currentLocale = getResources().getConfiguration().locale.toString();
        builder.append("&language=");
        builder.append(Locale.getDefault().getLanguage());
        builder.append("&platform=");
        builder.append("phone");
        String version = AppInfoUtils.getVersionName(this);
        builder.append("&version=");
        builder.append(version);
        // Night mode wins over the OS check. For example, a night-mode device with
        // isOsVersionAtLeast15 true gets skin=night; the same device in day mode gets skin=OS5; an
        // older device in day mode gets an empty skin value.
        String skin = DeviceUtils.isNightMode(this) ? "night" : DeviceUtils.isOsVersionAtLeast15() ? "OS5" : "";
        builder.append("&skin=");
        builder.append(skin);
        builder.append("&type=inner");
        LogUtils.info(TAG, "" + builder.toString());
        return builder;
    }

    private String getUrl() {
        currentLocale = this.getResources().getConfiguration().locale.toString();
        LogUtils.verbose(TAG, "getUrl currentLocale = " + currentLocale);
        String resultUrl = "";
        // The key is the locale's toString form, such as zh_HK. Any other locale, for example
        // en_GB, falls through to the zh_CN URLs, although isWhitelistedUrl has no case for such
        // locales.
        switch (currentLocale) {
            case "zh_HK":
                resultUrl = getZhHkUrl();
                break;
            case "en_US":
                resultUrl = getEnUrl();
                break;
            case "zh_TW":
                resultUrl = getZhTwUrl();
                break;
            case "zh_CN":
            default:
                resultUrl = getZhCnUrl();
                break;
        }
        return resultUrl;
    }

    /**
     * Maps urlType to a page: 1 gives EN_URL_0; 2 gives EN_URL_2 on pad ROMs and EN_URL_1
     * otherwise; 3 gives the license-detail URL; 4 gives ServerConfig's privacy URL. The other
     * three locale getters follow the same shape with their own constants.
     */
    private String getEnUrl() {
        StringBuilder stringBuffer = new StringBuilder();
        switch (urlType) {
            case 1:
                stringBuffer.append(EN_URL_0);
                break;
            case 2:
                if (DeviceUtils.isPadRom()) {
                    stringBuffer.append(EN_URL_2);
                } else {
                    stringBuffer.append(EN_URL_1);
                }
                break;
            case 3:
                // Replaces the empty builder with the one buildDetailUrl returns instead of
                // appending to it; the call also refreshes currentLocale.
                stringBuffer = buildDetailUrl();
                break;
            case 4:
                stringBuffer.append(ServerConfig.getPrivacyUrl());
                break;
            default:
                stringBuffer.append("null");
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Mapping used for zh_CN and for every locale getUrl does not list.
     */
    private String getZhCnUrl() {
        StringBuilder stringBuffer = new StringBuilder();
        switch (urlType) {
            case 1:
                stringBuffer.append(URL_0);
                break;
            case 2:
                if (DeviceUtils.isPadRom()) {
                    stringBuffer.append(URL_2);
                } else {
                    stringBuffer.append(URL_1);
                }
                break;
            case 3:
                stringBuffer = buildDetailUrl();
                break;
            case 4:
                stringBuffer.append(ServerConfig.getPrivacyUrl());
                break;
            default:
                stringBuffer.append("null");
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Same mapping for zh_HK; here HK_URL_1 goes to pad ROMs and HK_URL_2 to phones.
     */
    private String getZhHkUrl() {
        StringBuilder stringBuffer = new StringBuilder();
        switch (urlType) {
            case 1:
                stringBuffer.append(HK_URL_0);
                break;
            case 2:
                if (DeviceUtils.isPadRom()) {
                    stringBuffer.append(HK_URL_1);
                } else {
                    stringBuffer.append(HK_URL_2);
                }
                break;
            case 3:
                stringBuffer = buildDetailUrl();
                break;
            case 4:
                stringBuffer.append(ServerConfig.getPrivacyUrl());
                break;
            default:
                stringBuffer.append("null");
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Same mapping for zh_TW, with TW_URL_1 on pad ROMs and TW_URL_2 on phones.
     */
    private String getZhTwUrl() {
        StringBuilder stringBuffer = new StringBuilder();
        switch (urlType) {
            case 1:
                stringBuffer.append(TW_URL_0);
                break;
            case 2:
                if (DeviceUtils.isPadRom()) {
                    stringBuffer.append(TW_URL_1);
                } else {
                    stringBuffer.append(TW_URL_2);
                }
                break;
            case 3:
                stringBuffer = buildDetailUrl();
                break;
            case 4:
                stringBuffer.append(ServerConfig.getPrivacyUrl());
                break;
            default:
                stringBuffer.append("null");
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Must run after the views are found and before the first loadUrl, so the client callbacks
     * below fire for that load.
     */
    private void initWebView() {
        mainHandler = new Handler(Looper.getMainLooper());

        HtmlWebViewClient webViewClient = new HtmlWebViewClient(this, webView, webView) {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                LogUtils.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
                // On a renderer crash, the view is detached and destroyed and true is returned,
                // which tells the WebView framework the app handled it. If the view is null or
                // teardown throws, the superclass decides.
                if (view != null) {
                    try {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        view.destroy();
                        return true;
                    } catch (Exception e) {
                        LogUtils.errorWithThrowable(TAG, "Fail to destroy view", e);
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.verbose(TAG, "onPageFinished");
                // Pad ROMs pick a sheet by orientation. Non-pad NEX inner screens pick the column
                // or single sheet by break mode, and all other devices get the default sheet. In
                // night mode, the dark sheet is then added after the layout sheet.
                if (DeviceUtils.isPadRom()) {
                    if (DeviceUtils.isPortrait(mContext)) {
                        injectCss(R.raw.licence_pad);
                    } else {
                        injectCss(R.raw.licence_pad_landspace);
                    }
                } else { //nex版本为单独配置
                    if (DeviceUtils.isNexInnerScreen()) {
                        if (DeviceUtils.isBreakMode()) {
                            injectCss(R.raw.licence_nex_columns);
                        } else {
                            injectCss(R.raw.licence_nex);
                        }
                    } else {
                        injectCss(R.raw.licence);
                    }
                }

                if (DeviceUtils.isNightMode(CFLicenseActivity.this)) {
                    injectCss(R.raw.licence_dark);
                }
                super.onPageFinished(view, url);
                // For a failed main-frame load, onReceivedError runs onLoadError before this
                // callback, so the page stays hidden behind the error status. Clearing the flag
                // here lets a retry start fresh. A good load sets status 0 and shows the WebView.
                if (loadError) {
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    loadError = false;
                } else {
                    if (statusView != null) {
                        statusView.setStatus(0);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // In night mode, the page view is made transparent as loading begins, so the
                // activity background shows behind it.
                if (DeviceUtils.isNightMode(mContext)) {
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning true stops the WebView from navigating. Whitelisted pages, and every
                // link while urlType is 4, go through the superclass. All other links are passed
                // to DeviceUtils.openUri, but only while the activity is neither finishing nor
                // destroyed.
                if (isWhitelistedUrl(uri.toString()) || urlType == 4) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                if (!isFinishing() && !isDestroyed()) {
                    DeviceUtils.openUri(mContext, uri);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtils.verbose(TAG, "onReceivedError error = " + error.toString());
                // Only main-frame failures switch to the error state; a failed image or script
                // inside a loaded page does not.
                if (request.isForMainFrame()) {
                    onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtils.verbose(TAG, "onReceivedSslError error = " + error.toString());
                statusView.setStatus(0);
            }

            // These HtmlWebViewClient hooks all return null or false, so the page is given no
            // identity, token, cookie value or login state.
            @Override
            public String getElapsedtime() {
                return null;
            }

            @Override
            public String getOpenId() {
                return null;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public String getUfsid() {
                return null;
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public String getUserName() {
                return null;
            }

            @Override
            public String getValueForCookies(HashMap<String, String> map) {
                return null;
            }
        };
        HtmlWebChromeClient webChromeClient = new HtmlWebChromeClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        reboundLayout.setReboundMode(3);
        reboundLayout.setReboundView(webView);
    }

    /**
     * Reads a raw CSS resource and runs a javascript: URL that appends it as a style element to
     * the page head. The bytes are Base64-encoded with NO_WRAP and decoded in the page by
     * window.atob, so quotes or line breaks in the CSS cannot end the JavaScript string literal.
     * This needs JavaScript enabled, which onCreate does. Any failure is only logged.
     */
    private void injectCss(int rawId) {
        InputStream inputStream = getResources().openRawResource(rawId);
        try {
            ByteBuffer buffer = ByteBuffer.allocate(inputStream.available());
            final byte[] array = buffer.array();
            //noinspection ResultOfMethodCallIgnored
            inputStream.read(array);
            inputStream.close();
            String script = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" +
                    new String(Base64.encode(array, Base64.NO_WRAP), Charset.defaultCharset()) +
                    "');" +
                    "parent.appendChild(style);" +
                    "})();";
            webView.loadUrl(script);
        } catch (Exception e) {
            LogUtils.error(TAG, "loadCommonCss failed .");
        }
    }

    /**
     * Marks the current load as failed for onPageFinished and picks the error status: 1 when no
     * network is available, 3 when the network is up but the page still failed.
     */
    private void onLoadError() {
        LogUtils.verbose(TAG, "onError");
        loadError = true;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusView.setStatus(1);
        } else {
            statusView.setStatus(3);
        }
    }


    /**
     * 处理是否为白名单内的url
     * 白名单中的url允许在当前webView中加载
     *
     * @param url Request对象中的url
     * @return Boolean类型，指示是否为白名单中的url
     */
    private Boolean isWhitelistedUrl(String url) {
        // Compares the full URL exactly with the three constants of the current locale group, so a
        // listed page with an added query or fragment does not match. The detail and privacy URLs
        // are in no list, and locales outside the four named always give false.
        switch (currentLocale) {
            case "zh_HK":
                switch (url) {
                    case HK_URL_0:
                    case HK_URL_1:
                    case HK_URL_2:
                        return true;
                    default:
                        return false;
                }
            case "en_US":
                switch (url) {
                    case EN_URL_0:
                    case EN_URL_1:
                    case EN_URL_2:
                        return true;
                    default:
                        return false;
                }
            case "zh_TW":
                switch (url) {
                    case TW_URL_0:
                    case TW_URL_1:
                    case TW_URL_2:
                        return true;
                    default:
                        return false;
                }
            case "zh_CN":
                switch (url) {
                    case URL_0:
                    case URL_1:
                    case URL_2:
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }

    /**
     * Sets side margins of 30dp on pad ROMs and 24dp elsewhere, converted to pixels. The cast
     * requires the layout params to be RelativeLayout.LayoutParams, or it throws
     * ClassCastException.
     */
    private void adjustLayoutMargins(){
        if (reboundLayout==null){
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) reboundLayout.getLayoutParams();
        if (DeviceUtils.isPadRom()){
            layoutParams.leftMargin = DeviceUtils.dpToPx(this, 30.0F);
            layoutParams.rightMargin = DeviceUtils.dpToPx(this, 30.0F);
        }else{
            layoutParams.leftMargin = DeviceUtils.dpToPx(this, 24.0F);
            layoutParams.rightMargin = DeviceUtils.dpToPx(this, 24.0F);
        }
        reboundLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_f_license);
        webView = findViewById(R.id.mWebView);
        statusView = findViewById(R.id.mLicenseStatusView);
        reboundLayout = findViewById(R.id.mWebViewContainer);
        adjustLayoutMargins();
        IqooSecureToolbar toolbar = findViewById(R.id.mLicenseKidsCare);
        // The WebView starts transparent, and the status view is put in state 4, the same state
        // the retry button sets before reloading.
        webView.setBackgroundColor(getColor(R.color.transparent));
        statusView.setStatus(4);
        initWebView();
        webView.setVerticalScrollBarEnabled(false);

        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
                finish();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.smoothscrollToTop();
            }
        });

        BlurUtils.setViewPadding(this, toolbar, reboundLayout);
        BlurUtils.setCommWebViewBlur(toolbar, webView);

        // urlType has to be set before getUrl runs below. A missing extra gives 0, and an
        // exception is logged and leaves the field at 0.
        try {
            urlType = getIntent().getIntExtra("urlType", 0);
            LogUtils.verbose(TAG, "onCreate getIntExtra mUrlType = " + urlType);
        } catch (Exception e) {
            LogUtils.error(TAG, "getIntExtra e " + e.getMessage());
        }
        // JavaScript is enabled so the javascript: URLs from injectCss can run. Cache is off, so
        // every load, a retry included, goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Algorithmic darkening exists only from API 33 (TIRAMISU). It is allowed only when the
        // configuration's night bits report night mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webView.getSettings().setAlgorithmicDarkeningAllowed((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        }
        webView.loadUrl(getUrl());
        // Retry recomputes the URL through getUrl, so a locale change since the last load is
        // picked up. It then sets status 4 while the new load runs.
        statusView.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(getUrl());
                statusView.setStatus(4);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Tears the WebView down in order: stop loading, detach it from its parent, destroy it,
        // then drop the reference. Pending callbacks on mainHandler are cleared too.
        super.onDestroy();
        LogUtils.verbose(TAG, "onDestroy");
        if (webView != null) {
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
        }
        webView = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }
}
