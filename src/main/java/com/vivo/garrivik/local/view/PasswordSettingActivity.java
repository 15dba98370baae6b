/*
 * Screen for the time-management password settings, with three rows: change the password, change
 * the security question, and link or edit a linked account. Each row click records a click index
 * (0, 1 or 2) with FaqConfigProvider, then either goes to the password screen or asks for the
 * password first through startVerifyPassword. An OK result with value 1 opens the security
 * question editor in onActivityResult. The linked-account record is shared state kept by
 * RelateAccountManager: it is re-read on each onResume for the row's subtitle, and synced once
 * during onCreate, either from the signed-in account or from a server history call. In minors mode
 * the account row is hidden and no sync runs, and a row named in the launching intent is
 * highlighted shortly after creation.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.AccountUtils;
import com.vivo.garrivik.local.utils.ApiCallback;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.ColorAnimUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.FaqConfigProvider;
import com.vivo.garrivik.local.utils.LogUtils;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.widget.ListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import babycare2.MinorsModeManager;

import app.timelimit.ui.DialogHelper;

/**
 * 密码设置权限页
 */
public class PasswordSettingActivity extends TimeManagerBaseActivity {
    /**
     * Key read from the launching intent in highlightTargetItem; it stays null when the extra is
     * absent or unreadable, and then no row is highlighted.
     */
    private String fragmentArgs;
    private IqooSecureToolbar toolbar;
    private NestedScrollLayout nestedScrollLayout;
    /**
     * Created in onCreate on the main thread and used only for the delayed highlight; onDestroy
     * clears it.
     */
    private Handler handler;
    private ListContent passwordLayout;
    private ListContent securityProblemLayout;
    private ListContent relateAccountLayout;
    /**
     * Cached copy of the stored linked-account record; onResume replaces it, and
     * loadRelateAccount's callbacks change it in place before saving it back.
     */
    private RelateAccountInfo relateAccountInfo;
    private BBKAccountManager accountManager;
    private Context context;
    /**
     * At most one confirmation dialog is kept; pressing either button sets this to null, so the
     * next request builds a new helper.
     */
    private DialogHelper updatePasswordDialog;

    @Override
    protected void onSafeNewIntent(Intent intent) {
        // Later getIntent() calls see this intent, but initPage isn't rerun, so its toast and
        // highlight aren't repeated for it.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with value 1 is handled, which is the value the security question row
        // passes to startVerifyPassword; the account rows pass 2 and 3 and get nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(this, SetProblemTipsActivity.class);
                intent.putExtra("isChangeSecurityProblem", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must hold every view id that initPage and initToolbar look up, or
        // findViewById returns null.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            setContentView(R.layout.activity_password_setting_rom15);
        } else {
            setContentView(R.layout.activity_password_setting);
        }
        // context and handler must be set before initPage, because its click listeners and its
        // delayed highlight use them.
        context = this;
        handler = new Handler();
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending highlight, so it can't animate views of a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (updatePasswordDialog != null && updatePasswordDialog.isShowing()) {
            updatePasswordDialog.dismiss();
            updatePasswordDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored record is re-read each time the screen comes back, so a link added or edited
        // on another screen shows in the subtitle.
        refreshRelateAccountSubtitle();
        TimeManagerDataReportUtils.reportExposureC();
    }

