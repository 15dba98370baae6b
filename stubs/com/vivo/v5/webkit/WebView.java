// Stand-in for the v5 web engine's view (the engine is not served): a frame that shows a platform
// android.webkit.WebView and passes the calls, listeners and clients to it. Its own view hooks go
// through the *Compat methods, which subclasses may override; by default they do what the frame
// does.
package com.vivo.v5.webkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Map;

public class WebView extends FrameLayout {

    public static class HitTestResult {
        private final int mType;
        private final String mExtra;

        HitTestResult(int type, String extra) {
            mType = type;
            mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public String getExtra() {
            return mExtra;
        }
    }

    public interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    public interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    private final android.webkit.WebView mEngine;
    private final WebSettings mSettings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEngine = new android.webkit.WebView(context);
        mSettings = new WebSettings(mEngine.getSettings());
        addView(mEngine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The platform view that shows the page.
     */
    public View getWebView() {
        return mEngine;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    // ---- calls passed to the platform view ----

    public void addJavascriptInterface(Object object, String name) {
        mEngine.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mEngine.removeJavascriptInterface(name);
    }

    public boolean canGoBack() {
        return mEngine.canGoBack();
    }

    public boolean canGoBackOrForward(int steps) {
        return mEngine.canGoBackOrForward(steps);
    }

    public boolean canGoForward() {
        return mEngine.canGoForward();
    }

    public boolean canZoomIn() {
        return mEngine.canZoomIn();
    }

    public boolean canZoomOut() {
        return mEngine.canZoomOut();
    }

    public Picture capturePicture() {
        return mEngine.capturePicture();
    }

    public void clearCache(boolean includeDiskFiles) {
        mEngine.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        mEngine.clearFormData();
    }

    public void clearHistory() {
        mEngine.clearHistory();
    }

    public void clearMatches() {
        mEngine.clearMatches();
    }

    public void clearSslPreferences() {
        mEngine.clearSslPreferences();
    }

    public void clearView() {
        mEngine.clearView();
    }

    public WebBackForwardList copyBackForwardList() {
        return wrap(mEngine.copyBackForwardList());
    }

    public WebBackForwardList saveState(Bundle outState) {
        return wrap(mEngine.saveState(outState));
    }

    public WebBackForwardList restoreState(Bundle inState) {
        return wrap(mEngine.restoreState(inState));
    }

    public void destroy() {
        mEngine.destroy();
    }

    public void documentHasImages(Message response) {
        mEngine.documentHasImages(response);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mEngine.evaluateJavascript(script, resultCallback);
    }

    public int findAll(String find) {
        return mEngine.findAll(find);
    }

    public void findAllAsync(String find) {
        mEngine.findAllAsync(find);
    }

    public void findNext(boolean forward) {
        mEngine.findNext(forward);
    }

    public void flingScroll(int vx, int vy) {
        mEngine.flingScroll(vx, vy);
    }

    public void freeMemory() {
        mEngine.freeMemory();
    }

    public SslCertificate getCertificate() {
        return mEngine.getCertificate();
    }

    public void setCertificate(SslCertificate certificate) {
        mEngine.setCertificate(certificate);
    }

    public int getContentHeight() {
        return mEngine.getContentHeight();
    }

    public Bitmap getFavicon() {
        return mEngine.getFavicon();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = mEngine.getHitTestResult();
        return result == null ? null : new HitTestResult(result.getType(), result.getExtra());
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mEngine.getHttpAuthUsernamePassword(host, realm);
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mEngine.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    public String getOriginalUrl() {
        return mEngine.getOriginalUrl();
    }

    public int getProgress() {
        return mEngine.getProgress();
    }

    public float getScale() {
        return mEngine.getScale();
    }

    public int getScrollXCompat() {
        return mEngine.getScrollX();
    }

    public int getScrollYCompat() {
        return mEngine.getScrollY();
    }

    public String getTitle() {
        return mEngine.getTitle();
    }

    public String getUrl() {
        return mEngine.getUrl();
    }

    public void goBack() {
        mEngine.goBack();
    }

    public void goBackOrForward(int steps) {
        mEngine.goBackOrForward(steps);
    }

    public void goForward() {
        mEngine.goForward();
    }

    public void invokeZoomPicker() {
        mEngine.invokeZoomPicker();
    }

    public boolean isPrivateBrowsingEnabled() {
        return mEngine.isPrivateBrowsingEnabled();
    }

    public void loadData(String data, String mimeType, String encoding) {
        mEngine.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mEngine.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mEngine.loadUrl(url, additionalHttpHeaders);
    }

    public void loadUrl(String url) {
        mEngine.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        mEngine.postUrl(url, postData);
    }

    public void onPause() {
        mEngine.onPause();
    }

    public void onResume() {
        mEngine.onResume();
    }

    public boolean overlayHorizontalScrollbar() {
        return mEngine.overlayHorizontalScrollbar();
    }

    public boolean overlayVerticalScrollbar() {
        return mEngine.overlayVerticalScrollbar();
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        mEngine.setHorizontalScrollbarOverlay(overlay);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        mEngine.setVerticalScrollbarOverlay(overlay);
    }

    public boolean pageDown(boolean bottom) {
        return mEngine.pageDown(bottom);
    }

    public boolean pageUp(boolean top) {
        return mEngine.pageUp(top);
    }

    public void pauseTimers() {
        mEngine.pauseTimers();
    }

    public void resumeTimers() {
        mEngine.resumeTimers();
    }

    public void reload() {
        mEngine.reload();
    }

    public void stopLoading() {
        mEngine.stopLoading();
    }

    public void requestFocusNodeHref(Message hrefMsg) {
        mEngine.requestFocusNodeHref(hrefMsg);
    }

    public void requestImageRef(Message msg) {
        mEngine.requestImageRef(msg);
    }

    public void savePassword(String host, String username, String password) {
        mEngine.savePassword(host, username, password);
    }

    public void saveWebArchive(String filename) {
        mEngine.saveWebArchive(filename);
    }

    public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        mEngine.saveWebArchive(basename, autoname, callback);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (mEngine != null) {
            mEngine.setBackgroundColor(color);
        }
    }

    public void setInitialScale(int scaleInPercent) {
        mEngine.setInitialScale(scaleInPercent);
    }

    public void setNetworkAvailable(boolean networkUp) {
        mEngine.setNetworkAvailable(networkUp);
    }

    public boolean showFindDialog(String text, boolean showIme) {
        return mEngine.showFindDialog(text, showIme);
    }

    public void zoomBy(float zoomFactor) {
        mEngine.zoomBy(zoomFactor);
    }

    public boolean zoomIn() {
        return mEngine.zoomIn();
    }

    public boolean zoomOut() {
        return mEngine.zoomOut();
    }

    // ---- listeners ----

    public void setDownloadListener(final DownloadListener listener) {
        mEngine.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setFindListener(final FindListener listener) {
        mEngine.setFindListener(listener == null ? null : new android.webkit.WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setPictureListener(final PictureListener listener) {
        mEngine.setPictureListener(listener == null ? null : new android.webkit.WebView.PictureListener() {
            @Override
            public void onNewPicture(android.webkit.WebView view, Picture picture) {
                listener.onNewPicture(WebView.this, picture);
            }
        });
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

    // ---- clients ----

    public void setWebViewClient(WebViewClient client) {
        mEngine.setWebViewClient(client == null ? null : new ViewClientBridge(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mEngine.setWebChromeClient(client == null ? null : new ChromeClientBridge(client));
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    private static android.webkit.WebResourceResponse unwrap(WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        return new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(),
                response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }

    private class ViewClientBridge extends android.webkit.WebViewClient {
        private final WebViewClient mClient;

        ViewClientBridge(WebViewClient client) {
            mClient = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return unwrap(mClient.shouldInterceptRequest(WebView.this, wrap(request)));
        }

        @Override
        public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
            mClient.onTooManyRedirects(WebView.this, cancelMsg, continueMsg);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
            if (request.isForMainFrame()) {
                mClient.onReceivedError(WebView.this, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
            mClient.onReceivedHttpError(WebView.this, wrap(request), new WebResourceResponse(errorResponse.getMimeType(),
                    errorResponse.getEncoding(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                    errorResponse.getResponseHeaders(), errorResponse.getData()));
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            mClient.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, SslError error) {
            mClient.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, error);
        }

        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view, final android.webkit.ClientCertRequest request) {
            mClient.onReceivedClientCertRequest(WebView.this, new ClientCertRequest() {
                @Override
                public String[] getKeyTypes() {
                    return request.getKeyTypes();
                }

                @Override
                public Principal[] getPrincipals() {
                    return request.getPrincipals();
                }

                @Override
                public String getHost() {
                    return request.getHost();
                }

                @Override
                public int getPort() {
                    return request.getPort();
                }

                @Override
                public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
                    request.proceed(privateKey, chain);
                }

                @Override
                public void ignore() {
                    request.ignore();
                }

                @Override
                public void cancel() {
                    request.cancel();
                }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, final android.webkit.HttpAuthHandler handler, String host, String realm) {
            mClient.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler() {
                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return handler.useHttpAuthUsernamePassword();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }
            }, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return mClient.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            mClient.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            mClient.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            mClient.onReceivedLoginRequest(WebView.this, realm, account, args);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, final android.webkit.RenderProcessGoneDetail detail) {
            return mClient.onRenderProcessGone(WebView.this, new RenderProcessGoneDetail() {
                @Override
                public boolean didCrash() {
                    return detail.didCrash();
                }

                @Override
                public int rendererPriorityAtExit() {
                    return detail.rendererPriorityAtExit();
                }
            });
        }
    }

    private static JsResult wrap(final android.webkit.JsResult result) {
        return new JsResult() {
            @Override
            public void cancel() {
                result.cancel();
            }

            @Override
            public void confirm() {
                result.confirm();
            }
        };
    }

    private static PermissionRequest wrap(final android.webkit.PermissionRequest request) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return request.getOrigin();
            }

            @Override
            public String[] getResources() {
                return request.getResources();
            }

            @Override
            public void grant(String[] resources) {
                request.grant(resources);
            }

            @Override
            public void deny() {
                request.deny();
            }
        };
    }

    private class ChromeClientBridge extends android.webkit.WebChromeClient {
        private final WebChromeClient mClient;

        ChromeClientBridge(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            mClient.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            mClient.onReceivedTouchIconUrl(WebView.this, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            mClient.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return mClient.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            mClient.onRequestFocus(WebView.this);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            mClient.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mClient.onJsAlert(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mClient.onJsConfirm(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mClient.onJsBeforeUnload(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
            return mClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult() {
                @Override
                public void confirm(String value) {
                    result.confirm(value);
                }

                @Override
                public void cancel() {
                    result.cancel();
                }

                @Override
                public void confirm() {
                    result.confirm();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            mClient.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
                @Override
                public void invoke(String permissionOrigin, boolean allow, boolean retain) {
                    callback.invoke(permissionOrigin, allow, retain);
                }
            });
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onPermissionRequest(android.webkit.PermissionRequest request) {
            mClient.onPermissionRequest(wrap(request));
        }

        @Override
        public void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
            mClient.onPermissionRequestCanceled(wrap(request));
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel level;
            switch (consoleMessage.messageLevel()) {
                case TIP:
                    level = ConsoleMessage.MessageLevel.TIP;
                    break;
                case WARNING:
                    level = ConsoleMessage.MessageLevel.WARNING;
                    break;
                case ERROR:
                    level = ConsoleMessage.MessageLevel.ERROR;
                    break;
                case DEBUG:
                    level = ConsoleMessage.MessageLevel.DEBUG;
                    break;
                default:
                    level = ConsoleMessage.MessageLevel.LOG;
                    break;
            }
            return mClient.onConsoleMessage(new ConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber(), level));
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            mClient.getVisitedHistory(callback);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams params) {
            return mClient.onShowFileChooser(WebView.this, filePathCallback, new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return params.getTitle();
                }

                @Override
                public String getFilenameHint() {
                    return params.getFilenameHint();
                }

                @Override
                public Intent createIntent() {
                    return params.createIntent();
                }
            });
        }
    }

    // ---- view hooks, each through its *Compat method ----

    @Override
    public void computeScroll() {
        computeScrollCompat();
    }

    public void computeScrollCompat() {
        super.computeScroll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        dispatchDrawCompat(canvas);
    }

    protected void dispatchDrawCompat(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dispatchKeyEventCompat(event);
    }

    public boolean dispatchKeyEventCompat(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        onAttachedToWindowCompat();
    }

    protected void onAttachedToWindowCompat() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        onConfigurationChangedCompat(configuration);
    }

    protected void onConfigurationChangedCompat(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        return onCreateInputConnectionCompat(info);
    }

    public InputConnection onCreateInputConnectionCompat(EditorInfo info) {
        return super.onCreateInputConnection(info);
    }

    @Override
    protected void onDetachedFromWindow() {
        onDetachedFromWindowCompat();
    }

    protected void onDetachedFromWindowCompat() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawCompat(canvas);
    }

    public void onDrawCompat(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        onFocusChangedCompat(gainFocus, direction, previouslyFocusedRect);
    }

    protected void onFocusChangedCompat(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onInterceptTouchEventCompat(event);
    }

    protected boolean onInterceptTouchEventCompat(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDownCompat(keyCode, event);
    }

    public boolean onKeyDownCompat(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUpCompat(keyCode, event);
    }

    public boolean onKeyUpCompat(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        onScrollChangedCompat(left, top, oldLeft, oldTop);
    }

    protected void onScrollChangedCompat(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        onSizeChangedCompat(width, height, oldWidth, oldHeight);
    }

    protected void onSizeChangedCompat(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onTouchEventCompat(event);
    }

    public boolean onTouchEventCompat(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        onVisibilityChangedCompat(changedView, visibility);
    }

    protected void onVisibilityChangedCompat(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return overScrollByCompat(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }
}
