/*
 * Shows either the service agreement or the privacy agreement in a web view, chosen by an integer
 * intent extra. onCreate reads the extra, sets the toolbar title and back button from it, installs
 * a WebViewClient that moves the status view between loading (4) and finished (0), then loads the
 * page with caching off and JavaScript on. Back presses step through the web view's history before
 * closing the activity. The web view is destroyed when the activity is destroyed, and also when
 * its render process is lost.
 */
package com.vivo.garrivik.local.view.useragreement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.view.MultiStatusView;

public class DetailAgreementActivity extends TimeManagerBaseActivity {

    /**
     * A value of 1 selects the service agreement for both the title and the URL; any other value
     * selects the privacy agreement. It stays 0, and so means privacy, if the activity has no
     * intent.
     */
    private int agreementType;

    private IqooSecureToolbar toolbar;
    private CommonWebView webView;
    private MultiStatusView statusView;

    /**
     * Must run before loadAgreementUrl, so that the status callbacks are already in place when the
     * first page starts loading.
     */
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成
                statusView.setStatus(0);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 开始加载
                statusView.setStatus(4);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true tells WebView the loss of the renderer was handled, so the app
            // process is not killed with it. This is only done after the dead view is detached
            // from its parent and destroyed. If the view is null or destroying it throws, the
            // default handling decides instead.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                LogUtils2.error("DetailAgreementActivity", "onRenderProcessGone, view=" + view +", detail=" + detail);
                if (view != null) {
                    try {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        view.destroy();
                        return true;
                    } catch (Exception e) {
                        LogUtils2.errorWithThrowable("DetailAgreementActivity", "Fail to destroy view", e);
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.user_agreement_title);
        // Uses the same rule as loadAgreementUrl: type 1 gets the service title, anything else the
        // privacy title.
        String title = agreementType == 1 ? getString(R.string.main_setting_service_agreement_guide) : getString(R.string.main_setting_privacy_agreement_guide);
        toolbar.setCenterText(title);
        // The left toolbar button closes the activity directly and does not walk the web history
        // the way onBackPressed does.
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadAgreementUrl() {
        // Shows the loading state before loadUrl, so the status view is already busy before
        // onPageStarted fires.
        statusView.setStatus(4);
        // LOAD_NO_CACHE fetches the agreement from the network on each load, so an updated text is
        // shown rather than a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        if (agreementType == 1) {
            webView.loadUrl("https://agreement.example/health/wk2012155dd115ae");
        } else {
            // Privacy pages differ by device kind: tablet ROMs get their own page and all other
            // devices get the phone page.
            if (DeviceUtils.isPadRom()) {
                webView.loadUrl("https://agreement.example/health/wk21090154035015");
            } else {
                webView.loadUrl("https://agreement.example/health/wk2012212d25d806");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The user first steps back through links followed inside the agreement; the activity only
        // closes once there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_agreement);

        webView = findViewById(R.id.mWebView);
        statusView = findViewById(R.id.mDetailAgreeMenStatusView);

        if (getIntent() != null) {
            // A missing extra defaults to 1, the service agreement.
            agreementType = getIntent().getIntExtra("AGREEMENT_TYPE", 1);
        }

        initToolbar();

        // 设置 WebViewClient
        setupWebViewClient();

        loadAgreementUrl();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view after the activity is torn down.
        webView.destroy();
    }
}
