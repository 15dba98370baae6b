/*
 * Adapts the platform android.webkit.WebViewClient callbacks to a
 * com.vivo.ic.webkit.WebViewClient, so code written against the com.vivo.ic.webkit types receives
 * events from a system WebView. Most overrides follow one path: find the
 * com.vivo.ic.webkit.WebView that is the platform view's direct parent, wrap platform-only
 * arguments (requests, errors, handlers, callbacks) in com.vivo.ic.webkit implementations that
 * delegate back to them, and call the matching delegate method. When no delegate was supplied or
 * the parent is not a com.vivo.ic.webkit.WebView, the call goes to the platform superclass
 * instead, except the String form of shouldOverrideUrlLoading, which returns false. In
 * shouldInterceptRequest the data flows the other way: the delegate's response is rebuilt as a
 * platform WebResourceResponse, through the full constructor when its status and reason pass a
 * check and through reflection otherwise. The only state is the delegate reference, fixed at
 * construction.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewParent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebView;

import java.lang.reflect.Field;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-view state, so the same instance works for any platform view whose immediate parent
 * is a com.vivo.ic.webkit.WebView; the parent is looked up again on every callback.
 */
public class WebViewClientAndroid extends WebViewClient {
    /**
     * Receives every translated callback. It may be null, in which case each override behaves like
     * the plain platform WebViewClient, apart from shouldOverrideUrlLoading(view, String), which
     * returns false.
     */
    private com.vivo.ic.webkit.WebViewClient mWebViewClient;

