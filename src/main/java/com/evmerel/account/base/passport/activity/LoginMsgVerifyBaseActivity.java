/*
 * Runs an SMS-code login screen. onActivityCreate sets the layout, reads the login_type extra and
 * binds views in init. refreshView, run from onCreateEnd, then creates the LoginMsgVerifyPresenter
 * and wires the focus, get-code, login and register listeners. The presenter answers through the
 * IView methods here, which fill in the code or open the slide verification, simple-password or
 * password-setup screens, and results from those screens come back through onActivityResult keyed
 * by the request codes. mCallbackState and mOneKeyLoginJumpType decide whether onBackPressed or
 * onStop tells the account manager the login was cancelled.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.core.res.values.IdRes2;
import accountsdk.core.res.values.LayoutRes;
import accountsdk.core.res.values.StringRes;
import accountsdk.core.log.Logger;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.LoginMsgVerifyContract;
import com.evmerel.account.base.passport.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;

import java.io.Serializable;

public class LoginMsgVerifyBaseActivity extends BaseWhiteActivity implements LoginMsgVerifyContract.IView {
    private static final int DELAY_HIDE = 300;
    private static final int DELAY_LISTEN = 800;
    protected static final int MIN_TIME_SWITCH_INPUT = 500;
    private static final int MSG_HIDE_KEYBOARD = 2;
    private static final int MSG_START_LISTEN_KEYBOARD = 1;
    /**
     * These request codes are the ones onActivityResult tells apart: 1 is slide verification, 2
     * is the simple-password dialog and 3 is registration.
     */
    private static final int REQUEST_REGISTER = 3;
    private static final int REQUEST_SIMPLE_PWD = 2;
    private static final int REQUEST_VERIFY = 1;
    private static final String TAG = "LoginMsgVerifyActivity";
    protected TextView mAccLoginTips;
    protected TextView mAccLoginTipsMore;
    private String mAccountID;
    private String mAuthToken;
    protected Button mBtnLogin;
    protected Button mBtnReg;
    protected CustomEditView mCetLoginAccountInput;
    protected CustomEditView mCetLoginVerifyInput;
    protected ViewGroup mContentMainLayout;
    protected ViewGroup mContentTipsLayout;
    /**
     * Wall-clock milliseconds of the latest focus gain on either input field, written by the focus
     * listeners set up in refreshView.
     */
    protected long mInputFocusTime;
    private Intent mIntent;
    protected ImageView mLoginAvatar;
    protected TextView mLoginByPwd;
    protected LinearLayout mLoginTipsNormal;
    /**
     * Only assigned in refreshView, so every method that uses it relies on onCreateEnd having run
     * first.
     */
    protected LoginMsgVerifyContract.IPresenter mPresenter;
    protected TextView mTipsTitle;
    protected TextView mTitle;
    protected VerifyCodeTimerTextView mTvGetVerificationCode;
    protected TextView mTvLoginVerifyInputLabel;
    protected TextView mTvRegionPhoneCode;
    /**
     * Stays 0 until the screen settles the login: set to 1 on success, 2 when onUserLogin gets
     * code -3, and 3 on back press. onStop sends the cancel callback only while it is still 0.
     */
    public int mCallbackState = 0;
    private boolean mIsKeyboardShowing = false;
    /**
     * Read from the login_type extra. When it is non-empty, onBackPressed and onStop skip
     * loginRemoteCallBack; a missing extra yields null, which TextUtils.isEmpty treats as empty.
     */
    protected String mOneKeyLoginJumpType = "";
    protected boolean mIsNightMode = false;

    /**
     * With no launch intent the jump type keeps its initial empty string.
     */
    private void getDataFromIntent() {
        this.mIntent = getIntent();
        if (this.mIntent == null) {
            return;
        }
        this.mOneKeyLoginJumpType = this.mIntent.getStringExtra("login_type");
    }

    /**
     * Empty hook run first by the get-code and login clicks; subclasses can override it.
     */
    public void makeAndPageIn() {
    }

    @Override
    public void fillVerificationCode(String code) {
        // A null or empty code is ignored, so text already in the field is not cleared.
        if (!TextUtils.isEmpty(code)) {
            this.mCetLoginVerifyInput.setText(code);
        }
    }

    /**
     * Overridable, but any layout returned must contain every id that init looks up, since later
     * code uses those views directly.
     */
    public int getContentLayout() {
        return LayoutRes.accountsdk_activity_login_msg_verify;
    }

    protected void init() {
        // Captured once here so that onConfigurationChanged can detect a day/night switch.
        this.mIsNightMode = FunctionUtils.isNightMode();
        this.mTvRegionPhoneCode = (TextView) findViewById(IdRes2.tv_region_phone_code);
        this.mCetLoginAccountInput = (CustomEditView) findViewById(IdRes2.cet_login_account_input);
        this.mCetLoginVerifyInput = (CustomEditView) findViewById(IdRes2.cet_login_verify_input);
        this.mTvGetVerificationCode = (VerifyCodeTimerTextView) findViewById(IdRes2.tv_get_verification_code);
        this.mTvLoginVerifyInputLabel = (TextView) findViewById(IdRes2.tv_login_verify_input_label);
        this.mBtnLogin = (Button) findViewById(IdRes2.btn_login);
        this.mContentMainLayout = (ViewGroup) findViewById(IdRes2.content_main_layout);
        this.mBtnReg = (Button) findViewById(IdRes2.btn_register);
        this.mLoginByPwd = (TextView) findViewById(IdRes2.login_by_account_pwd);
    }

    @Override
    public void loginSuccess(AccountInfoEx accountInfoEx) {
        // Unregisters this screen as a login-state listener before announcing the login. Setting
        // mCallbackState to 1 keeps onStop from also reporting a cancel when finish runs.
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        this.mCallbackState = 1;
        VivoAccountManager.getInstance().onUserLogin(getClass().getSimpleName(), -1, accountInfoEx, "mFromContext", this.mLoginPkgName, "mFromDetail");
        this.mPresenter.reportSmsLoginClickLoginBtn(true, null);
        // The null check only guards the stored token and id; onUserLogin still receives
        // accountInfoEx as passed.
        if (accountInfoEx != null) {
            this.mAuthToken = accountInfoEx.getAuthtoken();
            this.mAccountID = accountInfoEx.getId();
        }
        finish();
    }

    @Override
    public void oAuthLoginSuccess(AccountInfoEx accountInfoEx) {
        // OAuth logins finish through the same path as SMS logins.
        loginSuccess(accountInfoEx);
    }

    @Override
    protected void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        // The layout must be set before init calls findViewById. The intent is read first so the
        // jump type is known before any view work.
        setContentView(getContentLayout());
        getDataFromIntent();
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        // Only RESULT_OK (-1) is handled; cancelled or failed child screens leave this screen as
        // it was.
        if (resultCode == -1) {
            if (requestCode == REQUEST_VERIFY) {
                // Slide verification passed: request the SMS code with the returned ticket
                String ticket = intent.getStringExtra("ticket");
                String phoneNumber = this.mCetLoginAccountInput.getText();
                String regionText = this.mTvRegionPhoneCode.getText().toString();
                // If either value is empty the result is dropped and no loading dialog is shown.
                if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                showLoadingDialog(null);
                // Unlike the get-code click, which passes a null ticket, this request carries the
                // slide verification ticket.
                this.mPresenter.getVerifyCode(phoneNumber, PassportUtils.getRegionPhoneCode(regionText), ticket);
            } else if (requestCode == REQUEST_SIMPLE_PWD) {
                if (intent != null) {
                    Serializable resultData = intent.getSerializableExtra("resultData");
                    // Only an AccountInfoEx payload completes the login; any other payload leaves
                    // the screen open.
                    if (resultData != null && (resultData instanceof AccountInfoEx)) {
                        loginSuccess((AccountInfoEx) resultData);
                    }
                }
            } else if (requestCode == REQUEST_REGISTER) {
                String openid = intent.getStringExtra("openid");
                String vivoToken = intent.getStringExtra("vivotoken");
                // Both the openid and the token are required before the presenter is asked to log
                // in with them.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivoToken)) {
                    return;
                }
                this.mPresenter.registerForLogin(openid, vivoToken);
            }
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // Reports whether the phone field already held a number when the page appeared.
        this.mPresenter.reportSmsLoginPageIn(!TextUtils.isEmpty(this.mCetLoginAccountInput.getText()));
    }

    @Override
    public void onBackPressed() {
        // Setting the state to 3 makes the state-0 test in onStop fail, so a back press that
        // finishes the screen sends the cancel callback once, from here.
        super.onBackPressed();
        Logger.debug(TAG, "---------onBackPressed-----");
        this.mCallbackState = 3;
        if (TextUtils.isEmpty(this.mOneKeyLoginJumpType)) {
            VivoAccountManager.getInstance().loginRemoteCallBack(0, this.mFromContext);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean isNightMode = FunctionUtils.isNightMode();
        Logger.info(TAG, "-----------onConfigurationChanged()----------");
        Logger.debug(TAG, "mIsNightMode=" + this.mIsNightMode + ",curNightMode=" + isNightMode);
        // Only a day/night change closes the screen; other configuration changes keep it. If no
        // login has happened yet, state is still 0, so onStop then sends the cancel callback.
        if (this.mIsNightMode != isNightMode) {
            finish();
        }
    }

    @Override
    protected void onCreateEnd() {
        // refreshView must run before onAllPermissionGranted, because that method reports through
        // the presenter that refreshView creates.
        super.onCreateEnd();
        updateTitleView();
        refreshView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VerifyCodeTimerTextView verifyCodeTimerTextView = this.mTvGetVerificationCode;
        if (verifyCodeTimerTextView != null) {
            // Stops the code countdown so it does not keep running after the screen is gone.
            verifyCodeTimerTextView.cancelTime();
        }
        this.mPresenter.detachView(this);
    }

    @Override
    protected void onRightButtonClick() {
        // The skip action exists only when the calling package equals this setup-wizard package;
        // for other callers the button does nothing here.
        if ("com.vivo.setupwizard".equals(this.mLoginPkgName)) {
            this.mPresenter.reportSmsLoginSkipClick();
            showStopDialog();
        }
    }

    @Override
    public void onSimplePwdNextTimeLoginFailed(int code) {
        // The numeric failure code is reported as a string reason.
        this.mPresenter.reportSmsLoginClickLoginBtn(false, String.valueOf(code));
    }

    @Override
    public void onSimplePwdNextTimeLoginSuc(boolean modified, AccountInfoEx accountInfoEx) {
        loginSuccess(accountInfoEx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onstart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports a cancel only when the screen is actually closing, no outcome has been recorded
        // and no jump type was given.
        if (isFinishing() && this.mCallbackState == 0 && TextUtils.isEmpty(this.mOneKeyLoginJumpType)) {
            VivoAccountManager.getInstance().loginRemoteCallBack(0, this.mFromContext);
        }
    }

    @Override
    public void onUserLogin(int code, AccountInfo accountInfo) {
        // Code -1 records the token and id and dereferences accountInfo; -3 sets state 2. Any
        // other code leaves the state unchanged, and the parent handler runs in every case.
        if (code == -1) {
            this.mCallbackState = 1;
            this.mAuthToken = accountInfo.getAuthtoken();
            this.mAccountID = accountInfo.getId();
        } else if (code == -3) {
            this.mCallbackState = 2;
        }
        super.onUserLogin(code, accountInfo);
    }

    protected void refreshView() {
        this.mPresenter = new LoginMsgVerifyPresenter(this);
        this.mCetLoginVerifyInput.setHintText(getString(StringRes.accountsdk_register_account_verify_input));
        this.mCetLoginAccountInput.setHintText(getString(StringRes.accountsdk_phone_number_hint));
        // While the code field has focus, its label and the get-code button are marked selected
        // together.
        this.mCetLoginVerifyInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LoginMsgVerifyBaseActivity.this.mTvLoginVerifyInputLabel.setSelected(hasFocus);
                LoginMsgVerifyBaseActivity.this.mTvGetVerificationCode.setSelected(hasFocus);
                if (hasFocus) {
                    LoginMsgVerifyBaseActivity.this.mInputFocusTime = System.currentTimeMillis();
                }
            }
        });
        this.mCetLoginAccountInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LoginMsgVerifyBaseActivity.this.mInputFocusTime = System.currentTimeMillis();
                }
            }
        });
        this.mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginMsgVerifyBaseActivity.this.makeAndPageIn();
                String phoneNumber = LoginMsgVerifyBaseActivity.this.mCetLoginAccountInput.getText();
                // The request goes out only when both the phone format check and the network check
                // pass. The countdown starts before the request is sent, and no ticket is passed
                // here; the ticketed request is sent later from onActivityResult.
                if (CheckFormatUtil.checkPhoneNumber(LoginMsgVerifyBaseActivity.this, phoneNumber) && LoginMsgVerifyBaseActivity.this.checkNetWorkShowDialog()) {
                    LoginMsgVerifyBaseActivity.this.mTvGetVerificationCode.startTime();
                    LoginMsgVerifyBaseActivity.this.showLoadingDialog(null);
                    LoginMsgVerifyBaseActivity.this.mPresenter.getVerifyCode(phoneNumber, PassportUtils.getRegionPhoneCode(LoginMsgVerifyBaseActivity.this.mTvRegionPhoneCode.getText().toString()), null);
                }
            }
        });
        this.mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginMsgVerifyBaseActivity.this.makeAndPageIn();
                String phoneNumber = LoginMsgVerifyBaseActivity.this.mCetLoginAccountInput.getText();
                String verifyCode = LoginMsgVerifyBaseActivity.this.mCetLoginVerifyInput.getText();
                if (CheckFormatUtil.checkPhoneNumber(LoginMsgVerifyBaseActivity.this, phoneNumber)) {
                    // With an empty code a toast is shown and the method returns before any
                    // loading dialog appears.
                    if (TextUtils.isEmpty(verifyCode)) {
                        LoginMsgVerifyBaseActivity.this.showToast(StringRes.accountsdk_register_account_verify_input, 0);
                        return;
                    }
                    String regionText = LoginMsgVerifyBaseActivity.this.mTvRegionPhoneCode.getText().toString();
                    LoginMsgVerifyBaseActivity.this.showLoadingDialog(null);
                    LoginMsgVerifyBaseActivity.this.mPresenter.login(phoneNumber, PassportUtils.getRegionPhoneCode(regionText), verifyCode);
                }
            }
        });
        this.mBtnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The openid and token come back through onActivityResult.
                LoginMsgVerifyBaseActivity.this.startActivityForResult(new Intent(LoginMsgVerifyBaseActivity.this, RegisterActivity.class), REQUEST_REGISTER);
            }
        });
    }

    @Override
    public void setUpPassword(String randomNum) {
        // Opened without a result code, so nothing from this screen comes back through
        // onActivityResult.
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", this.mCetLoginAccountInput.getText());
        intent.putExtra("code", this.mCetLoginVerifyInput.getText());
        // Unlike the request paths, the region's displayed text is passed as is, without
        // getRegionPhoneCode.
        intent.putExtra("regionPhoneCode", this.mTvRegionPhoneCode.getText().toString());
        startActivity(intent);
    }

    @Override
    public void showSimplePwdDialog(boolean force, final AccountInfoEx accountInfoEx) {
        // Cancelling the dialog reports a failed login with reason "2".
        showSimplePwdDialog(force, accountInfoEx, REQUEST_SIMPLE_PWD, new BaseLoginActivity.OnSimplePwdListener() {
            @Override
            public void modifyNextTime() {
                // The presenter's outcome returns through onSimplePwdNextTimeLoginSuc or
                // onSimplePwdNextTimeLoginFailed.
                LoginMsgVerifyBaseActivity.this.mPresenter.modifyPwdNextTime(accountInfoEx.getRandomNum());
            }

            @Override
            public void onCancelLogin() {
                LoginMsgVerifyBaseActivity.this.mPresenter.reportSmsLoginClickLoginBtn(false, String.valueOf(2));
            }
        });
    }

    @Override
    public void showSlideVerifyView(String jsUrl) {
        // The ticket returned from it is handled in onActivityResult.
        VerifyPopupActivity.startActivityForResult(this, jsUrl, REQUEST_VERIFY);
    }

    /**
     * This screen does nothing for the third-party auth callbacks; this one and the two auth-icon
     * methods below are empty.
     */
    @Override
    public void startAuthLoginActivity(String authAppId, int loginType) {
    }

    @Override
    public void displayAuthIconByType(int loginType, boolean hasOtherAuthID) {
    }

    @Override
    public void displayAllAuthIcon(boolean isDisplay) {
    }

    /**
     * Hook called from onCreateEnd before refreshView; empty here.
     */
    protected void updateTitleView() {
    }

    /**
     * Hook called from onRightButtonClick for the setup-wizard caller; empty here.
     */
    protected void showStopDialog() {
    }
}
