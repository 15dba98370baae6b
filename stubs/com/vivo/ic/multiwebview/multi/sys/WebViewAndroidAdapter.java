// Stand-in for the vendor multi-engine web kit's platform adapter (the kit is not served): the
// engine-neutral WebView over the platform android.webkit.WebView, with the view's hooks open to
// an EventInterceptor and the clients wrapped by WebChromeClientAndroid and WebViewClientAndroid.
package com.vivo.ic.multiwebview.multi.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;

import com.vivo.ic.webkit.DownloadListener;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebHistoryItem;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import java.util.Map;

public class WebViewAndroidAdapter implements WebView {
    private final EngineView mWebView;
    private final WebSettings mSettings;
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;

    public WebViewAndroidAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        mWebView = new EngineView(context, attrs, defStyleAttr);
        final android.webkit.WebSettings settings = mWebView.getSettings();
        mSettings = new WebSettings() {
            @Override
            public void setJavaScriptEnabled(boolean enabled) {
                settings.setJavaScriptEnabled(enabled);
            }

            @Override
            public boolean getJavaScriptEnabled() {
                return settings.getJavaScriptEnabled();
            }
        };
    }

    @Override
    public void postVisualStateCallback(long requestId, final VisualStateCallback callback) {
        mWebView.postVisualStateCallback(requestId, new android.webkit.WebView.VisualStateCallback() {
            @Override
            public void onComplete(long id) {
                callback.onComplete(id);
            }
        });
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    @Override
    public boolean canZoomIn() {
        return mWebView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return mWebView.canZoomOut();
    }

    @Override
    public Picture capturePicture() {
        return mWebView.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void clearMatches() {
        mWebView.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        mWebView.clearSslPreferences();
    }

    @Override
    public void clearView() {
        mWebView.clearView();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mWebView.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mWebView.computeHorizontalScrollRange();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mWebView.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mWebView.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return mWebView.computeVerticalScrollRange();
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return wrap(mWebView.copyBackForwardList());
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return mWebView.createPrintDocumentAdapter();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return mWebView.createPrintDocumentAdapter(documentName);
    }

    @Override
    public void destroy() {
        mWebView.destroy();
    }

    @Override
    public void documentHasImages(Message response) {
        mWebView.documentHasImages(response);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> result) {
        mWebView.evaluateJavascript(script, result);
    }

    @Override
    public int findAll(String find) {
        return mWebView.findAll(find);
    }

    @Override
    public void findAllAsync(String find) {
        mWebView.findAllAsync(find);
    }

    @Override
    public View findFocus() {
        return mWebView.findFocus();
    }

    @Override
    public void findNext(boolean forward) {
        mWebView.findNext(forward);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        mWebView.flingScroll(vx, vy);
    }

    @Override
    public void freeMemory() {
        mWebView.freeMemory();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return mWebView.getAccessibilityClassName();
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return mWebView.getAccessibilityNodeProvider();
    }

    @Override
    public SslCertificate getCertificate() {
        return mWebView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebView.getFavicon();
    }

    @Override
    public Handler getHandler() {
        return mWebView.getHandler();
    }

    @Override
    public HitTestResult getHitTestResult() {
        final android.webkit.WebView.HitTestResult result = mWebView.getHitTestResult();
        if (result == null) {
            return null;
        }
        return new HitTestResult() {
            @Override
            public String getExtra() {
                return result.getExtra();
            }

            @Override
            public int getType() {
                return result.getType();
            }
        };
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public float getScale() {
        return mWebView.getScale();
    }

    @Override
    public int getScrollX() {
        return mWebView.getScrollX();
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public WebSettings getSettings() {
        return mSettings;
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void invokeZoomPicker() {
        mWebView.invokeZoomPicker();
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return mWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return mWebView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top) {
        return mWebView.pageUp(top);
    }

    @Override
    public void pauseTimers() {
        mWebView.pauseTimers();
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return mWebView.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mWebView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg) {
        mWebView.requestImageRef(msg);
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return wrap(mWebView.restoreState(inState));
    }

    @Override
    public void resumeTimers() {
        mWebView.resumeTimers();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        mWebView.savePassword(host, username, password);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState) {
        return wrap(mWebView.saveState(outState));
    }

    @Override
    public void saveWebArchive(String filename) {
        mWebView.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        mWebView.saveWebArchive(basename, autoname, callback);
    }

    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public void setCertificate(SslCertificate certificate) {
        mWebView.setCertificate(certificate);
    }

    @Override
    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        mWebView.setEventInterceptor(eventInterceptor);
    }

    @Override
    public void setFindListener(final FindListener listener) {
        mWebView.setFindListener(listener == null ? null : new android.webkit.WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        mWebView.setLayerType(layerType, paint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mWebView.setLayoutParams(params);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOverScrollMode(int mode) {
        mWebView.setOverScrollMode(mode);
    }

    @Override
    public void setPictureListener(final PictureListener listener) {
        mWebView.setPictureListener(listener == null ? null : new android.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(android.webkit.WebView view, Picture picture) {
                listener.onNewPicture(WebViewAndroidAdapter.this, picture);
            }
        });
    }

    @Override
    public void setScrollBarStyle(int style) {
        mWebView.setScrollBarStyle(style);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        mWebView.setWebChromeClient(client == null ? null : new WebChromeClientAndroid(client));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        mWebView.setWebViewClient(client == null ? null : new WebViewClientAndroid(client));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return mWebView.shouldDelayChildPressedState();
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme) {
        return mWebView.showFindDialog(text, showIme);
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void zoomBy(float zoomFactor) {
        mWebView.zoomBy(zoomFactor);
    }

    @Override
    public boolean zoomIn() {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return mWebView.zoomOut();
    }

    private static WebBackForwardList wrap(final android.webkit.WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        return new WebBackForwardList() {
            @Override
            public WebHistoryItem getCurrentItem() {
                return wrap(list.getCurrentItem());
            }

            @Override
            public int getCurrentIndex() {
                return list.getCurrentIndex();
            }

            @Override
            public WebHistoryItem getItemAtIndex(int index) {
                return wrap(list.getItemAtIndex(index));
            }

            @Override
            public int getSize() {
                return list.getSize();
            }
        };
    }

    private static WebHistoryItem wrap(final android.webkit.WebHistoryItem item) {
        if (item == null) {
            return null;
        }
        return new WebHistoryItem() {
            @Override
            public String getUrl() {
                return item.getUrl();
            }

            @Override
            public String getOriginalUrl() {
                return item.getOriginalUrl();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }

            @Override
            public Bitmap getFavicon() {
                return item.getFavicon();
            }
        };
    }

    /**
     * The platform view. Its scroll measures are opened to the adapter, and while an interceptor is
     * set, each hook goes to it, with the view's own behaviour as the interceptor's default.
     */
    private static class EngineView extends android.webkit.WebView {
        private EventInterceptor mInterceptor;
        private final EventInterceptor mSuperCaller = new EventInterceptor() {
            @Override
            public void computeScroll() {
                EngineView.super.computeScroll();
            }

            @Override
            public void dispatchDraw(Canvas canvas) {
                EngineView.super.dispatchDraw(canvas);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return EngineView.super.dispatchKeyEvent(event);
            }

            @Override
            public void onAttachedToWindow() {
                EngineView.super.onAttachedToWindow();
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {
                EngineView.super.onConfigurationChanged(configuration);
            }

            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                return EngineView.super.onCreateInputConnection(info);
            }

            @Override
            public void onDetachedFromWindow() {
                EngineView.super.onDetachedFromWindow();
            }

            @Override
            public boolean onDragEvent(DragEvent event) {
                return EngineView.super.onDragEvent(event);
            }

            @Override
            public void onDraw(Canvas canvas) {
                EngineView.super.onDraw(canvas);
            }

            @Override
            public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
                EngineView.super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return EngineView.super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return EngineView.super.onKeyDown(keyCode, event);
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return EngineView.super.onKeyUp(keyCode, event);
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                EngineView.super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                EngineView.super.onScrollChanged(left, top, oldLeft, oldTop);
            }

            @Override
            public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
                EngineView.super.onSizeChanged(width, height, oldWidth, oldHeight);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return EngineView.super.onTouchEvent(event);
            }

            @Override
            public void onVisibilityChanged(View changedView, int visibility) {
                EngineView.super.onVisibilityChanged(changedView, visibility);
            }

            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                return EngineView.super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
        };

        EngineView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        void setEventInterceptor(EventInterceptor eventInterceptor) {
            mInterceptor = eventInterceptor;
            eventInterceptor.setDefault(mSuperCaller);
        }

        @Override
        public int computeHorizontalScrollOffset() {
            return super.computeHorizontalScrollOffset();
        }

        @Override
        public int computeHorizontalScrollRange() {
            return super.computeHorizontalScrollRange();
        }

        @Override
        public int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }

        @Override
        public void computeScroll() {
            if (mInterceptor != null) {
                mInterceptor.computeScroll();
            } else {
                super.computeScroll();
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (mInterceptor != null) {
                mInterceptor.dispatchDraw(canvas);
            } else {
                super.dispatchDraw(canvas);
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (mInterceptor != null) {
                return mInterceptor.dispatchKeyEvent(event);
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        protected void onAttachedToWindow() {
            if (mInterceptor != null) {
                mInterceptor.onAttachedToWindow();
            } else {
                super.onAttachedToWindow();
            }
        }

        @Override
        protected void onConfigurationChanged(Configuration configuration) {
            if (mInterceptor != null) {
                mInterceptor.onConfigurationChanged(configuration);
            } else {
                super.onConfigurationChanged(configuration);
            }
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo info) {
            if (mInterceptor != null) {
                return mInterceptor.onCreateInputConnection(info);
            }
            return super.onCreateInputConnection(info);
        }

        @Override
        protected void onDetachedFromWindow() {
            if (mInterceptor != null) {
                mInterceptor.onDetachedFromWindow();
            } else {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            if (mInterceptor != null) {
                return mInterceptor.onDragEvent(event);
            }
            return super.onDragEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mInterceptor != null) {
                mInterceptor.onDraw(canvas);
            } else {
                super.onDraw(canvas);
            }
        }

        @Override
        protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
            if (mInterceptor != null) {
                mInterceptor.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            } else {
                super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (mInterceptor != null) {
                return mInterceptor.onInterceptTouchEvent(event);
            }
            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (mInterceptor != null) {
                return mInterceptor.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (mInterceptor != null) {
                return mInterceptor.onKeyUp(keyCode, event);
            }
            return super.onKeyUp(keyCode, event);
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            if (mInterceptor != null) {
                mInterceptor.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            } else {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }

        @Override
        protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            if (mInterceptor != null) {
                mInterceptor.onScrollChanged(left, top, oldLeft, oldTop);
            } else {
                super.onScrollChanged(left, top, oldLeft, oldTop);
            }
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (mInterceptor != null) {
                mInterceptor.onSizeChanged(width, height, oldWidth, oldHeight);
            } else {
                super.onSizeChanged(width, height, oldWidth, oldHeight);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mInterceptor != null) {
                return mInterceptor.onTouchEvent(event);
            }
            return super.onTouchEvent(event);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (mInterceptor != null) {
                mInterceptor.onVisibilityChanged(changedView, visibility);
            } else {
                super.onVisibilityChanged(changedView, visibility);
            }
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            if (mInterceptor != null) {
                return mInterceptor.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
