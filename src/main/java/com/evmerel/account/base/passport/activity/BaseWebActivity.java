/*
 * Hosts a web page for an account screen: a subclass supplies the URL, and this activity builds
 * the web view, loads the page and drives its progress bar, error page and retry button.
 * onActivityCreate sets the layout and runs init to create the views, and onCreateEnd then
 * configures the web view, attaches the nested client and starts loading, so that order must hold.
 * The nested client gives the page the account token, user data and device identifiers, builds
 * extra cookies and computes a signature over a fixed set of keys. Back presses walk the page
 * history first, and SSL errors open a dialog. A static counter tracks open instances so the last
 * one to close clears every cookie.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.base.log.AccountLog;
import accountsdk.base.res.generated.IdRes2;
import accountsdk.base.res.generated.LayoutRes;
import accountsdk.base.res.generated.StringRes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.passport.AccountPassportInfoImp;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.WebProgressBar;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.md5.Wave;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebActivity extends BaseWhiteActivity implements WebCallBack {
    private static final String TAG = "BaseWebActivity";
    /**
     * Created in refreshView, not in init, so it is null until onCreateEnd has run.
     */
    protected CommonWebClient mCommonWebClient;

    protected RelativeLayout mWebviewLayout;

    protected CommonWebView mWebView;

    protected RelativeLayout mLayoutErrorPage;

    /**
     * Shared by every instance: onActivityCreate adds one and onDestroy removes one, and reaching
     * zero triggers the cookie wipe.
     */
    private static int sWebActivityCount = 0;//计数WEbviewActivity

    protected TextView mRetryBtn;//重试按钮
    protected WebProgressBar mWebProgressBar;

    /**
     * Keys that getExtraCookies strips from the extra cookies and that getValueForCookies signs;
     * the Q list adds three identifier keys and is used only on the newer-Android, non-overseas
     * path.
     */
    public static final String SIGNATURE_PARAMS[] = {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r"};
    //包括新增的oaid/aaid/vaid
    public static final String SIGNATURE_PARAMS_Q[] = {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r", "vvc_oaid", "vvc_aaid", "vvc_vaid"};

    /**
     * refreshView calls this twice, once to load and once to log, so it should return the same URL
     * on both calls.
     */
    public abstract String getLoadUrl();//获取WebView链接

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout;
     * the web view itself is built in code and fills webview_layout.
     */
    protected void init() {
        // With resize mode the window shrinks when the keyboard opens, so page inputs are not
        // hidden behind it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebviewLayout = findViewById(IdRes2.webview_layout);
        mWebView = new CommonWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebviewLayout.addView(mWebView, layoutParams);
        mWebProgressBar = findViewById(IdRes2.web_progress);
        mLayoutErrorPage = findViewById(IdRes2.layout_error_page);
        mRetryBtn = findViewById(IdRes2.comm_retry_btn);//重试按钮的处理
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the click is ignored and the error page stays visible.
                if (!NetUtil.isNetConnected(AccountBaseLib.getContext())) {
                    return;
                }
                mLayoutErrorPage.setVisibility(View.GONE);
                mWebView.reload();
                // Hidden until onPageFinished sets it visible again, so a half-loaded page is not
                // shown over the cleared error page.
                mWebView.setVisibility(View.INVISIBLE);//等webview加载好再开放UI
            }
        });
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Counted before anything can fail, so each instance is matched by the decrement in
        // onDestroy.
        sWebActivityCount++;
        setContentView(LayoutRes.accountsdk_activity_common_web);
        // init comes after setContentView because it looks up views in this layout.
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideInputMode();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        // refreshView relies on the views init created, so it only works after onActivityCreate.
        refreshView();
        // A page that calls the JS handler "operationBeforeFinish" reaches
        // operationBeforeFinishByH5 with that method name and its params.
        addJavaHandler("operationBeforeFinish", new CallBack() {
            @Override
            public void onCallBack(String methodName, String params) {
                operationBeforeFinishByH5(methodName, params);
            }
        });
    }

    //H5进行操作后执行的方法回调
    protected void operationBeforeFinishByH5(String methodName, String params) {
        //默认不处理，子类有需要回调的再在子activity里面处理
        AccountLog.info(TAG, "---------operationBeforeFinishByH5()-------------");
    }

    //webview 初始化设置
    private void refreshView() {
        //显示webview,加载网页
        mLayoutErrorPage.setVisibility(View.GONE);
        mWebView.enableCookie(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Passing this activity as the context is what lets the client keep a weak reference to
        // it; the web view serves as both the bridge and the view.
        mCommonWebClient = new CommonWebClient(this, mWebView, mWebView);
        mWebView.setWebViewClient(mCommonWebClient);
        mWebView.setWebCallBack(this);
        // Loaded only after the client and callback are attached, so the first page's progress,
        // finish and error events reach this activity.
        mWebView.loadUrl(getLoadUrl());//加载链接
        mWebView.requestFocus();
        mWebView.forceLayout();
        AccountLog.debug(TAG, "webview loadurl: " + getLoadUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            // Forwarded so results of activities started by the web view go back to it; nothing
            // happens if the view was never created.
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {//处理原生返回按键事件
        // Back first steps through the page history, and only at the first page does it close the
        // activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onVideoStart(String videoUrl) {
        return false;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (mWebProgressBar != null) {
            mWebProgressBar.startProgress(newProgress);
        }
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageFinished(String url) {

        // Undoes the INVISIBLE set by the retry button once the reloaded page has finished.
        if (mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiverdError(String errorCode) {//加载失败的异常处理，显示retry界面
        // The error page is not shown once the activity is finishing.
        if (!isFinishing()) {
            mLayoutErrorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves every URL to the web view's normal loading.
        return false;
    }

    @Override
    public void onBackToLastEmptyPage() {//空白页 back  监听处理
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public void onGoBack() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //最后一个WebView页面销毁时，清除cookies
        sWebActivityCount--;
        // Runs when the last open instance is destroyed and clears every cookie in the shared
        // CookieManager. The reset to 0 keeps the count from staying negative.
        if (sWebActivityCount <= 0) {
            CookieManager.getInstance().removeAllCookie();
            sWebActivityCount = 0;
        }

        //销毁WebView
        if (mWebView != null) {
            // The view is detached from its parent before its child views are removed and it is
            // destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            // destroy() is called only on Android M and later; on older versions the view is only
            // detached and emptied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mWebView.destroy();
            }
        }
    }


    public void addJavaHandler(String method, CallBack callBack) {
        // Before init has created the web view, the handler is not registered and nothing is
        // reported.
        if (mWebView != null) {
            mWebView.addJavaHandler(method, callBack);
        }
    }


    /**
     * Fills the map with appendFromDetailParams and then UrlHelpers.appendCommonParams, so common
     * params overwrite detail params that share a key, and returns the prefixed, encoded result.
     */
    public Map<String, String> addExtraCookies() {
        HashMap<String, String> vvcCookies = new HashMap<>();
        appendFromDetailParams(vvcCookies);
        UrlHelpers.appendCommonParams(vvcCookies);
        return convertVVCParamsCookies(vvcCookies);
    }

    /**
     * Null input gives null. Otherwise each key gets the "vvc_" prefix: {"model":"X1"} becomes
     * {"vvc_model":"X1"}, and that map is passed through UrlHelpers.getEncodedParams.
     */
    private HashMap<String, String> convertVVCParamsCookies(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }
        HashMap<String, String> vvcParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            vvcParams.put("vvc_" + key, value);
        }
        return UrlHelpers.getEncodedParams(vvcParams);
    }

    /**
     * Like addJavaHandler, this does nothing when the web view does not exist.
     */
    public void callJs(String methodName, CallBack callBack, String params) {
        if (mWebView != null) {
            mWebView.callJs(methodName, callBack, params);
        }
    }

    /**
     * Static with a weak reference, so a page load cannot keep a closed activity in memory; every
     * activity call checks that the activity is still alive.
     */
    private static class CommonWebClient extends HtmlWebViewClient {
        @Override
        public boolean isLogin() {
            // Always reports a logged-in user, whatever the real account state.
            return true;
        }

        @Override
        public String getToken() {
            return AccountPassportInfoImp.getInstance().getvivoToken();
        }

        @Override
        public String getOpenId() {
            return AccountPassportInfoImp.getInstance().getOpenid();
        }

        @Override
        public String getUserName() {
            return AccountPassportInfoImp.getInstance().getUserName(true);
        }

        @Override
        public String getUfsid() {
            return IdentifierManagerHelper.getInstance().getEMMC();
        }

        @Override
        public String getImei() {
            return IdentifierManagerHelper.getInstance().getImei();
        }

        /**
         * On overseas devices the OAID, AAID and VAID getters return "" and never query
         * IdentifierManagerHelper.
         */
        @Override
        public String getOaid() {
            boolean overseas = AccountSystemProperties.getInstance().isOverseas();
            return overseas ? "" : IdentifierManagerHelper.getInstance().getOAID();
        }

        @Override
        public String getAaid() {
            boolean overseas = AccountSystemProperties.getInstance().isOverseas();
            return overseas ? "" : IdentifierManagerHelper.getInstance().getAAID();
        }

        @Override
        public String getVaid() {
            boolean overseas = AccountSystemProperties.getInstance().isOverseas();
            return overseas ? "" : IdentifierManagerHelper.getInstance().getVAID();
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, including deep sleep, as a decimal string.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            //统一在这里面注入Cookie信息
            if (mActivityWeakReference == null) {
                // Without an activity reference (context was not a BaseWebActivity) no cookies are
                // returned at all.
                return null;
            }
            BaseWebActivity activity = mActivityWeakReference.get();
            Map<String, String> vvcCookies = null;
            // For a missing or finishing activity, or one that returns null, the code starts from
            // an empty map instead.
            if (null != activity && !activity.isFinishing()) {
                vvcCookies = activity.addExtraCookies();
            }
            if (vvcCookies == null) {
                vvcCookies = new HashMap<>();
            }
            String[] signature_params = SIGNATURE_PARAMS;
            //如果是 Q 版本，新增了oaid/aaid/vaid参数
            if (PassportUtils.isAboveAndroidP() && !AccountSystemProperties.getInstance().isOverseas()) {
                signature_params = SIGNATURE_PARAMS_Q;
            }
            // Keys from addExtraCookies that share a name with a signature key are dropped: a
            // "vvc_model" entry from the "model" param never reaches the returned map.
            for (String param : signature_params) {
                vvcCookies.remove(param);
            }
            return vvcCookies;
        }

        @Override
        public String getValueForCookies(HashMap<String, String> builtCookies) {
            //获取signature的值
            String signatureValue = null;
            // Any failure, including a null builtCookies, is caught, and the method returns null.
            try {
                HashMap<String, String> map = new HashMap<>();
                String[] signature_params = SIGNATURE_PARAMS;
                //如果是 Q 版本，新增了oaid/aaid/vaid参数
                if (PassportUtils.isAboveAndroidP() && !AccountSystemProperties.getInstance().isOverseas()) {
                    signature_params = SIGNATURE_PARAMS_Q;
                }
                // The signed map always holds every listed key, with "" for a missing or empty
                // value, so a cookie set without vvc_openid still signs vvc_openid as "".
                for (String key : signature_params) {
                    if (builtCookies.containsKey(key) && !TextUtils.isEmpty(builtCookies.get(key))) {
                        map.put(key, builtCookies.get(key));
                    } else {
                        map.put(key, "");
                    }
                }
                String signature = FunctionUtils.getParamsList(map);
                // The result of Wave.b on the joined parameter string, using the app context, is
                // the value returned.
                signatureValue = Wave.b(AccountBaseLib.getContext(), signature);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return signatureValue;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // When the activity is gone or finishing, the method returns without touching the
            // handler or showing the dialog.
            if (mActivityWeakReference == null) {
                return;
            }
            BaseWebActivity activity = mActivityWeakReference.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            activity.onReceivedSslError(handler, view);
        }

        private WeakReference<BaseWebActivity> mActivityWeakReference;
        private CommonWebView mWebView;

        CommonWebClient(Context context, IBridge jsBridge, CommonWebView webView) {
            // The login, share and webViewFull bridge calls from the page are accepted and do
            // nothing.
            super(context, jsBridge, webView, new CommonJsBridge() {
                @Override
                public void login(String jsonString, String callback) {

                }

                @Override
                public void share(String jsonString, String callback) {

                }

                @Override
                public void webViewFull(String jsonString, String callback) {

                }
            });
            // The reference is set only for a BaseWebActivity context; for any other context it
            // stays null, and the cookie and SSL paths return early.
            if (context instanceof BaseWebActivity) {
                mActivityWeakReference = new WeakReference<>((BaseWebActivity) context);
            }
            mWebView = webView;
        }
    }

    /**
     * All three exits (positive button, negative button, cancel) call handler.cancel(); only the
     * negative button and cancel also finish the activity.
     */
    private void onReceivedSslError(final SslErrorHandler handler, final WebView webView) {
        AccountAlertDialog sslErrorDialog = new AccountAlertDialog(this);
        sslErrorDialog.setTitle(getResources().getString(StringRes.accountsdk_vivo_account_web_ssl_error_title));
        sslErrorDialog.setMessage(getResources().getString(StringRes.accountsdk_vivo_account_web_ssl_error_content));
        sslErrorDialog.setPositiveButton(getResources().getString(StringRes.accountsdk_vivo_account_web_ssl_error_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountLog.debug(TAG, "PositiveButton");
                        handleSSLErrorCancel(handler, webView);
                        dialog.dismiss();
                    }
                });
        sslErrorDialog.setNegativeButton(getResources().getString(StringRes.accountsdk_vivo_account_web_ssl_error_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountLog.debug(TAG, "NegativeButton");
                        handleSSLErrorCancel(handler, webView);
                        dialog.dismiss();
                        finish();
                    }
                });
        sslErrorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AccountLog.debug(TAG, "onCancel");
                handleSSLErrorCancel(handler, webView);
                finish();
            }
        });
        sslErrorDialog.show();
    }

    private void handleSSLErrorCancel(SslErrorHandler handler, WebView webView) {
        // A null handler is skipped, so no call is made on it.
        if (null != handler) {
            handler.cancel();
        }
    }
}
