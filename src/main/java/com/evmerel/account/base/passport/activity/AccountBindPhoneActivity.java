/*
 * Runs the screen where a user binds a phone number to an account with a verification code. Values
 * from the launching Intent feed AccountBindPresenter. The get-code button asks the presenter for
 * a code and starts the countdown, and the commit button submits the typed code. The presenter
 * answers through updateGetVercode and updateCommitVercode, which show its message. The commit
 * answer then either returns a result to the caller in forced mode or writes the bound account
 * into AccountPassportInfoImp. The region prefix sent with each code request is whatever the
 * region text shows, which ChoseRegionActivity can replace.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.common.log.LogUtil;
import accountsdk.common.resources.values.IdRes;
import accountsdk.common.resources.values.LayoutRes;
import accountsdk.common.resources.values.StringRes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.AccountPassportInfoImp;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.AccountBindContract;
import com.evmerel.account.base.passport.presenter.AccountBindPresenter;
import com.evmerel.account.base.passport.utils.CheckFormatUtil;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;

public class AccountBindPhoneActivity extends BaseWhiteActivity implements AccountBindContract.IView {
    private static final String TAG = "AccountBindPhoneActivity";
    /**
     * Extra keys: PARAM_FORCE_BIND is read from the launching Intent, and the other two are put on
     * the result Intent returned in forced mode.
     */
    public static final String PARAM_RESULT_CODE = "resultCode";
    public static final String PARAM_BIND_RESULT = "bindResult";
    public static final String PARAM_FORCE_BIND = "forcebind";
    private CustomEditView mVerifyNumInput = null;
    private CustomEditView mPhoneNumInput = null;
    private VerifyCodeTimerTextView mGetVerifyCode = null;
    private Button mCommitBtn = null;
    private String mPhoneNum;
    private AccountBindPresenter mAccountBindPresenter;
    private String mAreaCode;
    private TextView mRegionPhoneCodeText;
    private ImageView mAreaCodeArrowBtn;
    private TextView mVerifyInputLabel;
    private Button mCancelBtn;
    private String mRegionCode;
    private String mVivoToken;
    private String mOpenid;
    private String mRandomNum;
    /**
     * Stays false when the launching Intent lacks the extra, so the cancel button is shown by
     * default.
     */
    private boolean mForceBind = false;
    /**
     * Set to true only on the non-forced success path of updateCommitVercode.
     */
    private boolean mBindSuccess = false;

    /**
     * Lets onActivityResult tell the region picker's result apart from other results.
     */
    private static final int REQUEST_CODE_REGION_PHONE_CODE = 10000;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        LogUtil.info(TAG, "***********************onCreate");
        setContentView(LayoutRes.accountsdk_activity_bind_phone_layout);
        // Must run before initView, which reads mPhoneNum and mForceBind to prefill the number and
        // choose whether the cancel button shows.
        getDataFromIntent();
        initView();
        // Listeners are attached after initView because they use the views it looks up.
        setListener();
        // If all permissions are already granted, the page-entry report is sent at once through
        // onAllPermissionGranted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    /**
     * Trims the typed number before CheckFormatUtil validates it; the activity is passed as the
     * Context.
     */
    private boolean checkPhonenum() {
        String userName = mPhoneNumInput.getText().trim();
        return CheckFormatUtil.checkPhoneNumber(this, userName);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // With no Intent, every string field stays null and forced mode stays off.
        if (intent == null) {
            return;
        }
        mPhoneNum = intent.getStringExtra("phonenum");
        mRandomNum = intent.getStringExtra("randomNum");
        mRegionCode = intent.getStringExtra("regionCode");
        mOpenid = intent.getStringExtra("openid");
        mVivoToken = intent.getStringExtra("vivotoken");
        mForceBind = intent.getBooleanExtra(PARAM_FORCE_BIND, false);
    }

    private void initView() {
        mAccountBindPresenter = new AccountBindPresenter(this);
        mPhoneNumInput = (CustomEditView) findViewById(IdRes.bind_phone_number_input);
        mPhoneNumInput.setHintText(getResources().getString(StringRes.accountsdk_msg_login_phone_hint));
        mVerifyNumInput = (CustomEditView) findViewById(
                IdRes.bind_verify_code_input);
        mVerifyNumInput.setHintText(getResources().getString(StringRes.accountsdk_register_account_verify_input));
        mGetVerifyCode = (VerifyCodeTimerTextView) findViewById(
                IdRes.bind_get_verify_code_btn);
        mVerifyInputLabel = (TextView) findViewById(IdRes.verify_code_input_label);

        mRegionPhoneCodeText = (TextView) findViewById(IdRes.bind_region_phone_code_text);
        mAreaCodeArrowBtn = (ImageView) findViewById(IdRes.bind_down_arrow);

        mCommitBtn = (Button) findViewById(
                IdRes.bind_commit_verify_code_btn);
        mCancelBtn = (Button) findViewById(IdRes.bind_cancel_btn);
        // Prefills the number and puts the cursor after its last character, so an 11-digit number
        // gets selection index 11.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumInput.setText(mPhoneNum);
            mPhoneNumInput.getEditText().setSelection(mPhoneNum.length());
        }
        if(mForceBind) {
            mCancelBtn.setVisibility(View.GONE);
        }else {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        hideTitleLine();
        refreshView();
        setMiddleText(StringRes.accountsdk_bind_phone_title);
    }

    /**
     * Called from onCreateEnd, after the views exist; the label's selected state follows the code
     * field's focus.
     */
    private void refreshView() {
        mVerifyNumInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mVerifyInputLabel.setSelected(hasFocus);
            }
        });
    }

    private void setListener() {
        // The region text and the arrow both open the same picker with the same request code.
        mRegionPhoneCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoseRegionActivity.startActivityForResult(AccountBindPhoneActivity.this, 1, REQUEST_CODE_REGION_PHONE_CODE);
            }
        });
        mAreaCodeArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoseRegionActivity.startActivityForResult(AccountBindPhoneActivity.this, 1, REQUEST_CODE_REGION_PHONE_CODE);
            }
        });
        mGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked first and the phone format second, so the countdown starts
                // only for input that passed both checks.
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                if (!checkPhonenum()) {
                    return;
                }
                // The countdown starts before the presenter answers; updateGetVercode disables
                // this button when it gets code 0.
                mGetVerifyCode.startTime();
                String userName = mPhoneNumInput.getText().trim();
                // Holds the layout's initial prefix until onActivityResult replaces it with the
                // picked one.
                String regionPhoneCode = mRegionPhoneCodeText.getText().toString().trim();
                mAccountBindPresenter.getVercode(userName, mRandomNum, mRegionCode, regionPhoneCode, mOpenid, mVivoToken);
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                // Short-circuit: the code is checked only after the phone number passes.
                if (!checkPhonenum() || !checkVerifyCode()) {
                    return;
                }
                String verifyCode = mVerifyNumInput.getText().trim();
                // The phone number is not passed here, only the force flag, the trimmed code and
                // the region code.
                mAccountBindPresenter.commintVercode(mForceBind, verifyCode, mRegionCode);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager != null) {
                    // toggleSoftInput flips the keyboard state rather than always hiding it.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported openid comes from the stored account info, not from the openid
                // extra of the Intent.
                mAccountBindPresenter.reportCancelBtnClick(AccountPassportInfoImp.getInstance().getAccountInfo("openid"));
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                // Closes the screen without calling setResult.
                finish();
            }
        });
    }

    /**
     * An empty code shows the empty-code toast and stops there; otherwise a failed format check
     * shows the format toast.
     */
    public boolean checkVerifyCode() {
        String verifyCode = mVerifyNumInput.getText().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(StringRes.accountsdk_account_vsb_verify_code_empty_toast, Toast.LENGTH_SHORT);
            return false;
        }
        if (!CheckFormatUtil.checkVerifyCode(verifyCode)) {
            showToast(StringRes.accountsdk_account_vsb_verify_code_toast, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result leaves the current prefix unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_REGION_PHONE_CODE) {
            String regionPhoneCode = data.getStringExtra("regionPhoneCode");
            LogUtil.debug(TAG, "onActivityResult() , mAreaCode=" + regionPhoneCode);
            mRegionPhoneCodeText.setText(regionPhoneCode);
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // Skipped if this is called before initView has created the presenter.
        if (mAccountBindPresenter != null) {
            mAccountBindPresenter.reportFinishAccountInfoPageIn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view and stops the countdown when the activity is destroyed.
        if (mAccountBindPresenter != null) {
            mAccountBindPresenter.detachView(this);
        }
        if (mGetVerifyCode != null) {
            mGetVerifyCode.cancelTime();
        }
    }

    @Override
    public void updateGetVercode(int code, String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
        switch (code) {
            case 0:
                mGetVerifyCode.setEnabled(false);
                break;
            case 10104:
                finish();
                break;
        }
    }

    @Override
    public void updateCommitVercode(int code, String msg, AccountInfoEx accountInfoEx) {
        boolean bindSuccess;
        LogUtil.debug(TAG, "mForceBind=" + mForceBind + ",code=" + code + ",msg=" + msg + ",accountInfoEx=" + accountInfoEx);
        showToast(msg, Toast.LENGTH_SHORT);
        switch (code) {
            case 0:
            case 10111:
                // Forced mode hands accountInfoEx and the numeric code back to the caller with
                // RESULT_OK and skips the local account update.
                if(mForceBind) {
                    Intent intent = new Intent();
                    intent.putExtra(PARAM_BIND_RESULT, accountInfoEx);
                    intent.putExtra(PARAM_RESULT_CODE, code);
                    setResult(RESULT_OK, intent);
                }else {
                    if (accountInfoEx == null) {
                        return;
                    }
                    String account = accountInfoEx.getAccount();
                    String encryptAccount = accountInfoEx.getEncryptAccount();
                    LogUtil.debug(TAG, "encryptAccount=" + encryptAccount);
                    // Both values must be non-empty for anything to be stored, yet mBindSuccess is
                    // still set and the screen still finishes.
                    if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(encryptAccount)) {
                        if(account.contains("@")) {
                            AccountPassportInfoImp.getInstance().updateAccountInfo("email", account);
                            AccountPassportInfoImp.getInstance().updateAccountInfo("encryptEmail", encryptAccount);
                            AccountPassportInfoImp.getInstance().updateAccountInfo("upemail", "1");
                        }else {
                            AccountPassportInfoImp.getInstance().updateAccountInfo("phonenum", account);
                            AccountPassportInfoImp.getInstance().updateAccountInfo("encryptPhone", encryptAccount);
                        }
                    }
                    mBindSuccess = true;
                }
                finish();
                bindSuccess = true;
                break;
            // Closes the screen, then falls through to default so the report records this code as
            // not bound.
            case 10104:
                finish();
            default:
                bindSuccess = false;
                break;
        }
        // The openid is reported only when accountInfoEx is present; the code is sent as its
        // decimal string, for example "10111".
        String openid = null;
        if(accountInfoEx != null) {
            openid = accountInfoEx.getOpenid();
        }
        mAccountBindPresenter.reportCommitBtnClick(bindSuccess, String.valueOf(code), openid);
    }
}
