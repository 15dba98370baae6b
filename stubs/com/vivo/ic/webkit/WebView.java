// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the web view
// its adapters implement, over the platform WebView or the v5 engine; the same calls as
// android.webkit.WebView.
package com.vivo.ic.webkit;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.ValueCallback;

import java.util.Map;

public interface WebView {

    interface HitTestResult {
        String getExtra();

        int getType();
    }

    interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    abstract class VisualStateCallback {
        public abstract void onComplete(long requestId);
    }

    void postVisualStateCallback(long requestId, VisualStateCallback callback);

    void addJavascriptInterface(Object object, String name);

    boolean canGoBack();

    boolean canGoBackOrForward(int steps);

    boolean canGoForward();

    boolean canZoomIn();

    boolean canZoomOut();

    Picture capturePicture();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void clearMatches();

    void clearSslPreferences();

    void clearView();

    int computeHorizontalScrollOffset();

    int computeHorizontalScrollRange();

    int computeVerticalScrollExtent();

    int computeVerticalScrollOffset();

    int computeVerticalScrollRange();

    WebBackForwardList copyBackForwardList();

    PrintDocumentAdapter createPrintDocumentAdapter();

    PrintDocumentAdapter createPrintDocumentAdapter(String documentName);

    void destroy();

    void documentHasImages(Message response);

    void evaluateJavascript(String script, ValueCallback<String> result);

    int findAll(String find);

    void findAllAsync(String find);

    View findFocus();

    void findNext(boolean forward);

    void flingScroll(int vx, int vy);

    void freeMemory();

    CharSequence getAccessibilityClassName();

    AccessibilityNodeProvider getAccessibilityNodeProvider();

    SslCertificate getCertificate();

    int getContentHeight();

    Bitmap getFavicon();

    Handler getHandler();

    HitTestResult getHitTestResult();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    String getOriginalUrl();

    int getProgress();

    float getScale();

    int getScrollX();

    int getScrollY();

    WebSettings getSettings();

    String getTitle();

    String getUrl();

    View getView();

    WebChromeClient getWebChromeClient();

    View getWebView();

    WebViewClient getWebViewClient();

    void goBack();

    void goBackOrForward(int steps);

    void goForward();

    void invokeZoomPicker();

    boolean isPrivateBrowsingEnabled();

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void loadUrl(String url);

    void onPause();

    void onResume();

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    boolean pageDown(boolean bottom);

    boolean pageUp(boolean top);

    void pauseTimers();

    void postUrl(String url, byte[] postData);

    void reload();

    void removeJavascriptInterface(String name);

    boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate);

    boolean requestFocus(int direction, Rect previouslyFocusedRect);

    void requestFocusNodeHref(Message hrefMsg);

    void requestImageRef(Message msg);

    WebBackForwardList restoreState(Bundle inState);

    void resumeTimers();

    void savePassword(String host, String username, String password);

    WebBackForwardList saveState(Bundle outState);

    void saveWebArchive(String filename);

    void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback);

    void setBackgroundColor(int color);

    void setCertificate(SslCertificate certificate);

    void setDownloadListener(DownloadListener listener);

    void setEventInterceptor(EventInterceptor eventInterceptor);

    void setFindListener(FindListener listener);

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    void setInitialScale(int scaleInPercent);

    void setLayerType(int layerType, Paint paint);

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setNetworkAvailable(boolean networkUp);

    void setOverScrollMode(int mode);

    void setPictureListener(PictureListener listener);

    void setScrollBarStyle(int style);

    void setVerticalScrollbarOverlay(boolean overlay);

    void setWebChromeClient(WebChromeClient client);

    void setWebViewClient(WebViewClient client);

    boolean shouldDelayChildPressedState();

    boolean showFindDialog(String text, boolean showIme);

    void stopLoading();

    void zoomBy(float zoomFactor);

    boolean zoomIn();

    boolean zoomOut();
}
