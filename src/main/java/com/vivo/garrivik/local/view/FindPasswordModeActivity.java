/*
 * Lets the user pick how to recover a forgotten time-management password: answering a security
 * question or verifying a related account. Each option starts a verification screen for a result.
 * onActivityResult turns the request code into a verify way of 1 or 2. It then either asks the
 * user to update the password first or completes at once. Completing sets RESULT_OK with the
 * verify way, sends a finish broadcast within the package, closes the page and, when opened from
 * password setup, also starts the password-setting screen. Outside minors mode, the stored related
 * account is shown and refreshed in the background from the account SDK or a server query.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.RelateAccountBindBean;
import com.vivo.garrivik.local.bean.RelateAccountInfo;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.FfpmReporter;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import babycare2.MinorsModeManager;

import app.timelimit.ui.DialogHelper;

public class FindPasswordModeActivity extends TimeManagerBaseActivity {
    private static final String TAG = "FCL.PasswordSettingActivity";
    /**
     * onActivityResult maps this code to verify way 1; the same number is passed to the click
     * report for the security-question option.
     */
    private static final int VALID_REQUEST_CODE = 1;
    /**
     * onActivityResult maps this code to verify way 2 and records the outcome in the FAQ log
     * collector.
     */
    private static final int RELATE_REQUEST_CODE = 2;
    private DialogHelper dialog;
    private ListContent securityProblemLayout;
    private ListContent relateAccountLayout;
    private BBKAccountManager accountManager;
    /**
     * Stays null in minors mode, so updateRelateAccountSubtitle returns early there; otherwise it
     * is filled from the stored record and updated by the refresh callbacks.
     */
    private RelateAccountInfo accountInfo;
    private IqooSecureToolbar toolbar;
    private NestedScrollLayout scrollLayout;
    /**
     * When true, a successful verification also starts the password-setting screen with
     * modify_password 2 before this page finishes.
     */
    private boolean fromSetTimePassword = false;
    /**
     * Holds this activity so the anonymous callbacks below can pass it to helpers and string
     * lookups.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        // Both layouts must supply the view ids looked up in setupViews and initToolbar, because
        // those casts and calls run on whichever layout was inflated.
        if (CommonUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_find_password_mode_rom15_0);
        } else {
            setContentView(R.layout.activity_find_password_mode);
        }
        CommonUtils.updateBreakMode(this);

        context = this;

        setupViews();

        try {
            // Read after setupViews, which is fine because the flag is only used once a
            // verification result comes back; it stays false if the extra is absent or reading it
            // throws.
            fromSetTimePassword = getIntent().getBooleanExtra("fromSetTimeManagePassword", false);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getIntent e = " + e.getMessage());
        }
    }

    private void setupViews() {
        initToolbar();
        checkEdgeToEdge();
        securityProblemLayout = findViewById(R.id.verify_security_problem_layout);
        securityProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportFindPasswordModeClick(1);
                Intent intent = new Intent(FindPasswordModeActivity.this, VertifyProblemActivity.class);
                startActivityForResult(intent, VALID_REQUEST_CODE);
            }
        });

        relateAccountLayout = (ListContent) findViewById(R.id.verify_related_vivo_account_sv);
        relateAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportFindPasswordModeClick(2);
                // A failed launch is logged and reported instead of crashing the page, and the
                // user stays on this screen.
                try {
                    Intent intent = new Intent(FindPasswordModeActivity.this, VerifyVivoAccountActivity.class);
                    startActivityForResult(intent, RELATE_REQUEST_CODE);
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "start VerifyVivoAccountActivity exception e = " + e);
                    FfpmReporter.reportEventWithParams("10109_5", "", e.toString());
                }
            }
        });

        // In minors mode only the security-question option remains, so its divider is hidden and
        // its card style refreshed to stand alone.
        if (MinorsModeManager.getInstance().isMinorsModeEnabled()) {
            relateAccountLayout.setVisibility(View.GONE);
            securityProblemLayout.setDividerVisible(false);
            securityProblemLayout.updateCardStyle();
        } else {
            // The subtitle is first drawn from the stored record, while loadRelateAccount
            // refreshes that record asynchronously and may redraw or clear it later.
            accountInfo = RelateAccountManager.getRelateAccount(context);
            loadRelateAccount();
            updateRelateAccountSubtitle();
        }
    }

    private void loadRelateAccount() {
        accountManager = BBKAccountManager.getInstance(getApplicationContext());
        // The SDK path is taken only when an account is logged in and its openid matches the
        // stored one, ignoring case; otherwise the server is asked using the stored phone-record
        // time and openid.
        if (accountManager.isLogin() && accountManager.getOpenid().equalsIgnoreCase(accountInfo.getOpenid())) {
            accountManager.getNickNameRealTime(new OnNickNameRealTimeListener() {

                @Override
                public void onNickNameRealTime(AccountSDKRspCode accountSDKRspCode, Bundle bundle) {
                    // On a non-success code nothing changes; on success the nickname, avatar and
                    // phone from the SDK replace the stored values, the record time becomes now
                    // and the change-bind flag is cleared before saving.
                    if (accountSDKRspCode.isSuccess()) {
                        String nickNameStr = bundle.getString("nickName");
                        String photoUrl = bundle.getString("smallAvatar");
                        accountInfo.setNickname(nickNameStr);
                        accountInfo.setAvatar(photoUrl);
                        String phoneNum = accountManager.getPhonenum(false);
                        accountInfo.setEncryptPhone(phoneNum);
                        accountInfo.setRecordEncryptPhoneTime(System.currentTimeMillis());
                        accountInfo.setExistChangeBind(false);
                        RelateAccountManager.saveRelateAccount(context, accountInfo);
                        // Same choice as updateRelateAccountSubtitle, but this branch does not
                        // change whether the row is enabled.
                        if (!TextUtils.isEmpty(accountInfo.getEncryptPhone())) {
                            relateAccountLayout.setSubtitle(getString(R.string.accomplish_relate_vivo_account_tips, accountInfo.getEncryptPhone()));
                        } else {
                            relateAccountLayout.setSubtitle(getString(R.string.not_now_relate_vivo_account));
                        }
                    }
                }
            }, CommonAppFeature.getInstance());

        } else {
            TimeManagerHttpUtil.getInstance().queryRelateAccountBind(context, accountInfo.getRecordEncryptPhoneTime(), accountInfo.getOpenid(), new ResultCallback<RelateAccountBindBean>() {
                @Override
                public void success(RelateAccountBindBean relateAccountBean) {
                    RelateAccountBindBean.DataBean bindUserInfo = relateAccountBean.getData();
                    GarriVikLog.verbose(TAG, "success dataBean " + bindUserInfo);
                    if (bindUserInfo != null) {
                        boolean valueChanged = false;
                        // Only non-empty server values overwrite the stored nickname and avatar,
                        // so a blank field keeps the older local value.
                        if (!TextUtils.isEmpty(bindUserInfo.getNickName())) {
                            accountInfo.setNickname(bindUserInfo.getNickName());
                            valueChanged = true;
                        }
                        if (!TextUtils.isEmpty(bindUserInfo.getAvatar())) {
                            accountInfo.setAvatar(bindUserInfo.getAvatar());
                            valueChanged = true;
                        }
                        // A value of 1 or 0 always sets the flag and leads to a save; any other
                        // value saves only if a name or avatar changed. For example, empty name
                        // and avatar with a value of 2 returns without saving.
                        if (bindUserInfo.getExistBindChange() == 1) {
                            accountInfo.setExistChangeBind(true);
                        } else if (bindUserInfo.getExistBindChange() == 0) {
                            accountInfo.setExistChangeBind(false);
                        } else if (!valueChanged) {
                            return;
                        }
                        // This path saves the record but does not redraw the subtitle.
                        RelateAccountManager.saveRelateAccount(context, accountInfo);
                    }
                }

                @Override
                public void faliure(final int errorCode, String result) {

                    // Posted to the UI thread because it touches views and shows a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For this code the stored account is cleared and read again, and the
                            // subtitle is redrawn from whatever the cleared record holds. The next
                            // branch only shows an error toast; any other code is ignored.
                            if (errorCode == 1000003001) {
                                RelateAccountManager.clearRelateAccount(context);
                                accountInfo = RelateAccountManager.getRelateAccount(context);
                                updateRelateAccountSubtitle();
                            } else if (errorCode == 1000001500) {
                                ToastUtils.showToastByResId(context, R.string.vivo_account_error_when_relate_account, Toast.LENGTH_LONG);
                            }
                        }
                    });
                }
            }, true);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.time_manager_title);
        scrollLayout = findViewById(R.id.sv_password_setting);
        toolbar.setCenterText(getResources().getString(R.string.select_find_password_mode_title));
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applies the shared closing animations right after finish.
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
        NestedScrollView mNestedScrollView = (NestedScrollView) findViewById(R.id.mNestedScrollView);
        // Links the toolbar blur to the nested scroll view and layout, using the card offset
        // dimension.
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, mNestedScrollView, scrollLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    /**
     * Does nothing until both the record and the row exist. An empty phone value disables the row
     * and shows the not-related text; otherwise the row is enabled and shows that phone value.
     */
    public void updateRelateAccountSubtitle() {
        if (accountInfo == null) {
            return;
        }
        if (relateAccountLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(accountInfo.getEncryptPhone())) {
            relateAccountLayout.setEnabled(false);
            relateAccountLayout.setSubtitle(getString(R.string.not_now_relate_vivo_account));
        } else {
            relateAccountLayout.setEnabled(true);
            relateAccountLayout.setSubtitle(getString(R.string.accomplish_relate_vivo_account_tips, accountInfo.getEncryptPhone()));
        }
    }

    public void showUpdatePasswordDialog(final int verifyWay) {
        GarriVikLog.verbose(TAG, "showUpdatePasswordDialog verifyWay = " + verifyWay);
        // A single helper is reused; if one already exists it is dismissed before the new dialog
        // is shown, so only one is visible.
        if (dialog == null) {
            dialog = new DialogHelper();
        } else {
            dialog.dismiss();
        }
        dialog.showMessageDialog(this, getString(R.string.update_time_manage_password),
                getString(R.string.update_time_manage_password_dialog_message), getString(R.string.update_password),
                getString(R.string.cancel), Boolean.FALSE, "");
        // Cancelling only drops the reference: no result is set and the page stays open.
        dialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog = null;
            }
        });
        dialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                // The confirm path repeats the direct-completion steps of onActivityResult.
                dialog = null;
                if (fromSetTimePassword) {
                    Intent intent = new Intent(FindPasswordModeActivity.this, SetTimeManagePasswordActivity.class);
                    intent.putExtra("modify_password", 2);
                    intent.putExtra("modify_password_verify_way", verifyWay);
                    startActivity(intent);
                }
                Intent data = new Intent();
                data.putExtra("modify_password_verify_way", verifyWay);
                setResult(Activity.RESULT_OK, data);

                Intent intent = new Intent("com.vivo.garrivik.local.FINISH_VERTIFY_PASSWORD");
                // Restricting the broadcast to this package limits delivery to its own receivers.
                intent.setPackage("com.vivo.garrivik.local");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GarriVikLog.verbose(TAG, "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == VALID_REQUEST_CODE || requestCode == RELATE_REQUEST_CODE) {
                // For example, an OK result for RELATE_REQUEST_CODE gives verifyWay 2 and records
                // a passed check in the FAQ collector.
                int verifyWay = 1;
                if (requestCode == VALID_REQUEST_CODE) {
                    verifyWay = 1;
                } else {
                    verifyWay = 2;
                    FaqLogCollector.getInstance().setPasswordForgetCheck(1, true);
                }
                // The update-password prompt is shown only when the logout-capable package version
                // is present and no six-digit password is stored; otherwise the result is returned
                // at once.
                if (PackageUtils.isSupportLogoutVersion(context) && !TimeManagerPrefs.hasSixDigitPassword(context)) {
                    showUpdatePasswordDialog(verifyWay);
                } else {
                    if (fromSetTimePassword) {
                        Intent intent = new Intent(FindPasswordModeActivity.this, SetTimeManagePasswordActivity.class);
                        intent.putExtra("modify_password", 2);
                        intent.putExtra("modify_password_verify_way", verifyWay);
                        startActivity(intent);
                    }
                    Intent resultData = new Intent();
                    resultData.putExtra("modify_password_verify_way", verifyWay);
                    setResult(Activity.RESULT_OK, resultData);

                    Intent intent = new Intent("com.vivo.garrivik.local.FINISH_VERTIFY_PASSWORD");
                    intent.setPackage("com.vivo.garrivik.local");
                    sendBroadcast(intent);
                    finish();
                }
            }
        } else {
            // Only a non-OK result from account verification is recorded, as a failed check; a
            // cancelled security question records nothing.
            if (requestCode == RELATE_REQUEST_CODE) {
                FaqLogCollector.getInstance().setPasswordForgetCheck(1, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose(TAG, "onDestroy");
        // Dismisses a still-visible dialog so it does not outlive the page.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the break mode on configuration changes, as onCreate does at startup.
        CommonUtils.updateBreakMode(this);
    }
}
