/*
 * Hosts a web login page in a WebView and acts on the account data the page posts back through the
 * "sendLoginResult" JavaScript handler. onCreate builds the views, resets cookies, reads two
 * intent flags, installs the web clients and the handler, then loads LOGIN_URL. The web client
 * stores main-frame error codes in errorCode, and onPageFinished reads that field to choose
 * between showing the page and an error status. With changeRelateAccount set, the callback checks
 * region and role, saves a new related account and opens the next screen. Otherwise it accepts
 * only the account already saved.
 */
package com.vivo.garrivik.local.view;

import android.annotation.NonNull;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.vivo.garrivik.local.bean.RelateAccountInfo;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.view.MultiStatusView;

import babycare2.MinorsModeManager;

import java.util.HashMap;

import network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyVivoAccountActivity extends TimeManagerBaseActivity {

    private static final String TAG = "FCL.VivoAccountActivity";

    /**
     * Used both as the page to load and as the URL the version cookie is set for, so the cookie
     * always targets the login host.
     */
    public static String LOGIN_URL = "https://account-login.example/#/login?client_id=YOUR_CLIENT_ID&isHealthUseRelate=" + 1;
    private Context context;
    private IqooSecureToolbar toolbar;
    private CommonWebView webView;
    private MultiStatusView statusView;
    private HtmlWebViewClient webViewClient;
    private HtmlWebChromeClient webChromeClient;
    private final int requestCode = 1001;
    private boolean changeRelateAccount = false;
    /**
     * Holds the last main-frame load error; onPageFinished reads it and then puts it back to 1001.
     */
    private int errorCode = 1001;
    /**
     * Time of the last back step taken inside the web history, used to ignore back presses that
     * come within 2000 ms of it.
     */
    private long lastBackTime = 0;

    /**
     * Chooses where a newly bound account leads: the birthday screen instead of the password
     * settings screen.
     */
    private boolean fromMinorGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.error(TAG, "onCreate");
        immersiveEnabled = false;
        setContentView(R.layout.activity_verify_vivo_account);
        context = this;
        toolbar = findViewById(R.id.vivo_account_feedback_title);
        webView = findViewById(R.id.vivo_account_web_view);
        statusView = findViewById(R.id.vivo_account_status_view);
        // Status 4 stays until a page finishes; onPageFinished then switches to 0 or to an error
        // status.
        statusView.setStatus(4);
        webView.setBackgroundColor(getColor(R.color.transparent));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        toolbar.setViewBlurEnabled(false);
        toolbar.setVToolbarFitSystemBarHeight(false);
        if (CommonUtils.isOsVersionAtLeast15()) {
            statusView.setBackgroundColor(getColor(R.color.torviria_theme_background_color_white_rom15_0));
            toolbar.setCustomVToolBarBackground(AppCompatResources.getDrawable(this, R.color.torviria_theme_background_color_white_rom15_0));
        } else {
            statusView.setBackgroundColor(getColor(R.color.torviria_theme_color_white));
            toolbar.setCustomVToolBarBackground(AppCompatResources.getDrawable(this, R.color.torviria_theme_color_white));
        }
        // Steps back through the web history first, and closes the activity only when there is no
        // earlier page.
        toolbar.setRightButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canWebViewGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // All cookies are cleared so the page starts without an earlier session, then the Android
        // release is passed to the page as a cookie.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().setCookie(LOGIN_URL, "vvc_androidVer=" + Build.VERSION.RELEASE);
        // On Android 13 and above, algorithmic darkening follows the night-mode bits of the
        // current configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webView.getSettings().setAlgorithmicDarkeningAllowed(
                    (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                            == Configuration.UI_MODE_NIGHT_YES);
        }
        // If reading the extras throws, both flags stay false and the verify-only path is taken.
        try {
            changeRelateAccount = getIntent().getBooleanExtra("change_relate_account", false);
            fromMinorGuide = getIntent().getBooleanExtra("from_minor_guide", false);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getIntent exception = " + e);
        }
        // The client and the JavaScript handler are installed before loadUrl so the first load and
        // its callback are both handled.
        initWebView();
        bindLoginCallback(webView);
        webView.loadUrl(LOGIN_URL);
        // Retry repeats the cookie reset and the load from onCreate and puts the status view back
        // to status 4.
        statusView.setClickListenerOnRetryButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().setCookie(LOGIN_URL, "vvc_androidVer=" + Build.VERSION.RELEASE);
                webView.loadUrl(LOGIN_URL);
                statusView.setStatus(4);
            }
        });
    }

    @Override
    protected void applyWindowBackground() {
        super.applyWindowBackground();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (CommonUtils.isOsVersionAtLeast15()) {
            getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.torviria_theme_background_color_white_rom15_0)
            );
        } else {
            getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.torviria_theme_background_color_white)
            );
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webViewClient != null) {
            webViewClient.onConfigurationChanged();
        }
        if (CommonUtils.isRom16OrAbove()) {
            applyWindowBackground();
            if (toolbar != null) {
                if (CommonUtils.isOsVersionAtLeast15()) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.torviria_theme_background_color_white_rom15_0));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.torviria_theme_background_color_white));
                }
            }
        }
    }

    private void initWebView() {
        // The identity getters return null and isLogin returns false, so the app hands the page no
        // token, IMEI, openid or user name.
        webViewClient = new HtmlWebViewClient(this, webView, webView) {
            @Override
            public String getToken() {
                return null;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public String getUfsid() {
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GarriVikLog.verbose(TAG, "onPageFinished");
                // The page is shown first, then hidden again only for a host-lookup failure. For
                // example, a DNS failure sets errorCode to ERROR_HOST_LOOKUP, so the view is set
                // to GONE and showErrorStatus runs. Any other recorded error still shows the page
                // with status 0.
                webView.setVisibility(View.VISIBLE);
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    webView.setVisibility(View.GONE);
                    showErrorStatus();
                } else {
                    statusView.setStatus(0);
                }
                // Resetting here keeps a past error from hiding the next page that loads.
                errorCode = 1001;
                onConfigurationChanged();
            }

            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public String getOpenId() {
                return null;
            }

            @Override
            public String getElapsedtime() {
                return null;
            }

            @Override
            public String getValueForCookies(HashMap<String, String> hashMap) {
                return null;
            }

            @Override
            public String getUserName() {
                return null;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                GarriVikLog.verbose(TAG, "onReceivedError" + error);
                // Only main-frame errors are recorded, so a failing image or script does not hide
                // the whole page.
                if (request.isForMainFrame()) {
                    errorCode = error.getErrorCode();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                GarriVikLog.verbose(TAG, "onReceivedSslError" + error);
                // After the superclass handles the SSL error, the status view is set to 0 rather
                // than to an error status.
                statusView.setStatus(0);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                GarriVikLog.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
                // The dead view is detached and destroyed, and true reports the crash as handled.
                // If that throws, the superclass result is returned instead.
                if (view != null) {
                    try {
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        view.destroy();
                        return true;
                    } catch (Exception e) {
                        GarriVikLog.errorWithThrowable(TAG, "Fail to destroy view", e);
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }
        };
        webView.setWebViewClient(webViewClient);
        webChromeClient = new HtmlWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * The null check is needed because onDestroy clears webView.
     */
    private boolean canWebViewGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field set to null, so later key events and toolbar
        // clicks see no view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();

        // A back press steps back in the web history only if more than 2000 ms have passed since
        // the last such step. For example, presses at 0 ms and 1500 ms: the first goes back, and
        // the second falls through to super.onKeyDown.
        if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack()
                && (currentTime - lastBackTime) > 2000L)) {
            webView.goBack();
            lastBackTime = System.currentTimeMillis();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showErrorStatus() {
        GarriVikLog.verbose(TAG, "onError");
        // Status 1 is used when no network is available, and status 3 otherwise.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusView.setStatus(1);
        } else {
            statusView.setStatus(3);
        }

    }

    /**
     * Registers the "sendLoginResult" handler, which the login page calls with the account data as
     * a JSON string.
     */
    private void bindLoginCallback(CommonWebView webView) {
        if (webView == null) {
            return;
        }

        webView.addJavaHandler("sendLoginResult", new CallBack() {
            @Override
            public void onCallBack(String data, String jsName) {
                try {
                    // Missing fields become empty strings, and a missing accountRole becomes -1.
                    // Malformed JSON is only logged, and the activity stays open.
                    JSONObject jsonObject = new JSONObject(data);
                    String openid = jsonObject.optString("openid");
                    String phone = jsonObject.optString("encryptPhone");
                    int accountRole = jsonObject.optInt("accountRole", -1);
                    String nickName = jsonObject.optString("nickname");
                    String avatarUrl = jsonObject.optString("avatar");

                    String region = jsonObject.optString("regionCode");
					if (changeRelateAccount) { //重新绑一个账号
						// The comparison ignores case, so "cn" also counts as a domestic account.
						boolean isCNAccount = "CN".equalsIgnoreCase(region); //是否国内账号

						// Each rejection shows a toast, clears cookies and reloads, so the user
						// must log in again with another account.
						if (!isCNAccount) { //判断是否是国内账号
							ToastUtils.showToastByResId(context, R.string.foreign_vivo_account_tip, Toast.LENGTH_LONG);
							CookieManager.getInstance().removeAllCookies(null);
							VerifyVivoAccountActivity.this.webView.reload();
							return;
						}

						if (accountRole == RelateAccountManager.CHILD_ACCOUNT_ROLE) {  // 只能绑定亲情账号
							ToastUtils.showToastByResId(context, R.string.set_child_relate_account_tip, Toast.LENGTH_LONG);
							CookieManager.getInstance().removeAllCookies(null);
							VerifyVivoAccountActivity.this.webView.reload();
							return;
						}
						// The account is saved with the current time before any navigation, so the
						// next screen can read it.
						RelateAccountInfo relateAccount = new RelateAccountInfo(openid, phone, nickName, avatarUrl, accountRole, System.currentTimeMillis(), false);
						RelateAccountManager.saveRelateAccount(context, relateAccount);

						//跳转到密码设置页
						Intent intent = new Intent();
						if(fromMinorGuide) {
							//跳转到生日设置页
							MinorsModeManager.getInstance().onRelateAccountBound();
							intent.setComponent(new ComponentName(TimeManagerUtils.SELF_PACKAGE, "com.vivo.garrivik.local.view.minors.MinorsChildBirthdayActivity"));
							intent.putExtra("from", 1);
						} else {
							// CLEAR_TOP with an action limited to this app's package reuses an
							// existing password settings screen in the task.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setAction("com.vivo.garrivik.local.action.PasswordSettingActivity");
							intent.setPackage(TimeManagerUtils.SELF_PACKAGE);
							intent.putExtra("bind_relate_account_success", true);
						}
						startActivity(intent);
						// The server notice and the success report are sent after the next screen
						// starts. RESULT_OK then tells the caller that binding succeeded.
						TimeManagerHttpUtil.getInstance().bindRelateAccountNotice(context, relateAccount.getOpenid(), 1, null, true); //通知云上，已重新绑定亲情帐号
						TimeManagerDataReportUtils.reportSucceed();
						setResult(RESULT_OK);
						finish();
                    } else {
                        // Verify-only path: the login succeeds only if its openid matches the
                        // saved related account, ignoring case. Otherwise cookies are cleared and
                        // the page reloads for another try.
                        String relateOpenid = RelateAccountManager.getRelateAccount(context).getOpenid();
                        if (relateOpenid != null && relateOpenid.equalsIgnoreCase(openid)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToastByResId(context, R.string.login_current_relate_account_tip, Toast.LENGTH_LONG);
                            CookieManager.getInstance().removeAllCookies(null);
                            VerifyVivoAccountActivity.this.webView.reload();
                        }
                    }
                } catch (JSONException e) {
                    GarriVikLog.error(TAG, "JSONException " + e.toString());
                }
            }
        });
    }
}
