/*
 * Lets a user who has already verified by SMS set a password to finish registering.
 * onActivityCreate sets the layout and binds the views through init. onCreateEnd then calls
 * refreshView, which creates the presenter, copies the account, code, randomNum and
 * regionPhoneCode extras from the launching intent, and wires the listeners. The register button
 * checks the password locally and passes it, with the stored extras, to the presenter. The
 * presenter reports back through registerSuccess, which reports the new account as a login and
 * closes the screen.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.base.res.values.IdRes2;
import accountsdk.base.res.values.LayoutRes;
import accountsdk.base.res.values.StringRes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.SetPwdMsgRegisterContract;
import com.evmerel.account.base.passport.presenter.SetPwdMsgRegisterPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.widget.CustomEditView;

/**
 * @Description 短信登录设置密码注册页
 */
public class SetPwdMsgRegisterActivity extends BaseWhiteActivity implements SetPwdMsgRegisterContract.IView {

    /**
     * Created in refreshView, so it is null until onCreateEnd runs; onAllPermissionGranted calls
     * it and relies on that order.
     */
    private SetPwdMsgRegisterContract.IPresenter mPresenter;

    private TextView mTvAccountName;
    private CustomEditView mCetPassword;
    private Button mBtnRegister;
    private TextView mTvUserAgreement;
    /**
     * These four values come straight from intent extras and are null when the launcher did not
     * put them; they are sent to the presenter as they are.
     */
    private String mAccountName;
    private String mVerifyCode;
    private String mRandomNum;
    private String mRegionPhoneCode;
    private TextView mTvPasswordLabel;

    /**
     * Must run after setContentView, because findViewById looks the ids up in the layout that call
     * set.
     */
    private void init() {
        mTvAccountName = findViewById(IdRes2.tv_account_name);
        mCetPassword = findViewById(IdRes2.cet_password);
        mBtnRegister = findViewById(IdRes2.btn_register);
        mTvUserAgreement = findViewById(IdRes2.tv_user_agreement);
        mTvPasswordLabel = findViewById(IdRes2.tv_password_label);
    }

    private void refreshView() {
        setMiddleText(StringRes.accountsdk_set_password_label);
        mPresenter = new SetPwdMsgRegisterPresenter(this);
        Intent intent = getIntent();
        mAccountName = intent.getStringExtra("account");
        mVerifyCode = intent.getStringExtra("code");
        mRandomNum = intent.getStringExtra("randomNum");
        mRegionPhoneCode = intent.getStringExtra("regionPhoneCode");
        
        mCetPassword.setPwdEditView(true);
        mCetPassword.showSwitchPwdBtnVisible(true);
        mCetPassword.setHintText(getString(StringRes.accountsdk_toast_input_password));
        mTvAccountName.setText(mAccountName);
        // The resource text is HTML; its color code is replaced before parsing, so the rendered
        // agreement text uses the second color.
        mTvUserAgreement.setText(Html.fromHtml(getString(StringRes.accountsdk_register_user_agreement).replace("#009bfd","#456fff")));
        mCetPassword.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The label's selected state follows the field's focus, so the label can be styled
                // to show which field is active.
                mTvPasswordLabel.setSelected(hasFocus);
            }
        });
        mTvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No region code extra is added here, so UserAgreementActivity reads a null region
                // code.
                Intent intent = new Intent(SetPwdMsgRegisterActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passWord = mCetPassword.getText();
                // If the local format check fails, the handler returns and nothing reaches the
                // presenter.
                if (!CheckFormatUtil.checkPassword(SetPwdMsgRegisterActivity.this, passWord)) {
                    return;
                }
                // The raw region phone code goes through PassportUtils.getRegionPhoneCode before
                // it is sent; the other values are passed unchanged.
                mPresenter.register(mAccountName, PassportUtils.getRegionPhoneCode(mRegionPhoneCode),
                        mVerifyCode, mRandomNum, passWord);
            }
        });
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(LayoutRes.accountsdk_setpwd_msg_register_activity);
        init();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        refreshView();
        // Runs after refreshView so that mPresenter exists when onAllPermissionGranted uses it.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void registerSuccess(AccountInfoEx accountInfoEx) {
        // The listener is removed before onUserLogin is called, and only then does the screen
        // finish.
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        VivoAccountManager.getInstance().onUserLogin(SetPwdMsgRegisterActivity.class.getSimpleName(), -1, accountInfoEx,
                mFromContext, mLoginPkgName, mFromDetail);
        finish();
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mPresenter.reportSmsLoginSetPwdPageIn();
    }
}
