/*
 * Adapts callbacks from the V5 engine's chrome client to a com.vivo.ic WebChromeClient. Each
 * override forwards to the wrapped client when one is set, and otherwise calls the V5 base
 * implementation. Callbacks that carry a V5 WebView first map it to its com.vivo.ic WebView
 * parent, and fall back to the base class when no such parent exists. Result and request objects
 * are wrapped in com.vivo.ic types whose methods forward to the V5 originals, skipping the call or
 * returning an empty default when the original is null. Console messages are rebuilt with their
 * level translated.
 */
package com.vivo.ic.multiwebview.multi.qd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.vivo.ic.webkit.WebView;
import com.vivo.v5.webkit.ConsoleMessage;
import com.vivo.v5.webkit.GeolocationPermissions;
import com.vivo.v5.webkit.JsPromptResult;
import com.vivo.v5.webkit.JsResult;
import com.vivo.v5.webkit.PermissionRequest;
import com.vivo.v5.webkit.WebChromeClient;

public class WebChromeClientQd extends WebChromeClient {
    /**
     * May be null, and each override checks it before delegating. It is package-visible and not
     * final, and each method reads it on every call, so reassigning it takes effect for later
     * callbacks.
     */
    com.vivo.ic.webkit.WebChromeClient mWebChromeClient;

    /**
     * A null client is accepted and makes every callback use the V5 base behaviour.
     */
    public WebChromeClientQd(com.vivo.ic.webkit.WebChromeClient webChromeClient) {
        this.mWebChromeClient = webChromeClient;
    }

    /**
     * Resolves the wrapper view only through the immediate parent. A V5 view that is detached
     * (parent null) or nested inside another layout gives null, and callers then fall back to
     * super with the original V5 view.
     */
    private WebView getAbsWebView(com.vivo.v5.webkit.WebView webView) {
        ViewParent parent = webView.getParent();
        if (parent instanceof WebView) {
            return (WebView) parent;
        }
        return null;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The field is copied into a local once, so the null check and the call use the same
        // reference even if the field is reassigned meanwhile.
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        return webChromeClient != null ? webChromeClient.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        return webChromeClient != null ? webChromeClient.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        // The android.webkit ValueCallback type is shared by both sides, so the callback is passed
        // through unwrapped.
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        if (webChromeClient != null) {
            webChromeClient.getVisitedHistory(valueCallback);
        } else {
            super.getVisitedHistory(valueCallback);
        }
    }

