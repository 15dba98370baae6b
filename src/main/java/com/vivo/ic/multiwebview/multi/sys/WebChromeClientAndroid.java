/*
 * Bridges the platform WebView's chrome callbacks to a delegate of the library's own
 * WebChromeClient type, so code written against the wrapper API receives page events such as
 * dialogs, progress, titles, permissions, file choosers and console output. Each override first
 * checks whether a delegate is set and, if not, falls back to the platform default behaviour from
 * super. Callbacks that carry a platform WebView also look up the wrapping library WebView as that
 * view's direct parent, and use the default behaviour when no wrapper is found. Platform result
 * and callback objects are wrapped in small anonymous adapters of the delegate's types, which
 * forward each call back to the platform object and skip it when that object is null. The
 * delegate's return values go back to the platform unchanged.
 */
package com.vivo.ic.multiwebview.multi.sys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.vivo.ic.webkit.WebView;

public class WebChromeClientAndroid extends WebChromeClient {
    /**
     * Receiver of every forwarded event. A null value here makes each override behave exactly like
     * a plain platform WebChromeClient. Being package-visible and non-final, it can be reassigned
     * after construction, and each callback reads it at the moment it runs.
     */
    com.vivo.ic.webkit.WebChromeClient mWebChromeClient;

    /**
     * The reference is stored as given. Null is accepted and simply selects the default platform
     * behaviour for all callbacks.
     */
    public WebChromeClientAndroid(com.vivo.ic.webkit.WebChromeClient webChromeClient) {
        mWebChromeClient = webChromeClient;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Whatever the delegate returns, including null, goes straight back to the platform. The
        // super default is used only when no delegate is set, not when the delegate returns
        // nothing.
        if (mWebChromeClient != null) {
            return mWebChromeClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mWebChromeClient != null) {
            return mWebChromeClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mWebChromeClient != null) {
            // The callback needs no adapter because the delegate's method takes the same platform
            // ValueCallback type.
            mWebChromeClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    /**
     * Finds the library wrapper by checking only the immediate parent of the platform view, one
     * level up. If the platform view sits inside another layout inside the wrapper, or is detached
     * and has no parent, the result is null and callers fall back to the platform default.
     */
    private WebView getAbsWebView(android.webkit.WebView webView) {
        ViewParent viewParent = webView.getParent();
        if (viewParent instanceof WebView) {
            return (WebView) viewParent;
        }
        return null;
    }

    @Override
    public void onCloseWindow(android.webkit.WebView window) {
        if (mWebChromeClient != null) {
            // Two separate fallbacks apply here and in the other view-carrying callbacks: no
            // delegate, or a delegate but no wrapper parent. Either way the delegate never
            // receives a null WebView.
            WebView webView = getAbsWebView(window);
            if (webView != null) {
                mWebChromeClient.onCloseWindow(webView);
            } else {
                super.onCloseWindow(window);
            }
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (mWebChromeClient != null) {
            // Only the three-argument console overload takes this path. The ConsoleMessage
            // overload further down builds a wrapper message instead.
            mWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onCreateWindow(
            android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (mWebChromeClient != null) {
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                // resultMsg is passed through untouched, so the delegate must attach the new
                // platform view to it and send it itself. The boolean tells the platform whether a
                // new window is being created; the super default returns false.
                return mWebChromeClient.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(
            String origin, GeolocationPermissions.Callback callback) {
        if (mWebChromeClient != null) {
            // Inside invoke, the origin parameter shadows the outer one, so the platform receives
            // whatever origin the delegate passes back, not necessarily the one that was shown. If
            // the platform callback is null, the delegate's invoke quietly does nothing.
            com.vivo.ic.webkit.GeolocationPermissions.Callback sysCallback =
                    new com.vivo.ic.webkit.GeolocationPermissions.Callback() {
                        @Override
                        public void invoke(String origin, boolean allow, boolean retain) {
                            if (callback != null) {
                                callback.invoke(origin, allow, retain);
                            }
                        }
                    };
            // No wrapper WebView is involved in this event, so the delegate is reached whenever it
            // is set, even when the platform view is not inside a wrapper.
            mWebChromeClient.onGeolocationPermissionsShowPrompt(origin, sysCallback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(
            android.webkit.WebView view, String url, String message, JsResult result) {
        if (mWebChromeClient != null) {
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                // A new adapter is made for each alert. When the delegate returns true, it takes
                // over the dialog and must call confirm or cancel on this adapter; that is what
                // reaches the platform result and lets the page's script continue.
                com.vivo.ic.webkit.JsResult sysResult =
                        new com.vivo.ic.webkit.JsResult() {
                            @Override
                            public void cancel() {
                                if (result != null) {
                                    result.cancel();
                                }
                            }

                            @Override
                            public void confirm() {
                                if (result != null) {
                                    result.confirm();
                                }
                            }
                        };
                // True means the delegate shows its own dialog. False lets the platform show its
                // default alert.
                return mWebChromeClient.onJsAlert(webView, url, message, sysResult);
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsBeforeUnload(
            android.webkit.WebView view, String url, String message, JsResult result) {
        if (mWebChromeClient != null) {
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Same forwarding adapter as for alerts. For this event, confirm lets the
                // navigation away from the page proceed, and cancel keeps the user on the current
                // page.
                com.vivo.ic.webkit.JsResult sysResult =
                        new com.vivo.ic.webkit.JsResult() {
                            @Override
                            public void cancel() {
                                if (result != null) {
                                    result.cancel();
                                }
                            }

                            @Override
                            public void confirm() {
                                if (result != null) {
                                    result.confirm();
                                }
                            }
                        };
                return mWebChromeClient.onJsBeforeUnload(webView, url, message, sysResult);
            } else {
                return super.onJsBeforeUnload(view, url, message, result);
            }
        } else {
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(
            android.webkit.WebView view, String url, String message, JsResult result) {
        if (mWebChromeClient != null) {
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Same forwarding adapter again. The page script receives true or false depending
                // on whether the delegate ends up calling confirm or cancel.
                com.vivo.ic.webkit.JsResult sysResult =
                        new com.vivo.ic.webkit.JsResult() {
                            @Override
                            public void cancel() {
                                if (result != null) {
                                    result.cancel();
                                }
                            }

                            @Override
                            public void confirm() {
                                if (result != null) {
                                    result.confirm();
                                }
                            }
                        };
                return mWebChromeClient.onJsConfirm(webView, url, message, sysResult);
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(
            android.webkit.WebView view,
            String url,
            String message,
            String defaultValue,
            JsPromptResult result) {
        if (mWebChromeClient != null) {
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                // Besides cancel, the prompt adapter exposes two confirm forms. confirm(value)
                // hands the typed text back to the page, while confirm() with no argument forwards
                // to the platform's plain confirm.
                com.vivo.ic.webkit.JsPromptResult sysJsPromptResult =
                        new com.vivo.ic.webkit.JsPromptResult() {
                            @Override
                            public void confirm(String value) {
                                if (result != null) {
                                    result.confirm(value);
                                }
                            }

                            @Override
                            public void cancel() {
                                if (result != null) {
                                    result.cancel();
                                }
                            }

                            @Override
                            public void confirm() {
                                if (result != null) {
                                    result.confirm();
                                }
                            }
                        };
                return mWebChromeClient.onJsPrompt(
                        webView, url, message, defaultValue, sysJsPromptResult);
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsTimeout() {
        if (mWebChromeClient != null) {
            // The delegate's boolean is returned as-is.
            return mWebChromeClient.onJsTimeout();
        } else {
            return super.onJsTimeout();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (mWebChromeClient != null) {
            // When the platform request is null, the getters return Uri.EMPTY and an empty array
            // rather than null, so delegate code can read them without null checks. grant passes
            // the chosen array through unchanged. For example, a delegate may read two resources
            // from getResources and grant only the first one.
            com.vivo.ic.webkit.PermissionRequest permissionRequest =
                    new com.vivo.ic.webkit.PermissionRequest() {
                        @Override
                        public Uri getOrigin() {
                            if (request != null) {
                                return request.getOrigin();
                            } else {
                                return Uri.EMPTY;
                            }
                        }

                        @Override
                        public String[] getResources() {
                            if (request != null) {
                                return request.getResources();
                            } else {
                                return new String[0];
                            }
                        }

                        @Override
                        public void grant(String[] resources) {
                            if (request != null) {
                                request.grant(resources);
                            }
                        }

                        @Override
                        public void deny() {
                            if (request != null) {
                                request.deny();
                            }
                        }
                    };
            // The adapter forwards live to the platform request, so the delegate may keep it and
            // call grant or deny later rather than inside this callback.
            mWebChromeClient.onPermissionRequest(permissionRequest);

        } else {
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (mWebChromeClient != null) {
            // A fresh adapter is built here, so the object the delegate receives on cancel is
            // never the same instance it got in onPermissionRequest for the same platform request.
            // Comparing the two by identity will not match, even though both forward to the same
            // underlying request.
            com.vivo.ic.webkit.PermissionRequest permissionRequest =
                    new com.vivo.ic.webkit.PermissionRequest() {
                        @Override
                        public Uri getOrigin() {
                            if (request != null) {
                                return request.getOrigin();
                            } else {
                                return Uri.EMPTY;
                            }
                        }

                        @Override
                        public String[] getResources() {
                            if (request != null) {
                                return request.getResources();
                            } else {
                                return new String[0];
                            }
                        }

                        @Override
                        public void grant(String[] resources) {
                            if (request != null) {
                                request.grant(resources);
                            }
                        }

                        @Override
                        public void deny() {
                            if (request != null) {
                                request.deny();
                            }
                        }
                    };
            mWebChromeClient.onPermissionRequestCanceled(permissionRequest);

        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (mWebChromeClient != null) {
            // newProgress is forwarded unchanged, in the platform's 0 to 100 range.
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onProgressChanged(webView, newProgress);
            } else {
                super.onProgressChanged(view, newProgress);
            }
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        if (mWebChromeClient != null) {
            // The icon bitmap is passed as the platform's own object, without copying or wrapping.
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onReceivedIcon(webView, icon);
            } else {
                super.onReceivedIcon(view, icon);
            }
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (mWebChromeClient != null) {
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onReceivedTitle(webView, title);
            } else {
                super.onReceivedTitle(view, title);
            }
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(
            android.webkit.WebView view, String url, boolean precomposed) {
        if (mWebChromeClient != null) {
            // The url and precomposed flag are passed through unchanged. Only the view argument is
            // swapped for its wrapper.
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onReceivedTouchIconUrl(webView, url, precomposed);
            } else {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(android.webkit.WebView view) {
        if (mWebChromeClient != null) {
            // When no wrapper is found, the platform's default focus handling runs instead of the
            // delegate.
            WebView webView = getAbsWebView(view);
            if (webView != null) {
                mWebChromeClient.onRequestFocus(webView);
            } else {
                super.onRequestFocus(view);
            }
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mWebChromeClient != null) {
            // No wrapper lookup is done here, so a set delegate receives full-screen views even
            // when the platform view has no wrapper parent. The platform View itself is handed
            // over as-is. Only the hide callback gets an adapter, and that adapter is a no-op when
            // the platform callback is null.
            com.vivo.ic.webkit.WebChromeClient.CustomViewCallback callback1 =
                    new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                        @Override
                        public void onCustomViewHidden() {
                            if (callback != null) {
                                callback.onCustomViewHidden();
                            }
                        }
                    };
            mWebChromeClient.onShowCustomView(view, callback1);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(
            android.webkit.WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        if (mWebChromeClient != null) {
            WebView absWebView = getAbsWebView(webView);
            if (absWebView != null) {
                // The adapter substitutes defaults for a null params object: mode 0 (the
                // platform's single-file open mode), an empty accept-type array, capture off,
                // empty title and filename hint, and a null intent. A delegate calling
                // createIntent must therefore be ready for null.
                com.vivo.ic.webkit.WebChromeClient.FileChooserParams sysFileChooserParams =
                        new com.vivo.ic.webkit.WebChromeClient.FileChooserParams() {
                            @Override
                            public int getMode() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getMode();
                                } else {
                                    return 0;
                                }
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getAcceptTypes();
                                } else {
                                    return new String[0];
                                }
                            }

                            @Override
                            public boolean isCaptureEnabled() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.isCaptureEnabled();
                                } else {
                                    return false;
                                }
                            }

                            @Override
                            public CharSequence getTitle() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getTitle();
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            public String getFilenameHint() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.getFilenameHint();
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            public Intent createIntent() {
                                if (fileChooserParams != null) {
                                    return fileChooserParams.createIntent();
                                } else {
                                    return null;
                                }
                            }
                        };
                // filePathCallback stays the platform object. When the delegate returns true, it
                // must eventually call onReceiveValue on it, with null for a cancelled choice,
                // before the page can ask for files again.
                return mWebChromeClient.onShowFileChooser(
                        absWebView, filePathCallback, sysFileChooserParams);
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (mWebChromeClient != null) {
            // The message fields are copied into a new wrapper message. The delegate therefore
            // sees a snapshot of these values rather than the platform object.
            String message = consoleMessage.message();
            String sourceId = consoleMessage.sourceId();
            int lineNumber = consoleMessage.lineNumber();
            // LOG is the starting value, and only the four levels listed below override it. For
            // example, a platform WARNING maps to WARNING, while a platform LOG, or any level
            // without a case, stays LOG.
            com.vivo.ic.webkit.ConsoleMessage.MessageLevel messageLevel =
                    com.vivo.ic.webkit.ConsoleMessage.MessageLevel.LOG;
            switch (consoleMessage.messageLevel()) {
                case TIP:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.TIP;
                    break;
                case DEBUG:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.DEBUG;
                    break;
                case ERROR:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.ERROR;
                    break;
                case WARNING:
                    messageLevel = com.vivo.ic.webkit.ConsoleMessage.MessageLevel.WARNING;
                    break;
            }
            com.vivo.ic.webkit.ConsoleMessage sysConsoleMessage =
                    new com.vivo.ic.webkit.ConsoleMessage(
                            message, sourceId, lineNumber, messageLevel);
            // True means the delegate has handled the message. False leaves the platform to treat
            // it in its default way.
            return mWebChromeClient.onConsoleMessage(sysConsoleMessage);
        }
        // This is reached only when no delegate is set.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (mWebChromeClient != null) {
            // Same hide-callback adapter as the two-argument overload. requestedOrientation is
            // forwarded unchanged for the delegate to apply while the custom view is shown.
            com.vivo.ic.webkit.WebChromeClient.CustomViewCallback callback1 =
                    new com.vivo.ic.webkit.WebChromeClient.CustomViewCallback() {
                        @Override
                        public void onCustomViewHidden() {
                            if (callback != null) {
                                callback.onCustomViewHidden();
                            }
                        }
                    };
            mWebChromeClient.onShowCustomView(view, requestedOrientation, callback1);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }
}
