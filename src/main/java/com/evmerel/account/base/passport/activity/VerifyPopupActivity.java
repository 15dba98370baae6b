/*
 * Hosts a web-based verification check from VerifyCoder in a popup window. It takes a script URL
 * from the intent, gets a WebView from VerifyCoder, and keeps it hidden behind a progress bar
 * until the frame loads. The listener resizes the window to the frame's reported size and returns
 * the result: RESULT_OK with ticket and randstr on success, RESULT_CANCELED on failure or close.
 * onDestroy tears the WebView down and releases the shared VerifyCoder.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.base.res.values.IdRes2;
import accountsdk.base.res.values.LayoutRes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.token.verifysdk.VerifyCoder;

/**
 * @Description 防水墙验证页面
 */
public class VerifyPopupActivity extends BaseWhiteActivity {

    private static final float F_DEFAULT_POPUP_IFRAME_WIDTH = 291.2f;
    private static final int F_MAX_IFRAME_WIDTH_SCALE = 2;
    /**
     * Extra keys under which the ticket and random string are returned to the caller in the result
     * intent.
     */
    public static final String PARAMS_TICKET = "ticket";
    public static final String PARAMS_RAND_STR = "randstr";

    /**
     * Fraction of the screen width used for the popup frame.
     */
    private float mScale = 0.9f;
    /**
     * Set in onActivityCreate from the display metrics; the resize callback multiplies reported
     * sizes by it.
     */
    private float mDensity;

    private WebView mWebView;
    private FrameLayout mContainer;
    private ProgressBar mProgressBar;
    private ImageView mCloseBtn;

    private VerifyCoder.VerifyListener mListener = new VerifyCoder.VerifyListener() {
        @Override
        public void onIFrameResize(float widthInPx, float heightInPx) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // For example, a reported width of 291.2 at density 3 gives 873.6, which the int cast
            // truncates to 873 pixels.
            lp.width = (int) (widthInPx * mDensity);
            lp.height = (int) (heightInPx * mDensity);
            getWindow().setAttributes(lp);
        }

        @Override
        public void onIframeLoaded(int errcode, String errmsg) {
            // Runs whatever errcode is, so the WebView is shown even when the frame reports an
            // error.
            mProgressBar.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVerifySucc(String ticket, String randstr) {
            reportVerifyResult(true);
            Intent intent = new Intent();
            intent.putExtra(PARAMS_TICKET, ticket);
            intent.putExtra(PARAMS_RAND_STR, randstr);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onVerifyFail() {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    public static void startActivityForResult(Activity context, String jsUrl, int requestCode) {
        Intent intent = new Intent(context, VerifyPopupActivity.class);
        // Opens with no transition animation, so the popup appears in place.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("jsurl", jsUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(FunctionUtils.isAboveRom4() ? LayoutRes.accountsdk_activity_verify_popup_rom4
                : LayoutRes.accountsdk_activity_verify_popup);
        Intent passedValue = getIntent();
        // When findphone is true, the popup may show over the lock screen.
        boolean isFindPhone = passedValue.getBooleanExtra("findphone", false);
        if (isFindPhone) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        mContainer = (FrameLayout) findViewById(IdRes2.vivo_verify_webview);
        mProgressBar = (ProgressBar)findViewById(IdRes2.progressBar);
        mCloseBtn = (ImageView) findViewById(IdRes2.account_vsb_verify_close_btn);

        Intent intent = getIntent();
        String jsurl = intent.getStringExtra("jsurl");
        // Without a script URL the popup closes with no result, which the caller sees as
        // RESULT_CANCELED; mWebView stays null.
        if (TextUtils.isEmpty(jsurl)) {
            finish();
            return;
        }
        WindowManager wm = getWindowManager();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        mDensity = mDisplayMetrics.density;
        int popup_iframe_width = (int)(mDisplayMetrics.widthPixels * mScale);
        int screen_width = (int)(popup_iframe_width / mDensity);

        VerifyCoder verifyCoder = VerifyCoder.getVerifyCoder();
        verifyCoder.setShowtitle(false);
        // VerifyCoder builds the WebView for the script URL and reports frame size, load and
        // verification outcome to mListener.
        mWebView = verifyCoder.getWebView(this, jsurl, mListener);
        mWebView.requestFocus();
        mWebView.forceLayout();
        // Kept invisible until onIframeLoaded, while the progress bar shows.
        mWebView.setVisibility(View.INVISIBLE);
        mContainer.addView(mWebView);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button ends the check as a cancel, the same result the caller gets
                // from onVerifyFail.
                reportVerifyResult(false);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    // Intentionally empty: verify results are not reported
    private void reportVerifyResult(boolean isVerifySucc) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy, then nulled; the null check
        // covers the early finish with no script URL.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.freeMemory();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Releases the shared VerifyCoder singleton even when no WebView was created.
        VerifyCoder.getVerifyCoder().release();
    }
}