    private void initPage() {
        initToolbar();
        checkEdgeToEdge();

        passwordLayout = findViewById(R.id.change_password_layout);
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqConfigProvider.getInstance().setPasswordSettingClick(0);
                TimeManagerDataReportUtils.reportClickTypeC(1);

                // A user without a six-digit password, on a version that supports it, is first
                // asked to update the password; the dialog's confirm button opens the same screen
                // as the else branch.
                if (AccountUtils.isSupportLogoutVersion(context)
                        && !ChildModeUtils.hasSixDigitPassword(context)) {
                    showUpdatePasswordDialog();
                } else {
                    Bundle args = new Bundle();
                    args.putInt("modify_password", 1);
                    navigateNoAnim(SetTimeManagePasswordActivity.class, args);
                }
            }
        });

        securityProblemLayout = findViewById(R.id.change_security_problem_layout);
        securityProblemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqConfigProvider.getInstance().setPasswordSettingClick(1);
                TimeManagerDataReportUtils.reportClickTypeC(2);

                Bundle args = new Bundle();
                args.putBoolean("isChangeSecurityProblem", true);
                // Asks for the password first and passes 1, the value onActivityResult matches to
                // open SetProblemTipsActivity in change mode.
                startVerifyPassword(null, "com.vivo.garrivik.local", "", 1);
            }
        });

        // 关联vivo账号
        relateAccountLayout = findViewById(R.id.relate_vivo_account);

        // The click handler reads this field at click time and not a captured copy, so it sees the
        // record that the latest onResume loaded.
        relateAccountInfo = RelateAccountManager.getRelateAccount(context);
        relateAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqConfigProvider.getInstance().setPasswordSettingClick(2);
                // A stored phone means an account is already linked, so the edit screen is the
                // target; otherwise the add screen is. Both go through the password check first.
                if (!TextUtils.isEmpty(relateAccountInfo.getEncryptPhone())) {
                    //修改已绑定账号
                    TimeManagerDataReportUtils.reportVivoIdStatus(1);
                    startVerifyPassword(null, "com.vivo.garrivik.local", EditRelateVivoAccountActivity.class.getName(), 2);
                } else {
                    //关联新账号
                    TimeManagerDataReportUtils.reportVivoIdStatus(0);
                    startVerifyPassword(null, "com.vivo.garrivik.local", AddRelateVivoAccountActivity.class.getName(), 3);
                }
            }
        });

        // In minors mode the account row is hidden, the security row takes the last-item style
        // with no divider, and no toast or account sync happens.
        if (MinorsModeManager.getInstance().isMinorsModeEnabled()) {
            relateAccountLayout.setVisibility(View.GONE);
            securityProblemLayout.setDividerVisible(false);
            securityProblemLayout.applyLastItemStyle();
        } else {
            // 显示关联账号提示
            if (getIntent().getBooleanExtra("bind_relate_account_success", false)) {
                ToastUtils.showToastByResId(context, R.string.bind_relate_account_success_tip, Toast.LENGTH_LONG);
            }
            loadRelateAccount();
        }

        highlightTargetItem();
    }

    private void loadRelateAccount() {
        accountManager = BBKAccountManager.getInstance(getApplicationContext());

        // With no stored openid there is nothing to sync; accountManager has already been set
        // above.
        if (TextUtils.isEmpty(relateAccountInfo.getOpenid())) {
            return;
        }
        // If the signed-in account is the linked one (openids compared ignoring case), its live
        // profile is copied in. Otherwise the server is asked what changed since the recorded
        // phone time.
        if (accountManager.isLogin() && accountManager.getOpenid().equalsIgnoreCase(relateAccountInfo.getOpenid())) {
            accountManager.getNickNameRealTime(new OnNickNameRealTimeListener() {
                @Override
                public void onNickNameRealTime(AccountSDKRspCode rspCode, Bundle bundle) {
                    if (rspCode.isSuccess()) {
                        String nickName = bundle.getString("nickName");
                        String smallAvatar = bundle.getString("smallAvatar");
                        relateAccountInfo.setNickname(nickName);
                        relateAccountInfo.setAvatar(smallAvatar);
                        String phoneNum = accountManager.getPhonenum(false);
                        relateAccountInfo.setEncryptPhone(phoneNum);
                        // This timestamp is what the other branch later sends as the start of the
                        // change-bind history query.
                        relateAccountInfo.setRecordEncryptPhoneTime(System.currentTimeMillis());
                        // The signed-in account matches the link, so any earlier changed-binding
                        // flag is cleared.
                        relateAccountInfo.setExistChangeBind(false);
                        RelateAccountManager.saveRelateAccount(context, relateAccountInfo);

                        if (!TextUtils.isEmpty(relateAccountInfo.getEncryptPhone())) {
                            relateAccountLayout.setSubtitle(getString(R.string.accomplish_relate_vivo_account_tips, relateAccountInfo.getEncryptPhone()));
                        } else {
                            relateAccountLayout.setSubtitle(getString(R.string.not_relate_vivo_account_tips));
                        }
                    }
                }
            }, CommonAppFeature.getInstance());
        } else {
            ApiClient.getInstance().getRelateAccountChangeBindHistory(context, relateAccountInfo.getRecordEncryptPhoneTime(), relateAccountInfo.getOpenid(), new ApiCallback<RelateAccountBindBean>() {
                @Override
                public void success(RelateAccountBindBean res) {
                    boolean isNeedSave = false;
                    RelateAccountBindBean.DataBean dataBean = res.getData();
                    LogUtils.verbose("PasswordSettingActivity", "success dataBean " + dataBean);
                    // Name and avatar are overwritten only when non-empty. An existBindChange of 1
                    // or 0 sets the flag and always saves, and any other value saves only if the
                    // name or avatar changed. Example: empty name, empty avatar and value 2 return
                    // without saving; the same with a new name saves.
                    if (dataBean != null) {
                        if (!TextUtils.isEmpty(dataBean.getNickName())) {
                            relateAccountInfo.setNickname(dataBean.getNickName());
                            isNeedSave = true;
                        }
                        if (!TextUtils.isEmpty(dataBean.getAvatar())) {
                            relateAccountInfo.setAvatar(dataBean.getAvatar());
                            isNeedSave = true;
                        }
                        if (dataBean.getExistBindChange() == 1) {
                            relateAccountInfo.setExistChangeBind(true);
                        } else if (dataBean.getExistBindChange() == 0) {
                            relateAccountInfo.setExistChangeBind(false);
                        } else if (!isNeedSave) {
                            return;
                        }
                        // The subtitle isn't touched here; it shows the saved record once
                        // refreshRelateAccountSubtitle reads it back on a later resume.
                        RelateAccountManager.saveRelateAccount(context, relateAccountInfo);
                    }
                }

                @Override
                public void faliure(int errorCode, String errorMsg) {
                    // Posted to the UI thread because the refresh below sets a view's subtitle.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only this one code removes the stored link, after which the subtitle
                            // shows the not-linked text; other errors leave the record unchanged.
                            if (errorCode == 1000003001) {
                                RelateAccountManager.clearRelateAccount(context);
                                refreshRelateAccountSubtitle();
                            }
                        }
                    });
                }
            }, true);
        }
    }

    /**
     * 收到设置中心要跳转到特定子页面的消息后，高亮子页面元素
     */
    private void highlightTargetItem() {
        Intent intent = getIntent();
        if (intent != null) {
            // A bad extra is only logged here, which leaves fragmentArgs null so no row is
            // highlighted.
            try {
                fragmentArgs = intent.getStringExtra(":settings:fragment_args_key");
            } catch (Throwable e) {
                LogUtils.errorWithThrowable("PasswordSettingActivity", "", e);
            }
            // Runs 300 ms later on the main handler; onDestroy removes it if the activity is
            // destroyed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ListContent targetView = null;
                    // Each of the three keys maps to one row; any other value leaves targetView
                    // null and nothing animates.
                    if ("change_health_password".equals(fragmentArgs)) {
                        targetView = passwordLayout;
                    } else if ("change_health_security_question".equals(fragmentArgs)) {
                        targetView = securityProblemLayout;
                    } else if ("relate_vivo_account".equals(fragmentArgs)) {
                        targetView = relateAccountLayout;
                    }
                    if (targetView != null) {
                        ColorAnimUtils.animateBackgroundColor(targetView, true);
                    }
                }
            }, 300);
        }
    }

    private void initToolbar() {
        // 初始化并设置标题栏
        toolbar = findViewById(R.id.time_manager_title);
        nestedScrollLayout = findViewById(R.id.sv_password_setting);
        toolbar.setCenterText(getResources().getString(R.string.setting_password_title));
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen with the shared close animation instead of the
                // default transition.
                finish();
                overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
        //本底blur
        final NestedScrollView mNestedScrollView = findViewById(R.id.mNestedScrollView);
        // Passes the toolbar, the inner scroll view, the outer scroll layout and a card offset
        // dimension to BlurUtils for the background blur.
        BlurUtils.setNestScrollLayoutBlur(this, toolbar, mNestedScrollView,
                nestedScrollLayout, getResources().getDimensionPixelSize(R.dimen.torviria_card_offset_rom15_0));
    }

    private void refreshRelateAccountSubtitle() {
        // The field is refreshed before the view check, so the click handler gets the latest
        // record even when the early return is taken.
        relateAccountInfo = RelateAccountManager.getRelateAccount(context);
        if (relateAccountLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(relateAccountInfo.getEncryptPhone())) {
            relateAccountLayout.setSubtitle(getString(R.string.accomplish_relate_vivo_account_tips, relateAccountInfo.getEncryptPhone()));
        } else {
            relateAccountLayout.setSubtitle(getString(R.string.not_relate_vivo_account_tips));
        }
    }

    public void showUpdatePasswordDialog() {
        LogUtils.verbose("PasswordSettingActivity", "showUpdatePasswordDialog");
        // The helper is reused while a reference exists, and the open dialog is dismissed first so
        // that two never stack.
        if (updatePasswordDialog == null) {
            updatePasswordDialog = new DialogHelper();
        } else {
            updatePasswordDialog.dismiss();
        }
        updatePasswordDialog.showMessageDialog(this,
                getString(R.string.update_time_manage_password),
                getString(R.string.update_time_manage_password_dialog_message),
                getString(R.string.update_password),
                getString(R.string.cancel),
                false,
                "");
        // Both buttons clear the field, so after either choice the next call creates a new helper.
        updatePasswordDialog.setCancelListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                updatePasswordDialog = null;
            }
        });
        // Confirm opens the password screen in modify mode, the same as the row's direct path.
        updatePasswordDialog.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                updatePasswordDialog = null;
                Bundle args = new Bundle();
                args.putInt("modify_password", 1);
                navigateNoAnim(SetTimeManagePasswordActivity.class, args);
            }
        });
    }
}
