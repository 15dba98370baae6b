/*
 * Chooses, when each view is created, between the V5-backed adapter and the platform-backed
 * adapter from WebChecker's flag. Views created before the flag changes keep the adapter they got.
 */
package com.vivo.ic.multiwebview.multi;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.multiwebview.multi.qd.WebViewQdAdapter;
import com.vivo.ic.multiwebview.multi.sys.WebViewAndroidAdapter;
import com.vivo.ic.webkit.WebView;

public class WebViewCreator {
    public static WebView createAbsWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        return WebChecker.isSingularityEnabled() ? new WebViewQdAdapter(context, attributeSet, defStyleAttr) : new WebViewAndroidAdapter(context, attributeSet, defStyleAttr);
    }
}
