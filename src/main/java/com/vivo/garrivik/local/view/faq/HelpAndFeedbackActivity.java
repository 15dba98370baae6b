/*
 * Shows a FAQ web page in a web view, with a status view that covers it while the page loads or
 * after it fails. onCreate builds the views, sets up the page clients, loads the page and records
 * a FAQ hour record on a worker thread. During loading, the page client stores any main-frame
 * error code in lastErrorCode. When the page finishes, showWebViewContent reads that code to
 * choose between the page and an error status, and the code is then reset. onDestroy blanks and
 * tears down the web view and nulls the field, and the activity-result and configuration handlers
 * check for that null.
 */
package com.vivo.garrivik.local.view.faq;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.bean.faq.FaqHourRecord;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.MinLimitTimeRecordFactory;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.view.MultiStatusView;

import babycare2.BabyCareHelper;

import java.util.HashMap;

import app.feedback.FeedbackJsBridge;
import network.NetworkUtils;

@Route(path = "/babycare/HelpAndFeedbackActivity")
public class HelpAndFeedbackActivity extends TimeManagerBaseActivity {

    private static final String TAG = "TM.HelpAndFeedbackActivity";
    private CommonWebView webView;
    private HtmlWebViewClient htmlWebViewClient;
    private HtmlWebChromeClient htmlWebChromeClient;
    private IqooSecureToolbar titleBar;
    private MultiStatusView statusView;
    private Context activityContext;
    /**
     * Sentinel meaning no main-frame error since the last finished page; a real WebResourceError
     * code replaces it until onPageFinished resets it.
     */
    private final int noErrorCode = 1001;
    private int lastErrorCode = noErrorCode;

    /**
     * Builds the page address from a fixed base and appends "&skin=night" when CommonUtils reports
     * night mode; the retry button calls this again, so a retry picks up the current theme.
     */
    private String getFaqUrl() {
        boolean nightMode = CommonUtils.isNightMode(this);
        final String faqUrlWithoutNight = "https://faq.example/faqstatic/index.html?appCode=healthapp&commonImmersive=1";
        String faqUrl;
        if (nightMode) {
            faqUrl = faqUrlWithoutNight + "&skin=night";
        } else {
            faqUrl = faqUrlWithoutNight;
        }
        GarriVikLog.verbose(TAG, "faqUrl : " + faqUrl);
        return faqUrl;
    }

    private void initLogJsInterface() {
        GarriVikLog.verbose(TAG, "initLogJsFunction");
        // Exposes a FeedbackJsBridge to page scripts under the name appLogInfo; onCreate runs
        // initWebView before the first loadUrl, so the page loads with this object already
        // registered.
        webView.addJavascriptInterface(new FeedbackJsBridge(), "appLogInfo");
    }

