/*
 * Relays the v5 engine's client callbacks to a wrapped ic WebViewClient, so code written against
 * the ic API receives v5 page, error, authentication, interception and key events. A callback is
 * delegated when a wrapped client exists and the v5 view's direct parent is an ic WebView;
 * otherwise it falls back to the v5 superclass default, except shouldOverrideUrlLoading, which
 * returns false. v5 argument objects are handed on inside anonymous ic wrappers that forward calls
 * back to the v5 objects and return empty or zero defaults when the v5 object is null. Intercepted
 * ic responses are copied field by field into v5 responses. The wrapped client, fixed at
 * construction, is the only state.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;

import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebView;
import com.vivo.v5.webkit.ClientCertRequest;
import com.vivo.v5.webkit.HttpAuthHandler;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebResourceResponse;
import com.vivo.v5.webkit.WebViewClient;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapts a v5 WebViewClient callback to the wrapped ic WebViewClient, using the parent ic WebView.
 */
public class WebViewClientQd extends WebViewClient {
    /**
     * Target of delegation. When null, the callbacks go straight to the superclass defaults, and
     * shouldOverrideUrlLoading returns false.
     */
    private com.vivo.ic.webkit.WebViewClient mWebViewClient;

    /**
     * Stores the reference as given; a null client is accepted and simply disables delegation.
     */
    public WebViewClientQd(com.vivo.ic.webkit.WebViewClient webViewClient) {
        super();
        mWebViewClient = webViewClient;
    }

    /**
     * Builds a live view over the v5 request rather than a snapshot: each getter reads the v5
     * object at call time. A null request yields an empty method string, an empty map, Uri.EMPTY
     * and false for the flags.
     */
    private WebResourceRequest absWebResourceRequest(final com.vivo.v5.webkit.WebResourceRequest webResourceRequest) {
        return new WebResourceRequest() {
            @Override
            public String getMethod() {
                if (webResourceRequest != null) {
                    return webResourceRequest.getMethod();
                }
                return "";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                if (webResourceRequest != null) {
                    return webResourceRequest.getRequestHeaders();
                }
                // A fresh HashMap per call, so changes a caller makes to it are not seen by the
                // next call.
                return new HashMap<>();
            }

            @Override
            public Uri getUrl() {
                if (webResourceRequest != null) {
                    return webResourceRequest.getUrl();
                }
                // Uri.EMPTY instead of null lets callers chain Uri methods without a null check.
                return Uri.EMPTY;
            }

            @Override
            public boolean hasGesture() {
                if (webResourceRequest != null) {
                    return webResourceRequest.hasGesture();
                }
                return false;
            }

            @Override
            public boolean isForMainFrame() {
                if (webResourceRequest != null) {
                    return webResourceRequest.isForMainFrame();
                }
                return false;
            }

            @Override
            public boolean isRedirect() {
                // Reports false without reading the v5 request, even when the request is non-null.
                return false;
            }
        };
    }

    /**
     * Resolves the ic WebView that hosts this v5 view. Only the direct parent is checked, so the
     * v5 view must be added straight into the ic WebView for delegation to happen. Returns null
     * otherwise, and a null webView throws NullPointerException at getParent.
     */
    private WebView getAbsWebView(com.vivo.v5.webkit.WebView webView) {
        ViewParent parent = webView.getParent();
        if (parent instanceof WebView) {
            return (WebView) parent;
        }
        return null;
    }

