// Stand-in for the vendor web kit's chrome client (the kit is not served): passes progress and
// title to the view's WebCallBack, opens the file chooser for the page, and switches an activity
// to full screen and back.
package com.vivo.ic.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class HtmlWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public HtmlWebChromeClient(Context context) {
        mContext = context;
    }

    /**
     * Full screen hides the system bars and, when a view is given, shows it over the window; the
     * other way round removes the view and brings the bars back.
     */
    public static void fullScreen(Activity activity, boolean full, View customView) {
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
            }
            if (customView != null && customView.getParent() == null) {
                decor.addView(customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (controller != null) {
                controller.show(WindowInsets.Type.systemBars());
            }
            if (customView != null && customView.getParent() == decor) {
                decor.removeView(customView);
            }
        }
    }

    private static WebCallBack callBack(WebView view) {
        return view instanceof CommonWebView ? ((CommonWebView) view).getWebCallBack() : null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        WebCallBack callBack = callBack(view);
        if (callBack != null) {
            callBack.onReceivedTitle(title);
        }
    }

    /**
     * The choice comes back through CommonWebView.onActivityResult.
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (!(mContext instanceof Activity) || !(view instanceof CommonWebView)) {
            return false;
        }
        CommonWebView webView = (CommonWebView) view;
        webView.setFileChooserCallback(filePathCallback);
        try {
            ((Activity) mContext).startActivityForResult(params.createIntent(), CommonWebView.REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            webView.setFileChooserCallback(null);
        }
        return true;
    }
}
