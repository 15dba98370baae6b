package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.common.ServerConfig;
import com.vivo.garrivik.local.view.faq.HelpAndFeedbackActivity;
import com.vivo.garrivik.local.view.useragreement.DetailAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Job 22: the help, FAQ, legal and privacy pages each load their page into their WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class HelpPagesTest {

    @Test
    public void faqPageLoadsTheFaqAddress() {
        Activity faq = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        String url = loaded(faq, R.id.help_and_feedback_webView);
        assertTrue(url, url.startsWith("https://faq.example/faqstatic/index.html?appCode=healthapp"));
    }

    @Test
    public void licencePageLoadsTheAddressOfItsUrlType() {
        Activity licence = Robolectric.buildActivity(CFLicenseActivity.class, licence(1)).setup().get();
        assertEquals("https://health-pages.example/health/wk24091137d99ffb", loaded(licence, R.id.mWebView));
        Activity privacy = Robolectric.buildActivity(CFLicenseActivity.class, licence(4)).setup().get();
        assertEquals(ServerConfig.getPrivacyUrl(), loaded(privacy, R.id.mWebView));
    }

    @Test
    public void agreementPageLoadsTheAgreementOfItsType() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), DetailAgreementActivity.class)
                .putExtra("AGREEMENT_TYPE", 1);
        Activity user = Robolectric.buildActivity(DetailAgreementActivity.class, first).setup().get();
        assertEquals("https://agreement.example/health/wk2012155dd115ae", loaded(user, R.id.mWebView));
        Intent second = new Intent(first).putExtra("AGREEMENT_TYPE", 2);
        Activity other = Robolectric.buildActivity(DetailAgreementActivity.class, second).setup().get();
        assertEquals("https://agreement.example/health/wk2012212d25d806", loaded(other, R.id.mWebView));
    }

    @Test
    public void licencePageThatFailsAfterALoadShowsTheNetworkError() {
        Activity page = Robolectric.buildActivity(CFLicenseActivity.class, licence(1)).setup().get();
        WebView webView = page.findViewById(R.id.mWebView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "https://health-pages.example/");
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://health-pages.example/next"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        client.onReceivedError(webView, link, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        assertTrue(page.findViewById(R.id.netStatusViewStub).isShown());
    }

    private static Intent licence(int urlType) {
        return new Intent(RuntimeEnvironment.getApplication(), CFLicenseActivity.class).putExtra("urlType", urlType);
    }

    private static String loaded(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
