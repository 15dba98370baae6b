/*
 * Presents a WebViewQd engine view through the com.vivo.ic.webkit.WebView interface, so callers
 * code against one interface while the work runs in com.vivo.v5 webkit types. Each constructor
 * creates the engine view, and most methods forward straight to it. Where the two APIs use
 * different types, the adapter wraps objects in both directions: caller clients and listeners are
 * wrapped before the engine gets them, and engine results such as history lists and hit-test
 * results are wrapped before they are returned. The scroll-metric methods reach the engine by
 * method name through Reflector and fall back to -1 when that fails. The chrome and view clients
 * are also kept in fields, so the getters hand back the caller's own objects rather than the
 * wrappers.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.ValueCallback;

import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.ic.webkit.DownloadListener;
import com.vivo.ic.webkit.EventInterceptor;
import com.vivo.ic.webkit.WebBackForwardList;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebHistoryItem;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.ic.webkit.WebViewClient;

import java.util.Map;

/**
 * Works by composition and is not a view itself: the engine view returned by getView is the one
 * that has to be attached to a layout.
 */
public class WebViewQdAdapter implements WebView
{

    /**
     * Engine view that receives nearly every call. Each constructor assigns it once and no method
     * here reassigns it, so it is set for the adapter's whole life.
     */
    private WebViewQd mWebView;
    /**
     * Caller's chrome client exactly as passed to setWebChromeClient, kept so getWebChromeClient
     * returns it rather than the WebChromeClientQd wrapper the engine holds. It is null until a
     * client is set and again after null is passed.
     */
    private WebChromeClient mWebChromeClient;
    /**
     * Caller's view client as passed to setWebViewClient; the engine only ever sees the
     * WebViewClientQd wrapper, so this field is the only place the original is kept.
     */
    private WebViewClient mWebViewClient;

    /**
     * The three constructors mirror the usual View constructor forms and pass their arguments to
     * WebViewQd unchanged.
     */
    public WebViewQdAdapter(Context context)
    {
        mWebView = new WebViewQd(context);
    }

    public WebViewQdAdapter(Context context, AttributeSet attrs)
    {
        mWebView = new WebViewQd(context, attrs);
    }

    public WebViewQdAdapter(Context context, AttributeSet attrs, int defStyleAttr)
    {
        mWebView = new WebViewQd(context, attrs, defStyleAttr);
    }

    @Override
    public void postVisualStateCallback(long requestId, VisualStateCallback callback)
    {
    }

