// Stand-in for the account SDK's sign-in screen base (the SDK is not served): reads who asked for
// the sign-in, shows toasts and the loading dialog, hears of sign-ins, and offers to change a
// too-simple password.
package com.evmerel.account.base.passport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.AccountProgressDialog;
import com.vivo.garrivik.local.R;

import java.util.HashMap;

public class BaseLoginActivity extends BaseActivity implements VivoAccountManager.UserLoginStateListener {

    /**
     * What the too-simple-password dialog tells its screen.
     */
    public interface OnSimplePwdListener {
        void modifyNextTime();

        void onCancelLogin();
    }

    protected String mLoginPkgName;
    protected String mFromContext;
    protected String mFromDetail;
    private AccountProgressDialog mLoadingDialog;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mLoginPkgName = intent.getStringExtra("loginpkgName");
            mFromContext = intent.getStringExtra("fromcontext");
            mFromDetail = intent.getStringExtra("fromDetail");
        }
        VivoAccountManager.getInstance().addUserLoginStateListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        dismissLoadingDialog();
    }

    /**
     * A sign-in completed on another screen closes this one.
     */
    @Override
    public void onUserLogin(int code, AccountInfo accountInfo) {
        if (code == VivoAccountManager.LOGIN_SUCCESS) {
            finish();
        }
    }

    /**
     * Adds who asked for the sign-in ("from", "detail") to the page parameters, when known.
     */
    protected void appendFromDetailParams(HashMap<String, String> params) {
        if (!TextUtils.isEmpty(mFromContext)) {
            params.put("from", mFromContext);
        }
        if (!TextUtils.isEmpty(mFromDetail)) {
            params.put("detail", mFromDetail);
        }
    }

    public void showToast(int res, int duration) {
        Toast.makeText(this, res, duration).show();
    }

    public void showToast(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, duration).show();
        }
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new AccountProgressDialog(this);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * OK opens the password change for requestCode (its result carries the account under
     * "resultData"); Cancel puts it off, or, when the change is forced, cancels the sign-in.
     */
    public void showSimplePwdDialog(final boolean force, final AccountInfoEx accountInfoEx, final int requestCode,
            final OnSimplePwdListener listener) {
        if (isFinishing()) {
            return;
        }
        AccountAlertDialog dialog = new AccountAlertDialog(this);
        dialog.setMessage(getString(R.string.accountsdk_set_password_label));
        dialog.setPositiveButton(getString(R.string.accountsdk_ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                String randomNum = accountInfoEx != null ? accountInfoEx.getRandomNum() : null;
                SimplePwdVerifyWebActivity.startActivityForResult(BaseLoginActivity.this, randomNum, requestCode, "1");
            }
        });
        dialog.setNegativeButton(getString(R.string.accountsdk_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (force) {
                    listener.onCancelLogin();
                } else {
                    listener.modifyNextTime();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancelLogin();
            }
        });
        dialog.show();
    }
}