    /**
     * A null delegate is not rejected here; it is tolerated because every callback tests the field
     * before using it.
     */
    public WebViewClientAndroid(com.vivo.ic.webkit.WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    /**
     * Wraps the platform request in the com.vivo.ic.webkit interface without copying it: each
     * getter reads the platform object at call time. A null request yields fixed defaults (false
     * for the three flags, Uri.EMPTY, an empty map, an empty method string), so the wrapper itself
     * never throws a NullPointerException for a missing request.
     */
    private WebResourceRequest absWebResourceRequest(final android.webkit.WebResourceRequest webResourceRequest) {
        return new WebResourceRequest() {

            @Override
            public boolean isRedirect() {
                if (webResourceRequest != null) {
                    return webResourceRequest.isRedirect();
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
            public boolean hasGesture() {
                if (webResourceRequest != null) {
                    return webResourceRequest.hasGesture();
                }
                return false;
            }

            @Override
            public Uri getUrl() {
                if (webResourceRequest != null) {
                    return webResourceRequest.getUrl();
                }
                return Uri.EMPTY;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                if (webResourceRequest != null) {
                    return webResourceRequest.getRequestHeaders();
                }
                // A new map is built on each call, so a delegate that modifies the returned
                // headers for a null request changes nothing shared.
                return new HashMap<>();
            }

            @Override
            public String getMethod() {
                if (webResourceRequest != null) {
                    return webResourceRequest.getMethod();
                }
                return "";
            }
        };
    }
    /**
     * Checks only the immediate parent, so a platform view nested more deeply or detached from any
     * parent yields null. That null is the signal every callback uses to fall back to the
     * superclass. The view argument must be non-null because getParent is called on it
     * unconditionally.
     */
    private WebView getAbsWebView(android.webkit.WebView view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof WebView) {
            return (WebView) viewParent;
        }
        return null;
    }

    // Sets status and headers through reflection, bypassing the validation of the full constructor.
    private WebResourceResponse getReflectResponse(com.vivo.ic.webkit.WebResourceResponse response) {
        // The three-argument constructor takes no status, reason or headers, so only the mime
        // type, encoding and data go through it; the other values are written straight into the
        // private fields below.
        WebResourceResponse result = new WebResourceResponse(response.getMimeType(), response.getEncoding(),
                response.getData());
        Class<?> cls = result.getClass();
        // Each field is written in its own try block, so a missing or inaccessible field skips
        // only that value and the others are still set; a skipped field keeps whatever the
        // three-argument constructor gave it.
        try {
            Field f = cls.getDeclaredField("mReasonPhrase");
            f.setAccessible(true);
            f.set(result, response.getReasonPhrase());
        } catch (Exception e) {
        }
        try {
            Field f = cls.getDeclaredField("mStatusCode");
            f.setAccessible(true);
            f.set(result, response.getStatusCode());
        } catch (Exception e) {
        }
        try {
            Field f = cls.getDeclaredField("mResponseHeaders");
            f.setAccessible(true);
            f.set(result, response.getResponseHeaders());
        } catch (Exception e) {
        }
        // Returned even when all three reflective writes fail, so callers always get a response
        // that at least carries the mime type, encoding and data.
        return  result;

    }

    // Whether the values would be accepted by the full WebResourceResponse constructor.
    private boolean isValidWebResourceResponse(int statusCode, String reasonPhrase) {
        // Accepted status codes run from 100 to 599 with the 300 to 399 block excluded: 200 and
        // 404 pass, while 99, 600 and 302 fail.
        if (statusCode < 100) {
            return false;
        }
        if (statusCode > 599) {
            return false;
        }
        if (statusCode > 299 && statusCode < 400) {
            return false;
        }
        // A null reason fails. A reason made only of whitespace also fails after trimming: "OK"
        // passes, "  " does not.
        if (reasonPhrase == null) {
            return false;
        }
        if (reasonPhrase.trim().isEmpty()) {
            return false;
        }

        // Every character must be at most 0x7f, the ASCII range; a reason such as "Café" fails
        // because 'é' is 0xE9.
        for (int i = 0; i < reasonPhrase.length(); ++i) {
            if (reasonPhrase.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }
    /**
     * The notification callbacks below share one shape: forward to the delegate and return at
     * once, so the superclass default runs only when there is no delegate or no
     * com.vivo.ic.webkit.WebView parent, never in addition to the delegate.
     */
    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.doUpdateVisitedHistory(absWebView, url, isReload);
                return;
            }
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onFormResubmission(absWebView, dontResend, resend);
                return;
            }
        }
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onLoadResource(absWebView, url);
                return;
            }
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView view, String url) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onPageCommitVisible(absWebView, url);
                return;
            }
        }
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onPageFinished(absWebView, url);
                return;
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onPageStarted(absWebView, url, favicon);
                return;
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * The client-certificate request is wrapped so the delegate can answer it through the
     * com.vivo.ic.webkit interface. The wrapper keeps a reference to the platform request rather
     * than a copy.
     */
    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView view, final ClientCertRequest certRequest) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // proceed, ignore and cancel are forwarded to the platform request. Its queries
                // fall back to empty key-type and principal arrays, an empty host and port 0 if
                // the request was null, and the actions then do nothing.
                com.vivo.ic.webkit.ClientCertRequest request = new com.vivo.ic.webkit.ClientCertRequest() {
                    @Override
                    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
                        if (certRequest != null) {
                            certRequest.proceed(privateKey, chain);
                        }
                    }

                    @Override
                    public String[] getKeyTypes() {
                        if (certRequest != null) {
                            return certRequest.getKeyTypes();
                        }
                        return new String[0];
                    }

                    @Override
                    public Principal[] getPrincipals() {
                        if (certRequest != null) {
                            return certRequest.getPrincipals();
                        }
                        return new Principal[0];
                    }

                    @Override
                    public String getHost() {
                        if (certRequest != null) {
                            return certRequest.getHost();
                        }
                        return "";
                    }

                    @Override
                    public int getPort() {
                        if (certRequest != null) {
                            return certRequest.getPort();
                        }
                        return 0;
                    }

                    @Override
                    public void ignore() {
                        if (certRequest != null) {
                            certRequest.ignore();
                        }

                    }

                    @Override
                    public void cancel() {
                        if (certRequest != null) {
                            certRequest.cancel();
                        }
                    }
                };

                // Because the method returns right after this call, the superclass default is not
                // run and the delegate alone settles the request.
                mWebViewClient.onReceivedClientCertRequest(absWebView, request);
                return;
            }
        }
        super.onReceivedClientCertRequest(view, certRequest);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onReceivedError(absWebView, errorCode, description, failingUrl);
                return;
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView view, final HttpAuthHandler handler, String host, String realm) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                 // Same pattern for HTTP authentication: with a null platform handler,
                 // useHttpAuthUsernamePassword reports false and proceed and cancel do nothing.
                 com.vivo.ic.webkit.HttpAuthHandler httpAuthHandler = new com.vivo.ic.webkit.HttpAuthHandler() {
                     @Override
                     public boolean useHttpAuthUsernamePassword() {
                         if (handler != null) {
                             return handler.useHttpAuthUsernamePassword();
                         }
                         return false;
                     }

                     @Override
                     public void cancel() {
                         if (handler != null) {
                             handler.cancel();
                         }
                     }

                     @Override
                     public void proceed(String userName, String password) {
                         if (handler != null) {
                             handler.proceed(userName, password);
                         }
                     }
                 };
                mWebViewClient.onReceivedHttpAuthRequest(absWebView, httpAuthHandler, host, realm);
                return;
            }
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, WebResourceResponse error) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // Unlike the handler wrappers, the platform response goes the other way here: it
                // is copied into a com.vivo.ic.webkit object before the delegate sees it.
                WebResourceRequest absRequest = absWebResourceRequest(request);
                com.vivo.ic.webkit.WebResourceResponse absError;
                // The six-argument constructor is used so the delegate sees the platform
                // response's status code, reason phrase and headers as well as its mime type,
                // encoding and data.
                if (error != null) {
                    absError = new com.vivo.ic.webkit.WebResourceResponse(error.getMimeType(), error.getEncoding(),
                            error.getStatusCode(), error.getReasonPhrase(), error.getResponseHeaders(), error.getData());
                } else {
                    // When the platform gives no response, the delegate still receives a non-null
                    // object, built with an empty mime type and encoding and null data.
                    absError = new com.vivo.ic.webkit.WebResourceResponse("", "", null);
                }

                mWebViewClient.onReceivedHttpError(absWebView, absRequest, absError);
                return;
            }
        }
        super.onReceivedHttpError(view, request, error);
    }

    @Override
    public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onReceivedLoginRequest(absWebView, realm, account, args);
                return;
            }
        }
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // Copied into a final local so the anonymous handler can capture it, since the
                // parameter is not declared final. The SslError itself is passed through
                // unwrapped.
                final SslErrorHandler sslErrorHandler = handler;
                com.vivo.ic.webkit.SslErrorHandler sslHandler = new com.vivo.ic.webkit.SslErrorHandler() {
                    @Override
                    public void proceed() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.proceed();
                        }
                    }

                    @Override
                    public void cancel() {
                        if (sslErrorHandler != null) {
                            sslErrorHandler.cancel();
                        }
                    }
                };
                mWebViewClient.onReceivedSslError(absWebView, sslHandler, error);
                return;
            }
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // Captured in a final local for the anonymous wrapper. With a null detail,
                // didCrash reports false and rendererPriorityAtExit reports 0.
                final RenderProcessGoneDetail absDetail = detail;
                com.vivo.ic.webkit.RenderProcessGoneDetail renderProcessGoneDetail = new com.vivo.ic.webkit.RenderProcessGoneDetail() {
                    @Override
                    public boolean didCrash() {
                        if (absDetail != null) {
                            return absDetail.didCrash();
                        }
                        return false;
                    }

                    @Override
                    public int rendererPriorityAtExit() {
                        if (absDetail != null) {
                            return absDetail.rendererPriorityAtExit();
                        }
                        return 0;
                    }
                };
                // The delegate's boolean goes back to the platform unchanged, so the delegate
                // alone decides what is reported for the lost render process.
                return mWebViewClient.onRenderProcessGone(absWebView, renderProcessGoneDetail);
            }
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(android.webkit.WebView view, android.webkit.WebResourceRequest request, int threatType, final SafeBrowsingResponse callback) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                WebResourceRequest absRequest = absWebResourceRequest(request);
                // Each safe-browsing action (interstitial, proceed, back to safety) is forwarded
                // to the platform callback only when it is non-null, otherwise it does nothing.
                com.vivo.ic.webkit.SafeBrowsingResponse absCallback = new com.vivo.ic.webkit.SafeBrowsingResponse() {

                    @Override
                    public void showInterstitial(boolean allowProceed) {
                        if (callback != null) {
                            callback.showInterstitial(allowProceed);
                        }
                    }

                    @Override
                    public void proceed(boolean report) {
                        if (callback != null) {
                            callback.proceed(report);
                        }
                    }

                    @Override
                    public void backToSafety(boolean report) {
                        if (callback != null) {
                            callback.backToSafety(report);
                        }
                    }
                };
                // The int threatType is passed as-is, with no mapping between platform and
                // com.vivo.ic.webkit constants.
                mWebViewClient.onSafeBrowsingHit(absWebView, absRequest, threatType, absCallback);
                return;
            }
        }
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onScaleChanged(absWebView, oldScale, newScale);
                return;
            }
        }
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg, Message continueMsg) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onTooManyRedirects(absWebView, cancelMsg, continueMsg);
                return;
            }
        }
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                mWebViewClient.onUnhandledKeyEvent(absWebView, event);
                return;
            }
        }
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // A null response from the delegate means the request is not intercepted, and
                // control drops through to the superclass call at the end of the method.
                com.vivo.ic.webkit.WebResourceResponse absResponse = mWebViewClient.shouldInterceptRequest(absWebView, url);
                if (absResponse != null) {
                    // Picks how the platform response is built. A delegate response with status
                    // 200 and reason "OK" goes through the full six-argument constructor. One with
                    // status 0, a 3xx code such as 302, or a null, blank or non-ASCII reason goes
                    // through getReflectResponse instead, so it does not reach that constructor.
                    if (isValidWebResourceResponse(absResponse.getStatusCode(), absResponse.getReasonPhrase())) {
                        return new WebResourceResponse(absResponse.getMimeType(),
                                absResponse.getEncoding(), absResponse.getStatusCode(),
                                absResponse.getReasonPhrase(), absResponse.getResponseHeaders(),
                                absResponse.getData());
                    } else {
                        return getReflectResponse(absResponse);
                    }
                }

            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                return mWebViewClient.shouldOverrideKeyEvent(absWebView, event);
            }
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                return mWebViewClient.shouldOverrideUrlLoading(absWebView, url);
            }
        }
        // Unlike the other callbacks, the fallback here is a fixed false rather than the
        // superclass call, so with no delegate or no com.vivo.ic.webkit.WebView parent the
        // platform view loads the URL itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // The request-based variant wraps the platform request first and, unlike the
                // String form above, falls back to the superclass.
                return mWebViewClient.shouldOverrideUrlLoading(absWebView, absWebResourceRequest(request));
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final WebResourceError error) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                WebResourceRequest absRequest = absWebResourceRequest(request);
                // The error is wrapped rather than copied; with a null platform error, the code
                // reads as 0 and the description as an empty string.
                com.vivo.ic.webkit.WebResourceError absError = new com.vivo.ic.webkit.WebResourceError() {

                    @Override
                    public int getErrorCode() {
                        if (error != null) {
                            return error.getErrorCode();
                        }
                        return 0;
                    }

                    @Override
                    public CharSequence getDescription() {
                        if (error != null) {
                            return error.getDescription();
                        }
                        return "";
                    }
                };

                // The request wrapper and error wrapper both refer back to the platform objects,
                // so the delegate reads their values at call time.
                mWebViewClient.onReceivedError(absWebView, absRequest, absError);
                return;
            }
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        if (mWebViewClient != null) {
            WebView absWebView = getAbsWebView(view);
            if (absWebView != null) {
                // Same conversion as the String-based shouldInterceptRequest, except that the
                // platform request is wrapped for the delegate first. The status and reason check
                // then chooses between the constructor and reflection in the same way.
                com.vivo.ic.webkit.WebResourceResponse absResponse = mWebViewClient.shouldInterceptRequest(absWebView, absWebResourceRequest(request));
                if (absResponse != null) {
                    if (isValidWebResourceResponse(absResponse.getStatusCode(),
                            absResponse.getReasonPhrase())) {
                        return new WebResourceResponse(absResponse.getMimeType(),
                                absResponse.getEncoding(), absResponse.getStatusCode(),
                                absResponse.getReasonPhrase(), absResponse.getResponseHeaders(),
                                absResponse.getData());
                    } else {
                        return getReflectResponse(absResponse);
                    }

                }
            }
        }
        // Reached with no delegate, with no com.vivo.ic.webkit.WebView parent, or when the
        // delegate returned null, leaving the request to the platform default.
        return super.shouldInterceptRequest(view, request);
    }
}