    private void initViews() {
        titleBar = findViewById(R.id.help_and_feedback_title);
        // 关闭标题栏软模糊效果
        titleBar.setViewBlurEnabled(false);
        // The back button sets the exit transition from the BaseReportActivity animation pair,
        // then finishes.
        titleBar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpAndFeedbackActivity.this.overridePendingTransition(BaseReportActivity.openExitAnim, BaseReportActivity.closeExitAnim);
                finish();
            }
        });
        webView = findViewById(R.id.help_and_feedback_webView);
        // Tapping the title scrolls the page back to its top.
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.smoothscrollToTop();
            }
        });

        statusView = findViewById(R.id.help_and_feedback_status_view);
        webView.setBackgroundColor(getColor(R.color.transparent));
        // 4: loading
        statusView.setStatus(4);
        // Retry reloads with a freshly built URL and returns to the loading state; the title bar
        // is hidden again because showWebViewContent shows it only on error.
        statusView.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(getFaqUrl());
                statusView.setStatus(4);
                titleBar.setVisibility(View.GONE);
            }
        });
        // 不显示滚动阴影
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initWebView() {
        initLogJsInterface();
        // JavaScript must be on for the page scripts and both bridges to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // 通过配置项方式设置深浅色模式
        if (Build.VERSION.SDK_INT >= 33) {
            boolean isNightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
            webView.getSettings().setAlgorithmicDarkeningAllowed(isNightMode);
        }
        // The account getters below are overrides the HtmlWebViewClient base class calls; they
        // read GarriVikAccountManager on each call, so a change of login is seen without
        // rebuilding the client.
        htmlWebViewClient = new HtmlWebViewClient(this, webView, webView) {

            @Override
            public boolean isLogin() {
                return GarriVikAccountManager.getInstance().isLogin();
            }

            @Override
            public String getToken() {
                return GarriVikAccountManager.getInstance().getVivoToken();
            }

            @Override
            public String getUserName() {
                return GarriVikAccountManager.getInstance().getSdkUserName();
            }

            @Override
            public String getUfsid() {
                return "";
            }

            @Override
            public String getOpenId() {
                return GarriVikAccountManager.getInstance().getOpenId();
            }

            @Override
            public String getElapsedtime() {
                // Milliseconds since boot, including deep sleep, as a decimal string.
                return String.valueOf(SystemClock.elapsedRealtime());
            }

            @Override
            public String getImei() {
                return GarriVikAccountManager.getInstance().getOpenId();
            }

            @Override
            protected HashMap<String, String> getBaseCookies() {
                GarriVikLog.verbose(TAG, ("getBaseCookies"));
                // Adds the open ID as the vvc_vaid cookie on top of the base cookies; if the base
                // map already holds that key, its value is overwritten.
                HashMap<String, String> cookieMap = super.getBaseCookies();
                cookieMap.put("vvc_vaid", GarriVikAccountManager.getInstance().getOpenId());
                return cookieMap;
            }

            @Override
            protected CommonJsBridge buildJsInterface() {
                // Share and login calls from the page do nothing; a full-screen request calls
                // HtmlWebChromeClient.fullScreen with false and no view, ignoring both arguments
                // from the page.
                return new CommonJsBridge() {
                    @Override
                    public void share(String content, String id) {
                    }

                    @Override
                    public void login(String param1, String param2) {
                    }

                    @Override
                    public void webViewFull(String isFull, String callback) {
                        HtmlWebChromeClient.fullScreen(HelpAndFeedbackActivity.this, false, null);
                    }
                };
            }

            @Override
            public String getValueForCookies(HashMap<String, String> map) {
                return "";
            }

            @Override
            public String getVaid() {
                return CommonUtils.getDeviceId(BabyCareHelper.getInstance().context);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GarriVikLog.verbose(TAG, "onPageFinished");
                // Any main-frame error recorded since the previous finish marks this load as
                // failed; for example, a failed host lookup leaves a code other than 1001, so
                // isError is true and the error status is shown.
                boolean isError = true;
                if (lastErrorCode == noErrorCode) {
                    isError = false;
                }
                showWebViewContent(isError);
                // Reset after every finish so that the next load, such as a retry, starts with no
                // recorded error.
                lastErrorCode = noErrorCode;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                GarriVikLog.verbose(TAG, "onReceivedError error : " + error);
                // This callback also fires for failing subresources; only the main page's error
                // marks the page as failed.
                if (request.isForMainFrame()) {
                    lastErrorCode = error.getErrorCode();
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                GarriVikLog.verbose(TAG, "onReceivedSslError error : " + error);
                // An SSL error sets the status view to 0, the same status showWebViewContent sets
                // for a loaded page; the web view's visibility is not touched here.
                statusView.setStatus(0);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                GarriVikLog.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
                // When the renderer dies, the view is detached and destroyed and true is returned
                // to report it handled, so the app process is not killed; if teardown throws, the
                // base class decides the result.
                if (view != null) {
                    try {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        view.destroy();
                        return true;
                    } catch (Exception e) {
                        GarriVikLog.errorWithThrowable(TAG, "Fail to destroy view", e);
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }
        };
        // Both clients are installed here, after the JavaScript setup and before onCreate's
        // loadUrl, so the first load already reports through them.
        webView.setWebViewClient(htmlWebViewClient);
        htmlWebChromeClient = new HtmlWebChromeClient(this);
        webView.setWebChromeClient(htmlWebChromeClient);
    }

    /**
     * On error the page is hidden and the title bar shown, so its back button stays reachable, and
     * the status becomes 1 when there is no network or 2 otherwise; on success the page is shown,
     * the title bar hidden and the status set to 0.
     */
    private void showWebViewContent(boolean isError) {
        GarriVikLog.verbose(TAG, "showWebViewContent isError : " + isError);
        if (isError) {
            webView.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            if (!NetworkUtils.isNetworkConnected(this)) {
                statusView.setStatus(1);
            } else {
                statusView.setStatus(2);
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            statusView.setStatus(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is null after onDestroy, so a late result is dropped instead of being
        // forwarded to a destroyed view.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        GarriVikLog.verbose(TAG, "onBackPressed");
        // Back first walks the page's own history and finishes only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the page client react to configuration changes such as a theme switch; it is null
        // only if creation did not reach initWebView.
        if (htmlWebViewClient != null) {
            htmlWebViewClient.onConfigurationChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        setContentView(R.layout.activity_help_and_feedback);
        activityContext = this;
        if (CommonUtils.isOsVersionAtLeast15()) {
            // On OS 15 and later, the navigation bar is tinted with the theme background color.
            getWindow().setNavigationBarColor(getResources()
                    .getColor(R.color.torviria_theme_background_color_white_rom15_0));
        }
        initViews();
        initWebView();
        // Loads only after the views and both clients exist, because the callbacks touch
        // statusView and titleBar.
        webView.loadUrl(getFaqUrl());
        // The FAQ hour record is built off the main thread and handed to FaqLogCollector, so page
        // startup does not wait on it.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                FaqHourRecord faqHourRecord = MinLimitTimeRecordFactory.buildFaqHourRecord(true, 2, 2);
                FaqLogCollector.getInstance().setHourRecord(faqHourRecord);
            }
        });
    }

    @Override
    protected void onDestroy() {
        GarriVikLog.verbose(TAG, "onDestroy");
        if (webView != null) {
            // Loading about:blank and disabling JavaScript first stops running page scripts;
            // history and cache (true also clears disk files) are then cleared and the clients
            // detached before destroy, and the field is nulled before super.onDestroy.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
