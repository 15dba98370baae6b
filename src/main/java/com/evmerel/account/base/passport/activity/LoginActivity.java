/*
 * Phone-or-email login screen built on LoginBaseActivity. It supplies the layout and adds
 * visibility handling for the third-party sign-in icon row and the "more login types" row.
 * initView looks these views up after the base setup, and the base class's two display callbacks
 * show or hide them. onCreateEnd sets the title and marks the window secure. Several overrides
 * here only delegate to the base class.
 */
package com.evmerel.account.base.passport.activity;

import sdk.account.res.values.IdRes2;
import sdk.account.res.values.LayoutRes;
import sdk.account.res.values.StringRes;
import sdk.account.log.LogUtil;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 手机号 或者 邮箱登录界面
 */
public class LoginActivity extends LoginBaseActivity {

    private static final String TAG = "LoginActivity";

    protected static final float DEFAULT_SCROLL_HEIGHT = 5F;

    protected RelativeLayout mLoginLayout;
    /**
     * 三方授权按钮根布局
     */
    protected ViewGroup mOauthIconLayout;

    /**
     *显示全部登录方式的布局
    */
    protected ViewGroup mLayoutMoreLoginType;

    @Override
    public int getContentLayout() {
        return LayoutRes.accountsdk_activity_login_layout;
    }

    @Override
    public void initView() {
        // super runs first so the base views exist; these fields must be set before the display
        // callbacks use them.
        super.initView();
        mLoginLayout = findViewById(IdRes2.login_layout);
        mOauthIconLayout = findViewById(IdRes2.oauth_icon_layout);
        mLayoutMoreLoginType = findViewById(IdRes2.layout_more_login_type);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(StringRes.accountsdk_login_one_key_title);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void displayAllAuthIcon(boolean isDisplay) {
        super.displayAllAuthIcon(isDisplay);
        // Both rows follow the same flag.
        mLayoutMoreLoginType.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        mOauthIconLayout.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayAuthIconByType(int loginType, boolean hasOtherAuthID) {
        super.displayAuthIconByType(loginType, hasOtherAuthID);
        // Only the more-types row follows hasOtherAuthID; the icon row keeps its current
        // visibility.
        mLayoutMoreLoginType.setVisibility(hasOtherAuthID ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.info(TAG, "------------onStop------------");
    }
}
