/*
 * Lets the user set a new password after arriving from a notification or from a login that hit the
 * simple-password check. The caller passes a random number and an entry source, which are read
 * from the intent when the screen is created. On commit, the input is checked for network,
 * password format, an empty confirmation and a mismatch before the presenter sends the change
 * request. The presenter reports back through updateSimplePwdResult, and success returns the
 * account info, the code and the new password to the caller. Page entry is reported once all
 * permissions are granted.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.base.log.AccountLog;
import accountsdk.base.res.generated.IdRes2;
import accountsdk.base.res.generated.LayoutRes;
import accountsdk.base.res.generated.StringRes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.ChangePassWordContract;
import com.evmerel.account.base.passport.presenter.ChangePassWordPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.widget.CustomEditView;

public class ChangePassWordActivity extends BaseWhiteActivity implements ChangePassWordContract.IView {
    private static final String TAG = "ChangePassWordActivity";
    public static final String CHANGE_PWD_RESULT_CODE = "resultCode";
    public static final String CHANGE_PWD_RESULT_PWD = "resultPWD";
    public static final String CHANGE_PWD_RESULT_DATA = "resultData";

    public static final String CHANGE_PWD_FROM = "change_pwd_from";
    public static final String CHANGE_PWD_FROM_NOTIFICATION = "1";//通过通知栏进入
    public static final String CHANGE_PWD_FROM_LOGIN_SIMPLE_PWD = "2";//通过登录的简单密码校验进入

    private CustomEditView mNewPasswordInput;
    private CustomEditView mConfirmPasswordInput;
    private TextView mNewPasswordInputLabel;
    private TextView mConfirmPasswordInputLabel;
    private String mNewPassword;
    private String mConfirmPassword;
    private String mRandomNum;
    private Button mCommitBtn;
    private String mChangePwdFrom = "";//进入的页面

    private ChangePassWordPresenter mChangePassWordPresenter;

    /**
     * Activity跳转
     *
     * @param activity context
     * @param randomNum      随机数
     * @param requestCode    requestCode
     * @param fromPage       跳转来至那个页面
     */
    public static void startActivityForResult(Activity activity, String randomNum, int requestCode, String fromPage) {
        // The "randomNum" key here must match the one getDataFromIntent reads.
        Intent intent = new Intent(activity, ChangePassWordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(CHANGE_PWD_FROM, fromPage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Keeps the keyboard open while this screen shows, ready for password entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(LayoutRes.accountsdk_activity_change_password);
        getDataFromIntent();
        // initView creates the presenter, so it must run before onAllPermissionGranted, which uses
        // it.
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }


    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        //上报
        mChangePassWordPresenter.reportChangePwdPageIn(mChangePwdFrom);
    }

    /**
     * 获取传进来的数据
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // With a null intent, mRandomNum stays null and mChangePwdFrom stays "". A missing extra
        // replaces "" with null.
        mRandomNum = intent.getStringExtra("randomNum");
        //通过某个入口进来的
        mChangePwdFrom = intent.getStringExtra(CHANGE_PWD_FROM);
    }

    private void initView() {
        mNewPasswordInput = findViewById(IdRes2.new_password_input);
        mNewPasswordInput.setPwdEditView(true);
        mNewPasswordInput.showSwitchPwdBtnVisible(true);
        mNewPasswordInput.setHintText(getString(StringRes.accountsdk_toast_input_password));
        mConfirmPasswordInput = findViewById(IdRes2.confirm_password_input);
        mNewPasswordInputLabel = findViewById(IdRes2.new_password_input_label);
        mConfirmPasswordInputLabel = findViewById(IdRes2.confirm_password_input_label);
        mConfirmPasswordInput.setPwdEditView(true);
        mConfirmPasswordInput.showSwitchPwdBtnVisible(false);
        mConfirmPasswordInput.setHintText(getString(StringRes.accountsdk_toast_input_password));
        mChangePassWordPresenter = new ChangePassWordPresenter(this);
        mCommitBtn = findViewById(IdRes2.commit_pwd_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCommitPwd();
            }
        });

        //焦点监听
        mNewPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mNewPasswordInputLabel.setSelected(hasFocus);
            }
        });
        mConfirmPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mConfirmPasswordInputLabel.setSelected(hasFocus);
            }
        });
        // Only the new-password field has a show/hide button, and toggling it switches the confirm
        // field too, so both fields stay shown or masked together.
        mNewPasswordInput.addSwitchPwdBtnClickListener(new CustomEditView.OnSwtichPwdBtnClickListener() {
            @Override
            public void onPwdStatusChanged(boolean isShowPwd) {
                mConfirmPasswordInput.switchPwdVisible(isShowPwd);
            }
        });
    }

    /**
     * 提交更新密码
     */
    private void requestCommitPwd() {
        if (!checkNetWorkShowDialog()) {
            return;
        }
        // Both inputs are trimmed, so "abc123 " and "abc123" count as equal.
        mNewPassword = mNewPasswordInput.getText().trim();
        mConfirmPassword = mConfirmPasswordInput.getText().trim();
        // A failed format check stops the commit; the confirmation checks run only after the new
        // password passes.
        if (!CheckFormatUtil.checkPassword(this, mNewPassword)) {
            return;
        }
        if (TextUtils.isEmpty(mConfirmPassword)) {
            showToast(StringRes.accountsdk_confim_pwd_is_null, 0);
            return;
        }
        if (!mNewPassword.equals(mConfirmPassword)) {
            showToast(StringRes.accountsdk_pwd_is_not_same, 0);
            return;
        }
        // The random number from the intent goes with the request, even when it is null.
        mChangePassWordPresenter.changeSimplePwd(mNewPassword, mRandomNum);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(StringRes.accountsdk_set_password_label);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChangePassWordPresenter != null) {
            mChangePassWordPresenter.detachView(this);
        }
    }

    @Override
    public void updateSimplePwdResult(int code, String msg, AccountInfoEx simAccountInfo) {
        AccountLog.info(TAG, "updateSimplePwdResult(), code=" + code + ",msg=" + msg + " , simAccountInfo= " + simAccountInfo);
        showToast(msg, 0);
        // Both 0 and 10232 count as success. For every code, msg has already been toasted.
        if (code == 0 || code == 10232) {//更新成功
            mChangePassWordPresenter.reportChangePwdResult(true, null, mChangePwdFrom);
            checkAndSaveAccountInfo(simAccountInfo);
            Intent it = new Intent();
            // A caller reading the result uses the CHANGE_PWD_RESULT_DATA, CHANGE_PWD_RESULT_CODE
            // and CHANGE_PWD_RESULT_PWD keys.
            it.putExtra(CHANGE_PWD_RESULT_DATA, simAccountInfo);
            it.putExtra(CHANGE_PWD_RESULT_CODE, code);
            String newPwd = "";
            try {
                // The returned password is the one sent with the change request. On failure an
                // empty string is returned.
                newPwd = mNewPassword;
            } catch (Exception e) {
                AccountLog.error(TAG, "", e);
            }
            it.putExtra(CHANGE_PWD_RESULT_PWD, newPwd);
            setResult(RESULT_OK, it);
            finish();
        } else if (code == 10104){
            mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(code), mChangePwdFrom);
            finish();
        } else {
            // Any other code is reported as a failure and leaves the screen open, so the user can
            // try again.
            mChangePassWordPresenter.reportChangePwdResult(false, String.valueOf(code), mChangePwdFrom);
        }
    }

    private void checkAndSaveAccountInfo(AccountInfoEx accountInfo) {
    }

}
