/*
 * SMS-code login screen built on LoginMsgVerifyBaseActivity. It supplies its layout and title, and
 * makes the password-login link open LoginActivity. It shows or hides the third-party icon rows
 * the same way LoginActivity does. Its view fields are looked up in refreshView, so the display
 * callbacks depend on refreshView having run first.
 */
package com.evmerel.account.base.passport.activity;

import sdk.account.res.values.IdRes2;
import sdk.account.res.values.LayoutRes;
import sdk.account.res.values.StringRes;
import sdk.account.log.LogUtil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmerel.account.base.passport.utils.FunctionUtils;

/**
 * 短信验证码登录界面
 */
public class LoginMsgVerifyActivity extends LoginMsgVerifyBaseActivity {
    private static final String TAG = "LoginMsgVerifyActivity";

    protected RelativeLayout mLoginMsgLayout;
    /**
     *显示全部登录方式的布局
     */
    protected ViewGroup mLayoutMoreLoginType;
    /**
     * 三方授权按钮根布局
     */
    protected ViewGroup mOauthIconLayout;

    @Override
    public int getContentLayout() {
        return LayoutRes.accountsdk_activity_login_msg_verify;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        // mLoginByPwd comes from the base class.
        mLoginByPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs before the fast-click check, so it happens on every tap, including
                // rapid repeats.
                makeAndPageIn();
                // The fast-click guard keeps rapid taps from starting LoginActivity more than
                // once.
                if (FunctionUtils.isNotFastClick()) {
                    mPresenter.reportAccountPwdLoginClick();
                    Intent intent = new Intent(LoginMsgVerifyActivity.this, LoginActivity.class);
                    // LoginActivity receives this login_type extra.
                    intent.putExtra("login_type", "10003");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void displayAllAuthIcon(boolean isDisplay) {
        super.displayAllAuthIcon(isDisplay);
        mLayoutMoreLoginType.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        mOauthIconLayout.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayAuthIconByType(int loginType, boolean hasOtherAuthID) {
        super.displayAuthIconByType(loginType, hasOtherAuthID);
        mLayoutMoreLoginType.setVisibility(hasOtherAuthID ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.info(TAG, "------------onStop------------");
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // The views are looked up again on every refresh, so the fields always point at the
        // current layout.
        mLoginMsgLayout = findViewById(IdRes2.login_msg_layout);
        mOauthIconLayout = findViewById(IdRes2.oauth_icon_layout);
        mLayoutMoreLoginType = findViewById(IdRes2.layout_more_login_type);
    }

    @Override
    protected void updateTitleView() {
        // Sets the title directly, without calling the base implementation.
        setMiddleText(StringRes.accountsdk_login_one_key_title);
    }
}