    @Override
    public void doUpdateVisitedHistory(com.vivo.v5.webkit.WebView webView, String url, boolean isReload) {
        // Pattern shared by these relays: delegate only when both the wrapped client and the ic
        // parent exist, and return right after so the superclass default does not run as well.
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                mWebViewClient.doUpdateVisitedHistory(wv, url, isReload);
                return;
            }
        }
        // Reached when there is no wrapped client or the parent is not an ic WebView, leaving the
        // v5 default in place.
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onFormResubmission(com.vivo.v5.webkit.WebView webView, Message dontResend, Message resend) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The Message arguments are passed unchanged because both APIs use the Android
                // type.
                mWebViewClient.onFormResubmission(wv, dontResend, resend);
                return;
            }
        }
        super.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onLoadResource(com.vivo.v5.webkit.WebView webView, String url) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                mWebViewClient.onLoadResource(wv, url);
                return;
            }
        }
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(com.vivo.v5.webkit.WebView webView, String url) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                mWebViewClient.onPageFinished(wv, url);
                return;
            }
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(com.vivo.v5.webkit.WebView webView, String url, Bitmap bitmap) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The favicon bitmap is passed on as received and may be null.
                mWebViewClient.onPageStarted(wv, url, bitmap);
                return;
            }
        }
        super.onPageStarted(webView, url, bitmap);
    }

    /**
     * The ic client's choice to cancel, ignore or proceed is forwarded to the v5 request through
     * the wrapper below, so the engine learns the outcome without seeing the ic types.
     */
    @Override
    public void onReceivedClientCertRequest(com.vivo.v5.webkit.WebView webView, final ClientCertRequest clientCertRequest) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // With a null v5 request the getters return "" for host, 0 for port and empty
                // arrays, and the actions do nothing.
                com.vivo.ic.webkit.ClientCertRequest absClientCertRequest = new com.vivo.ic.webkit.ClientCertRequest() {
                    @Override
                    public void cancel() {
                        if (clientCertRequest != null) {
                            clientCertRequest.cancel();
                        }
                    }

                    @Override
                    public String getHost() {
                        if (clientCertRequest != null) {
                            return clientCertRequest.getHost();
                        }
                        return "";
                    }

                    @Override
                    public String[] getKeyTypes() {
                        if (clientCertRequest != null) {
                            return clientCertRequest.getKeyTypes();
                        }
                        return new String[0];
                    }

                    @Override
                    public int getPort() {
                        if (clientCertRequest != null) {
                            return clientCertRequest.getPort();
                        }
                        return 0;
                    }

                    @Override
                    public Principal[] getPrincipals() {
                        if (clientCertRequest != null) {
                            return clientCertRequest.getPrincipals();
                        }
                        return new Principal[0];
                    }

                    @Override
                    public void ignore() {
                        if (clientCertRequest != null) {
                            clientCertRequest.ignore();
                        }
                    }

                    @Override
                    public void proceed(PrivateKey privateKey, X509Certificate[] x509Certificates) {
                        if (clientCertRequest != null) {
                            clientCertRequest.proceed(privateKey, x509Certificates);
                        }
                    }
                };
                // The ic client may keep the wrapper and answer later, since its calls go straight
                // through to the captured v5 request.
                mWebViewClient.onReceivedClientCertRequest(wv, absClientCertRequest);
                return;
            }
        }
        super.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public void onReceivedError(com.vivo.v5.webkit.WebView webView, int errorCode, String description, String failingUrl) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The legacy error form carries a plain code, description and URL, so no
                // conversion is needed.
                mWebViewClient.onReceivedError(wv, errorCode, description, failingUrl);
                return;
            }
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(com.vivo.v5.webkit.WebView webView, final HttpAuthHandler httpAuthHandler, String host, String realm) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // Forwards cancel and proceed to the v5 handler; the username and password are
                // passed on unchanged.
                com.vivo.ic.webkit.HttpAuthHandler absHttpAuthHandler = new com.vivo.ic.webkit.HttpAuthHandler() {
                    @Override
                    public void cancel() {
                        if (httpAuthHandler != null) {
                            httpAuthHandler.cancel();
                        }
                    }

                    @Override
                    public void proceed(String username, String password) {
                        if (httpAuthHandler != null) {
                            httpAuthHandler.proceed(username, password);
                        }
                    }

                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        if (httpAuthHandler != null) {
                            return httpAuthHandler.useHttpAuthUsernamePassword();
                        }
                        // With no v5 handler, stored credentials are reported as unusable.
                        return false;
                    }
                };
                mWebViewClient.onReceivedHttpAuthRequest(wv, absHttpAuthHandler, host, realm);
                return;
            }
        }
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    /**
     * Converts both the request and the response before delegating. The request becomes the live
     * wrapper from absWebResourceRequest; the response is copied into a new ic object, because the
     * ic client expects its own response type.
     */
    @Override
    public void onReceivedHttpError(com.vivo.v5.webkit.WebView webView, com.vivo.v5.webkit.WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                WebResourceRequest absWebResourceRequest = absWebResourceRequest(webResourceRequest);

                com.vivo.ic.webkit.WebResourceResponse absWebResourceResponse;
                if (webResourceResponse != null) {
                    // Mime type, encoding and data stream are read through the v5 public getters;
                    // this response stands until the reflective reads below succeed.
                    absWebResourceResponse = new com.vivo.ic.webkit.WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
                    try {
                        // status, reason and headers are read reflectively; on failure the basic response is kept
                        int statusCode = (int) webResourceResponse.getClass().getMethod("getStatusCode").invoke(webResourceResponse);
                        String reasonPhrase = (String) webResourceResponse.getClass().getMethod("getReasonPhrase").invoke(webResourceResponse);
                        Map<String, String> responseHeaders = (Map<String, String>) webResourceResponse.getClass().getMethod("getResponseHeaders").invoke(webResourceResponse);
                        absWebResourceResponse = new com.vivo.ic.webkit.WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), statusCode, reasonPhrase, responseHeaders, webResourceResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null v5 response becomes an ic response with empty mime type and encoding
                    // and a null stream, so the ic client never receives null here.
                    absWebResourceResponse = new com.vivo.ic.webkit.WebResourceResponse("", "", null);
                }
                // The converted response is a copy; the ic client's changes to it do not reach the
                // v5 engine.
                mWebViewClient.onReceivedHttpError(wv, absWebResourceRequest, absWebResourceResponse);
                return;
            }
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedLoginRequest(com.vivo.v5.webkit.WebView webView, String realm, String account, String args) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                mWebViewClient.onReceivedLoginRequest(wv, realm, account, args);
                return;
            }
        }
        super.onReceivedLoginRequest(webView, realm, account, args);
    }

    /**
     * SslError is Android's own class, so it is passed as is; the handler is wrapped so proceed
     * and cancel reach the v5 handler.
     */
    @Override
    public void onReceivedSslError(com.vivo.v5.webkit.WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                com.vivo.ic.webkit.SslErrorHandler absSslErrorHandler = new com.vivo.ic.webkit.SslErrorHandler() {
                    @Override
                    public void cancel() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.cancel();
                        }
                    }

                    @Override
                    public void proceed() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.proceed();
                        }
                    }
                };
                mWebViewClient.onReceivedSslError(wv, absSslErrorHandler, sslError);
                return;
            }
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * The boolean returned by the ic client is handed straight back to the engine.
     */
    @Override
    public boolean onRenderProcessGone(com.vivo.v5.webkit.WebView webView, final RenderProcessGoneDetail renderProcessGoneDetail) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // With a null v5 detail the wrapper reports no crash and a priority of 0.
                com.vivo.ic.webkit.RenderProcessGoneDetail absRenderProcessGoneDetail = new com.vivo.ic.webkit.RenderProcessGoneDetail() {
                    @Override
                    public boolean didCrash() {
                        if (renderProcessGoneDetail != null) {
                            return renderProcessGoneDetail.didCrash();
                        }
                        return false;
                    }

                    @Override
                    public int rendererPriorityAtExit() {
                        if (renderProcessGoneDetail != null) {
                            return renderProcessGoneDetail.rendererPriorityAtExit();
                        }
                        return 0;
                    }
                };
                return mWebViewClient.onRenderProcessGone(wv, absRenderProcessGoneDetail);
            }
        }
        // Without delegation the superclass decides what to return.
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    @Override
    public void onScaleChanged(com.vivo.v5.webkit.WebView webView, float oldScale, float newScale) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The old and new scale values are passed unchanged.
                mWebViewClient.onScaleChanged(wv, oldScale, newScale);
                return;
            }
        }
        super.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(com.vivo.v5.webkit.WebView webView, Message cancelMsg, Message continueMsg) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                mWebViewClient.onTooManyRedirects(wv, cancelMsg, continueMsg);
                return;
            }
        }
        super.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(com.vivo.v5.webkit.WebView webView, KeyEvent keyEvent) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The key event is forwarded as received.
                mWebViewClient.onUnhandledKeyEvent(wv, keyEvent);
                return;
            }
        }
        super.onUnhandledKeyEvent(webView, keyEvent);
    }

    /**
     * A null result from the ic client counts as not intercepted and falls through to the
     * superclass, which then supplies the v5 default.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(com.vivo.v5.webkit.WebView webView, String url) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                com.vivo.ic.webkit.WebResourceResponse absWebResourceResponse = mWebViewClient.shouldInterceptRequest(wv, url);

                if (absWebResourceResponse != null) {
                    // Copies mime type, encoding, status code, reason phrase, headers and data
                    // into the v5 six-argument constructor; the data stream is shared, not
                    // duplicated.
                    return new WebResourceResponse(absWebResourceResponse.getMimeType(), absWebResourceResponse.getEncoding(), absWebResourceResponse.getStatusCode(), absWebResourceResponse.getReasonPhrase(), absWebResourceResponse.getResponseHeaders(), absWebResourceResponse.getData());

                }
            }

        }
        // Reached both when delegation is impossible and when the ic client returns null.
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(com.vivo.v5.webkit.WebView webView, com.vivo.v5.webkit.WebResourceRequest webResourceRequest) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The request handed to the ic client is the live wrapper, so its getters read the
                // v5 request at call time.
                WebResourceRequest absWebResourceRequest = absWebResourceRequest(webResourceRequest);
                com.vivo.ic.webkit.WebResourceResponse absWebResourceResponse = mWebViewClient.shouldInterceptRequest(wv, absWebResourceRequest);

                if (absWebResourceResponse != null) {
                    return new WebResourceResponse(absWebResourceResponse.getMimeType(), absWebResourceResponse.getEncoding(), absWebResourceResponse.getStatusCode(), absWebResourceResponse.getReasonPhrase(), absWebResourceResponse.getResponseHeaders(), absWebResourceResponse.getData());

                }
            }

        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideKeyEvent(com.vivo.v5.webkit.WebView webView, KeyEvent keyEvent) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                // The ic client's answer decides whether the key event is taken from the engine.
                return mWebViewClient.shouldOverrideKeyEvent(wv, keyEvent);
            }
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    /**
     * When there is no wrapped client or no ic parent this returns false directly instead of
     * calling the superclass; otherwise the ic client's answer is returned.
     */
    public boolean shouldOverrideUrlLoading(com.vivo.v5.webkit.WebView webView, String url) {
        if (mWebViewClient != null) {
            WebView wv = getAbsWebView(webView);
            if (wv != null) {
                return mWebViewClient.shouldOverrideUrlLoading(wv, url);
            }
        }
        return false;
    }
}