    /**
     * The object and name go to the engine unchanged; the annotation only suppresses the lint
     * warning about exposing an object to page script.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name)
    {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack()
    {
        return mWebView.canGoBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps)
    {
        return mWebView.canGoBackOrForward(steps);
    }

    @Override
    public boolean canGoForward()
    {
        return mWebView.canGoForward();
    }

    @Override
    public boolean canZoomIn()
    {
        return mWebView.canZoomIn();
    }

    @Override
    public boolean canZoomOut()
    {
        return mWebView.canZoomOut();
    }

    @Override
    public Picture capturePicture()
    {
        return mWebView.capturePicture();
    }

    @Override
    public void clearCache(boolean includeDiskFiles)
    {
        mWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData()
    {
        mWebView.clearFormData();
    }

    @Override
    public void clearHistory()
    {
        mWebView.clearHistory();
    }

    @Override
    public void clearMatches()
    {
        mWebView.clearMatches();
    }

    @Override
    public void clearSslPreferences()
    {
        mWebView.clearSslPreferences();
    }

    @Override
    public void clearView()
    {
        mWebView.clearView();
    }

    @Override
    public int computeHorizontalScrollOffset()
    {
        // The method is looked up by name on the engine view and then invoked with the engine view
        // as caller. ignored() is checked after the lookup and again after the call; if either
        // step reports it was ignored, the method returns -1 instead of a measured value.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeHorizontalScrollOffset");
        if(!reflector.ignored())
        {
            // The second check is needed because the call can still fail after a successful
            // lookup; ret is returned only when that call went through.
            Integer ret = reflector.callByCaller(mWebView);
            if(!reflector.ignored())
            {
                return ret;
            }
        }
        // Callers must read -1 as "no value available" rather than as a real offset.
        return -1;
    }

    @Override
    public int computeHorizontalScrollRange()
    {
        // Same lookup-then-call pattern as the horizontal offset, reading the horizontal scroll
        // range; -1 again means the reflective call did not go through.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeHorizontalScrollRange");
        if(!reflector.ignored())
        {
            Integer ret = reflector.callByCaller(mWebView);
            if(!reflector.ignored())
            {
                return ret;
            }
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollExtent()
    {
        // Same reflective pattern, reading the vertical extent, which is the visible part of the
        // vertical range; the fallback is again -1.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeVerticalScrollExtent");
        if(!reflector.ignored())
        {
            Integer ret = reflector.callByCaller(mWebView);
            if(!reflector.ignored())
            {
                return ret;
            }
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollOffset()
    {
        // Same reflective pattern for the vertical offset. Because of the -1 fallback, a caller
        // computing offset plus extent must check both values first.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeVerticalScrollOffset");
        if(!reflector.ignored())
        {
            Integer ret = reflector.callByCaller(mWebView);
            if(!reflector.ignored())
            {
                return ret;
            }
        }
        return -1;
    }

    @Override
    public int computeVerticalScrollRange()
    {
        // Same reflective pattern for the vertical range, the last of the five scroll metrics that
        // share the -1 fallback.
        Reflector.QuietReflector reflector = Reflector.QuietReflector
                .with(mWebView)
                .method("computeVerticalScrollRange");
        if(!reflector.ignored())
        {
            Integer ret = reflector.callByCaller(mWebView);
            if(!reflector.ignored())
            {
                return ret;
            }
        }
        return -1;
    }

    @Override
    public WebBackForwardList copyBackForwardList()
    {
        // The engine's history list is wrapped rather than converted, so every getter on the
        // returned object reads from that engine list when called.
        return absWebBackForwardList(mWebView.copyBackForwardList());
    }

    /**
     * Turns an engine history list into the interface type. A null list gives null, so
     * copyBackForwardList, saveState and restoreState all pass null through. Otherwise an
     * anonymous wrapper keeps the engine list and forwards each getter to it.
     */
    private WebBackForwardList absWebBackForwardList(final com.vivo.v5.webkit.WebBackForwardList backForwardList)
    {
        if (backForwardList == null)
        {
            return null;
        }

        WebBackForwardList webBackForwardList = new WebBackForwardList()
        {
            @Override
            public int getCurrentIndex()
            {
                // The -1 here, like the 0 from getSize, is what an empty history would report.
                return (backForwardList != null) ? backForwardList.getCurrentIndex() : -1;
            }

            @Override
            public WebHistoryItem getCurrentItem()
            {
                com.vivo.v5.webkit.WebBackForwardList webBackForwardList1 = backForwardList;
                if (webBackForwardList1 != null)
                {
                    // A fresh WebHistoryItem wrapper is built on each call, so two calls give
                    // different objects for the same entry; a null engine item stays null.
                    final com.vivo.v5.webkit.WebHistoryItem currentItem = webBackForwardList1.getCurrentItem();
                    if (currentItem != null)
                    {
                        return new WebHistoryItem()
                        {
                            @Override
                            public Bitmap getFavicon()
                            {
                                // Each item getter reads the captured engine item at call time, so
                                // favicon, URLs and title are whatever that item holds then.
                                return currentItem.getFavicon();
                            }

                            @Override
                            public String getOriginalUrl()
                            {
                                return currentItem.getOriginalUrl();
                            }

                            @Override
                            public String getTitle()
                            {
                                return currentItem.getTitle();
                            }

                            @Override
                            public String getUrl()
                            {
                                return currentItem.getUrl();
                            }
                        };
                    }
                }
                return null;
            }

            @Override
            public WebHistoryItem getItemAtIndex(int index)
            {
                com.vivo.v5.webkit.WebBackForwardList webBackForwardList1 = backForwardList;
                if (webBackForwardList1 != null)
                {
                    // No range check is done here: the index goes to the engine list as is, and
                    // only a null item comes back as null. On a three-entry list, index 2 gives
                    // the last entry, wrapped.
                    final com.vivo.v5.webkit.WebHistoryItem itemAtIndex = webBackForwardList1.getItemAtIndex(index);
                    if (itemAtIndex != null)
                    {
                        return new WebHistoryItem()
                        {
                            @Override
                            public Bitmap getFavicon()
                            {
                                return itemAtIndex.getFavicon();
                            }

                            @Override
                            public String getOriginalUrl()
                            {
                                return itemAtIndex.getOriginalUrl();
                            }

                            @Override
                            public String getTitle()
                            {
                                return itemAtIndex.getTitle();
                            }

                            @Override
                            public String getUrl()
                            {
                                return itemAtIndex.getUrl();
                            }
                        };
                    }
                }
                return null;
            }

            @Override
            public int getSize()
            {
                // For a history of three pages with the second one showing, getSize returns 3 and
                // getCurrentIndex returns 1, both read straight from the engine list.
                return (backForwardList != null) ? backForwardList.getSize() : 0;
            }
        };
        return webBackForwardList;
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter()
    {
        return null;
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName)
    {
        return null;
    }

    @Override
    public void destroy()
    {
        mWebView.destroy();
    }

    @Override
    public void documentHasImages(Message response)
    {
        mWebView.documentHasImages(response);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> result)
    {
        mWebView.evaluateJavascript(script, result);
    }

    @Override
    public int findAll(String find)
    {
        return mWebView.findAll(find);
    }

    @Override
    public void findAllAsync(String find)
    {
        mWebView.findAllAsync(find);
    }

    @Override
    public View findFocus()
    {
        return mWebView.findFocus();
    }

    @Override
    public void findNext(boolean forward)
    {
        mWebView.findNext(forward);
    }

    @Override
    public void flingScroll(int vx, int vy)
    {
        mWebView.flingScroll(vx, vy);
    }

    @Override
    public void freeMemory()
    {
        mWebView.freeMemory();
    }

    @Override
    public CharSequence getAccessibilityClassName()
    {
        return mWebView.getAccessibilityClassName();
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider()
    {
        return mWebView.getAccessibilityNodeProvider();
    }

    @Override
    public SslCertificate getCertificate()
    {
        return mWebView.getCertificate();
    }

    @Override
    public int getContentHeight()
    {
        return mWebView.getContentHeight();
    }

    @Override
    public Bitmap getFavicon()
    {
        return mWebView.getFavicon();
    }

    @Override
    public Handler getHandler()
    {
        return mWebView.getHandler();
    }

    @Override
    public HitTestResult getHitTestResult()
    {
        // A null engine result gives null; otherwise the wrapper reads the extra and the type from
        // the engine result each time they are asked for.
        final com.vivo.v5.webkit.WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        if(hitTestResult == null)
        {
            return null;
        }
        WebView.HitTestResult result = new WebView.HitTestResult()
        {
            @Override
            public String getExtra()
            {
                return hitTestResult.getExtra();
            }

            @Override
            public int getType()
            {
                // The type code is passed through with no translation, so callers get the engine's
                // own number.
                return hitTestResult.getType();
            }
        };
        return result;
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm)
    {
        return mWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public String getOriginalUrl()
    {
        return mWebView.getOriginalUrl();
    }

    @Override
    public int getProgress()
    {
        return mWebView.getProgress();
    }

    @Override
    public float getScale()
    {
        return mWebView.getScale();
    }

    @Override
    public int getScrollX()
    {
        // Reads the engine's getScrollXCompat rather than the plain View getScrollX, so the value
        // is whatever that compat method reports.
        return mWebView.getScrollXCompat();
    }

    @Override
    public int getScrollY()
    {
        // Likewise reads getScrollYCompat for the vertical position.
        return mWebView.getScrollYCompat();
    }

    @Override
    public WebSettings getSettings()
    {
        // Each call builds a new WebSettingsQdAdapter around the engine settings, so two calls
        // return different objects and an identity comparison between them is false.
        return new WebSettingsQdAdapter(mWebView.getSettings());
    }

    @Override
    public String getTitle()
    {
        return mWebView.getTitle();
    }

    @Override
    public String getUrl()
    {
        return mWebView.getUrl();
    }

    @Override
    public View getView()
    {
        // Returns the engine view itself; this is the object to add to a view hierarchy or to use
        // for View-level calls not covered by this interface.
        return mWebView;
    }

    @Override
    public WebChromeClient getWebChromeClient()
    {
        return mWebChromeClient;
    }

    @Override
    public View getWebView()
    {
        // Unlike getView, this asks the engine for its own getWebView result, which need not be
        // the same object.
        return mWebView.getWebView();
    }

    @Override
    public WebViewClient getWebViewClient()
    {
        return mWebViewClient;
    }

    @Override
    public void goBack()
    {
        mWebView.goBack();
    }

    @Override
    public void goBackOrForward(int steps)
    {
        mWebView.goBackOrForward(steps);
    }

    @Override
    public void goForward()
    {
        mWebView.goForward();
    }

    @Override
    public void invokeZoomPicker()
    {
        mWebView.invokeZoomPicker();
    }

    @Override
    public boolean isPrivateBrowsingEnabled()
    {
        return mWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public void loadData(String data, String mimeType, String encoding)
    {
        mWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url)
    {
        mWebView.loadUrl(url);
    }

    @Override
    public void onPause()
    {
        mWebView.onPause();
    }

    @Override
    public void onResume()
    {
        mWebView.onResume();
    }

    @Override
    public boolean overlayHorizontalScrollbar()
    {
        return mWebView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar()
    {
        return mWebView.overlayVerticalScrollbar();
    }

    @Override
    public boolean pageDown(boolean bottom)
    {
        return mWebView.pageDown(bottom);
    }

    @Override
    public boolean pageUp(boolean top)
    {
        return mWebView.pageUp(top);
    }

    @Override
    public void pauseTimers()
    {
        mWebView.pauseTimers();
    }

    @Override
    public void postUrl(String url, byte[] postData)
    {
        mWebView.postUrl(url, postData);
    }

    @Override
    public void reload()
    {
        mWebView.reload();
    }

    @Override
    public void removeJavascriptInterface(String name)
    {
        mWebView.removeJavascriptInterface(name);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate)
    {
        return mWebView.requestChildRectangleOnScreen(child, rect, immediate);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect)
    {
        return mWebView.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg)
    {
        mWebView.requestFocusNodeHref(hrefMsg);
    }

    @Override
    public void requestImageRef(Message msg)
    {
        mWebView.requestImageRef(msg);
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState)
    {
        // The restored history is wrapped through the same helper, so a null result from the
        // engine comes back as null.
        return absWebBackForwardList(mWebView.restoreState(inState));
    }

    @Override
    public void resumeTimers()
    {
        mWebView.resumeTimers();
    }

    @Override
    public void savePassword(String host, String username, String password)
    {
        mWebView.savePassword(host, username, password);
    }

    @Override
    public WebBackForwardList saveState(Bundle outState)
    {
        // The saved history is wrapped the same way; the Bundle itself is filled in by the engine.
        return absWebBackForwardList(mWebView.saveState(outState));
    }

    @Override
    public void saveWebArchive(String filename)
    {
        mWebView.saveWebArchive(filename);
    }

    @Override
    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback)
    {
        mWebView.saveWebArchive(basename, autoname, callback);
    }

    @Override
    public void setBackgroundColor(int color)
    {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public void setCertificate(SslCertificate certificate)
    {
        mWebView.setCertificate(certificate);
    }

    @Override
    public void setDownloadListener(final DownloadListener listener)
    {
        // A wrapper is installed even when listener is null; it then drops every callback, so
        // passing null leaves the engine with a listener that does nothing. Otherwise all five
        // download values reach the caller unchanged and in the same order.
        com.vivo.v5.webkit.DownloadListener downloadListener = new com.vivo.v5.webkit.DownloadListener()
        {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l)
            {
                if(listener != null)
                {
                    listener.onDownloadStart(s, s1, s2, s3, l);
                }
            }
        };
        mWebView.setDownloadListener(downloadListener);
    }

    @Override
    public void setEventInterceptor(EventInterceptor eventInterceptor)
    {
        mWebView.setEventInterceptor(eventInterceptor);
    }

    @Override
    public void setFindListener(final FindListener listener)
    {
        // Same pattern as the download listener: a null listener still installs a wrapper, and
        // each find result's match ordinal, match count and done flag go through unchanged.
        com.vivo.v5.webkit.WebView.FindListener findListener = new com.vivo.v5.webkit.WebView.FindListener()
        {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting)
            {
                if(listener != null)
                {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            }
        };
        mWebView.setFindListener(findListener);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay)
    {
        mWebView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password)
    {
        mWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void setInitialScale(int scaleInPercent)
    {
        mWebView.setInitialScale(scaleInPercent);
    }

    @Override
    public void setLayerType(int layerType, Paint paint)
    {
        mWebView.setLayerType(layerType, paint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        mWebView.setLayoutParams(params);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp)
    {
        mWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOverScrollMode(int mode)
    {
        mWebView.setOverScrollMode(mode);
    }

    @Override
    public void setPictureListener(final PictureListener listener)
    {
        // Same wrapping pattern, with one added step: the engine view in each callback has to be
        // turned back into the interface type.
        com.vivo.v5.webkit.WebView.PictureListener pictureListener = new com.vivo.v5.webkit.WebView.PictureListener()
        {
            @Override
            public void onNewPicture(com.vivo.v5.webkit.WebView webView, Picture picture)
            {
                if(listener != null)
                {
                    // The engine view is mapped to the interface type through its parent; when
                    // that parent is not a WebView the listener receives null as the view.
                    listener.onNewPicture(getWebView(webView), picture);
                }
            }
        };
        mWebView.setPictureListener(pictureListener);
    }

    @Override
    public void setScrollBarStyle(int style)
    {
        mWebView.setScrollBarStyle(style);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay)
    {
        mWebView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client)
    {
        // The original is stored first and then the engine gets a WebChromeClientQd wrapper. A
        // null client clears both, leaving the engine with no chrome client and the getter
        // returning null.
        mWebChromeClient = client;
        mWebView.setWebChromeClient(client == null ? null : new WebChromeClientQd(client));
    }

    @Override
    public void setWebViewClient(WebViewClient client)
    {
        mWebViewClient = client;
        // Same order as setWebChromeClient: the original is stored for the getter and the engine
        // receives a WebViewClientQd wrapper, or null when client is null.
        mWebView.setWebViewClient(client == null ? null : new WebViewClientQd(client));
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        return mWebView.shouldDelayChildPressedState();
    }

    @Override
    public boolean showFindDialog(String text, boolean showIme)
    {
        return mWebView.showFindDialog(text, showIme);
    }

    @Override
    public void stopLoading()
    {
        mWebView.stopLoading();
    }

    @Override
    public void zoomBy(float zoomFactor)
    {
        mWebView.zoomBy(zoomFactor);
    }

    @Override
    public boolean zoomIn()
    {
        return mWebView.zoomIn();
    }

    @Override
    public boolean zoomOut()
    {
        return mWebView.zoomOut();
    }

    /**
     * Resolves an engine view to the interface object holding it by looking only at its immediate
     * parent, not further ancestors. webView must be non-null, since getParent is called on it
     * directly.
     */
    private WebView getWebView(com.vivo.v5.webkit.WebView webView)
    {
        ViewParent parent = webView.getParent();
        if(parent instanceof WebView)
        {
            return (WebView)parent;
        }
        return null;
    }
}