    @Override
    public void onCloseWindow(com.vivo.v5.webkit.WebView webView) {
        // Delegation needs both a client and a resolvable wrapper. Example: with a client set but
        // the V5 view placed in a plain layout, getAbsWebView returns null and super.onCloseWindow
        // handles it.
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                this.mWebChromeClient.onCloseWindow(absWebView);
                return;
            }
        }
        super.onCloseWindow(webView);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        // This legacy overload carries no view, so it is forwarded without any lookup.
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        if (webChromeClient != null) {
            webChromeClient.onConsoleMessage(message, lineNumber, sourceId);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceId);
        }
    }

    @Override
    public boolean onCreateWindow(com.vivo.v5.webkit.WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // resultMsg goes to the client unchanged. The client's boolean is returned as-is, and
        // super decides only when no client or wrapper is found.
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                return this.mWebChromeClient.onCreateWindow(absWebView, isDialog, isUserGesture, resultMsg);
            }
        }
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        if (webChromeClient != null) {
            webChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        // No WebView is involved, so only the client is checked. The wrapper forwards invoke with
        // the origin, allow and retain values, and drops the answer if the V5 callback is null.
        if (this.mWebChromeClient != null) {
            this.mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, new com.vivo.ic.webkit.GeolocationPermissions.Callback() {
                @Override
                public void invoke(String permissionOrigin, boolean allow, boolean retain) {
                    GeolocationPermissions.Callback target = callback;
                    if (target != null) {
                        target.invoke(permissionOrigin, allow, retain);
                    }
                }
            });
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        if (webChromeClient != null) {
            webChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(com.vivo.v5.webkit.WebView webView, String url, String message, final JsResult jsResult) {
        // The client gets a com.vivo.ic JsResult whose cancel and confirm forward to the V5
        // result. The client's boolean is returned to V5 unchanged.
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                return this.mWebChromeClient.onJsAlert(absWebView, url, message, new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        JsResult result = jsResult;
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        JsResult result = jsResult;
                        if (result != null) {
                            result.confirm();
                        }
                    }
                });
            }
        }
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsBeforeUnload(com.vivo.v5.webkit.WebView webView, String url, String message, final JsResult jsResult) {
        // The result is wrapped exactly as in onJsAlert; cancel and confirm reach the V5 result
        // only when it is non-null.
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                return this.mWebChromeClient.onJsBeforeUnload(absWebView, url, message, new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        JsResult result = jsResult;
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        JsResult result = jsResult;
                        if (result != null) {
                            result.confirm();
                        }
                    }
                });
            }
        }
        return super.onJsBeforeUnload(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsConfirm(com.vivo.v5.webkit.WebView webView, String url, String message, final JsResult jsResult) {
        // Same forwarding JsResult wrapper as onJsAlert, and the same fallback to super when no
        // wrapper view is found.
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                return this.mWebChromeClient.onJsConfirm(absWebView, url, message, new com.vivo.ic.webkit.JsResult() {
                    @Override
                    public void cancel() {
                        JsResult result = jsResult;
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        JsResult result = jsResult;
                        if (result != null) {
                            result.confirm();
                        }
                    }
                });
            }
        }
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(com.vivo.v5.webkit.WebView webView, String url, String message, String defaultValue, final JsPromptResult jsPromptResult) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // The wrapper implements both confirm overloads. confirm(String) passes the
                // entered text to the V5 result, and the no-argument confirm forwards without a
                // value.
                return this.mWebChromeClient.onJsPrompt(absWebView, url, message, defaultValue, new com.vivo.ic.webkit.JsPromptResult() {
                    @Override
                    public void cancel() {
                        JsPromptResult result = jsPromptResult;
                        if (result != null) {
                            result.cancel();
                        }
                    }

                    @Override
                    public void confirm(String promptResult) {
                        JsPromptResult result = jsPromptResult;
                        if (result != null) {
                            result.confirm(promptResult);
                        }
                    }

                    @Override
                    public void confirm() {
                        JsPromptResult result = jsPromptResult;
                        if (result != null) {
                            result.confirm();
                        }
                    }
                });
            }
        }
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public boolean onJsTimeout() {
        // The client's answer replaces the base result entirely whenever a client is set.
        com.vivo.ic.webkit.WebChromeClient webChromeClient = this.mWebChromeClient;
        return webChromeClient != null ? webChromeClient.onJsTimeout() : super.onJsTimeout();
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        // No view lookup is done here. The wrapper forwards grant and deny to the V5 request. When
        // the V5 request is null, getOrigin returns Uri.EMPTY, getResources returns an empty
        // array, and grant and deny do nothing.
        if (this.mWebChromeClient != null) {
            this.mWebChromeClient.onPermissionRequest(new com.vivo.ic.webkit.PermissionRequest() {
                @Override
                public void deny() {
                    PermissionRequest request = permissionRequest;
                    if (request != null) {
                        request.deny();
                    }
                }

                @Override
                public Uri getOrigin() {
                    PermissionRequest request = permissionRequest;
                    return request != null ? request.getOrigin() : Uri.EMPTY;
                }

                @Override
                public String[] getResources() {
                    PermissionRequest request = permissionRequest;
                    return request != null ? request.getResources() : new String[0];
                }

                @Override
                public void grant(String[] resources) {
                    PermissionRequest request = permissionRequest;
                    if (request != null) {
                        request.grant(resources);
                    }
                }
            });
        } else {
            super.onPermissionRequest(permissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(final PermissionRequest permissionRequest) {
        // A new wrapper is built for each callback, distinct from the one handed over in
        // onPermissionRequest, so the client cannot pair the two by reference; the origin and
        // resources are the only shared link.
        if (this.mWebChromeClient != null) {
            this.mWebChromeClient.onPermissionRequestCanceled(new com.vivo.ic.webkit.PermissionRequest() {
                @Override
                public void deny() {
                    PermissionRequest request = permissionRequest;
                    if (request != null) {
                        request.deny();
                    }
                }

                @Override
                public Uri getOrigin() {
                    PermissionRequest request = permissionRequest;
                    return request != null ? request.getOrigin() : Uri.EMPTY;
                }

                @Override
                public String[] getResources() {
                    PermissionRequest request = permissionRequest;
                    return request != null ? request.getResources() : new String[0];
                }

                @Override
                public void grant(String[] resources) {
                    PermissionRequest request = permissionRequest;
                    if (request != null) {
                        request.grant(resources);
                    }
                }
            });
        } else {
            super.onPermissionRequestCanceled(permissionRequest);
        }
    }

    @Override
    public void onProgressChanged(com.vivo.v5.webkit.WebView webView, int newProgress) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // newProgress is passed through unchanged, with no scaling or range check here
                // (e.g. 100 stays 100).
                this.mWebChromeClient.onProgressChanged(absWebView, newProgress);
                return;
            }
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedIcon(com.vivo.v5.webkit.WebView webView, Bitmap bitmap) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // The bitmap is forwarded as received; when no wrapper view is found, the base
                // class gets the original V5 view instead.
                this.mWebChromeClient.onReceivedIcon(absWebView, bitmap);
                return;
            }
        }
        super.onReceivedIcon(webView, bitmap);
    }

    @Override
    public void onReceivedTitle(com.vivo.v5.webkit.WebView webView, String title) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // The title string is forwarded untouched, including null.
                this.mWebChromeClient.onReceivedTitle(absWebView, title);
                return;
            }
        }
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onReceivedTouchIconUrl(com.vivo.v5.webkit.WebView webView, String url, boolean precomposed) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // Both the URL and the precomposed flag reach the client unchanged.
                this.mWebChromeClient.onReceivedTouchIconUrl(absWebView, url, precomposed);
                return;
            }
        }
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public void onRequestFocus(com.vivo.v5.webkit.WebView webView) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // Focus requests go to the client only when the V5 view sits directly inside a
                // com.vivo.ic WebView.
                this.mWebChromeClient.onRequestFocus(absWebView);
                return;
            }
        }
        super.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback customViewCallback) {
        if (this.mWebChromeClient != null) {
            // The custom view itself passes through unchanged; only the callback is wrapped. Its
            // onCustomViewHidden reaches the V5 callback when that callback is non-null.
            this.mWebChromeClient.onShowCustomView(view, new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    WebChromeClient.CustomViewCallback callback = customViewCallback;
                    if (callback != null) {
                        callback.onCustomViewHidden();
                    }
                }
            });
        } else {
            super.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(com.vivo.v5.webkit.WebView webView, ValueCallback<Uri[]> valueCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // The file-chooser ValueCallback passes through unwrapped, and only the params are
                // adapted. When the V5 params are null, the wrapper returns a null intent, an
                // empty accept-type array, empty strings for the filename hint and title, mode 0,
                // and capture disabled.
                return this.mWebChromeClient.onShowFileChooser(absWebView, valueCallback, new com.vivo.ic.webkit.WebChromeClient.FileChooserParams() {
                    @Override
                    public Intent createIntent() {
                        WebChromeClient.FileChooserParams params = fileChooserParams;
                        return params != null ? params.createIntent() : null;
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        WebChromeClient.FileChooserParams params = fileChooserParams;
                        return params != null ? params.getAcceptTypes() : new String[0];
                    }

                    @Override
                    public String getFilenameHint() {
                        WebChromeClient.FileChooserParams params = fileChooserParams;
                        return params != null ? params.getFilenameHint() : "";
                    }

                    @Override
                    public int getMode() {
                        // Without V5 params the mode is reported as 0 instead of being read from
                        // the engine.
                        WebChromeClient.FileChooserParams params = fileChooserParams;
                        if (params != null) {
                            return params.getMode();
                        }
                        return 0;
                    }

                    @Override
                    public CharSequence getTitle() {
                        WebChromeClient.FileChooserParams params = fileChooserParams;
                        return params != null ? params.getTitle() : "";
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        WebChromeClient.FileChooserParams params = fileChooserParams;
                        if (params != null) {
                            return params.isCaptureEnabled();
                        }
                        return false;
                    }
                });
            }
        }
        return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (this.mWebChromeClient != null) {
            // The V5 message is read without a null check, and its text, source id and line number
            // are copied into a new com.vivo.ic ConsoleMessage.
            String message = consoleMessage.message();
            String sourceId = consoleMessage.sourceId();
            int lineNumber = consoleMessage.lineNumber();
            // LOG is the starting level, so any V5 level without a case below keeps LOG. Example:
            // V5 WARNING becomes WARNING, while V5 LOG hits the default branch and stays LOG.
            com.vivo.ic.webkit.ConsoleMessage.MessageLevel messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
            switch (consoleMessage.messageLevel()) {
                case ERROR:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.ERROR;
                    break;
                case WARNING:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.WARNING;
                    break;
                case TIP:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.TIP;
                    break;
                case DEBUG:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.DEBUG;
                    break;
                default:
                    break;
            }
            // The client's boolean is returned directly. A new ConsoleMessage is built for every
            // call.
            return this.mWebChromeClient.onConsoleMessage(new com.vivo.ic.webkit.ConsoleMessage(message, sourceId, lineNumber, messageLevel));
        }
        // Only a missing client reaches super. No view lookup is needed, since the message carries
        // no WebView.
        return super.onConsoleMessage(consoleMessage);
    }
}
