/*
 * Shows the account linked to this device's time manager and lets a non-child user change or
 * remove that link. onCreate sets the context field and calls initViews, which wires both buttons
 * and then loads the role, the linked account and a one-shot remind flag on a background executor.
 * It then switches to the UI thread to fill the tips, the account details and the button
 * visibility. Changing starts a verification screen with request code 1, and a RESULT_OK reply is
 * passed back before this screen closes. Removing goes through a confirm dialog whose confirm
 * action clears the stored link and sends a notice off the main thread, then finishes.
 */
package com.vivo.garrivik.local.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.garrivik.local.bean.RelateAccountInfo;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import app.timelimit.ui.DialogHelper;
import router.RouterHelper;

public class EditRelateVivoAccountActivity extends TimeManagerBaseActivity {
    private Context context;
    private IqooSecureToolbar toolbar;
    private TextView tipOneView;
    private TextView tipTwoView;
    private RoundImageView avatarView;
    private TextView nicknameView;
    private TextView encryptPhoneView;
    private TextView changeBindPhoneTipView;
    private VButton changeButton;
    private VButton cancelButton;
    /**
     * Filled by the background load in initViews and read later by the remind dialog and the
     * cancel-confirm task; the remind dialog returns early while it is still null.
     */
    private RelateAccountInfo relateAccountInfo;
    /**
     * Copy of the stored remind flag, taken before that flag is cleared, so the reminder shows at
     * most once for each time the flag is set.
     */
    private boolean needRemind;
    /**
     * Both dialogs are kept in fields so that a repeat request dismisses the earlier dialog before
     * a new one is created.
     */
    private Dialog cancelDialog;
    private Dialog reminderDialog;

    /**
     * True when the stored time-manager role equals 2; this picks the child tip texts and hides
     * both action buttons.
     */
    private boolean isChildAccount = false;

    private void initViews() {
        initToolbar();

        tipOneView = findViewById(R.id.relate_vivo_account_tip1);
        tipTwoView = findViewById(R.id.relate_vivo_account_tip2);
        avatarView = findViewById(R.id.account_img);
        nicknameView = findViewById(R.id.nickname_tv);
        encryptPhoneView = findViewById(R.id.encrypt_phone_tv);
        changeBindPhoneTipView = findViewById(R.id.change_bind_phone_tip_tv);
        changeButton = findViewById(R.id.change_relate_vivo_account);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportClickTypeD(1);
                Intent intent = new Intent(EditRelateVivoAccountActivity.this, VerifyVivoAccountActivity.class);
                intent.putExtra("change_relate_account", true);
                // Request code 1 is the value onActivityResult checks before closing this screen.
                EditRelateVivoAccountActivity.this.startActivityForResult(intent, 1);
            }
        });

        cancelButton = findViewById(R.id.cancel_relate_vivo_account);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeManagerDataReportUtils.reportClickTypeD(2);
                showCancelDialog();
            }
        });

        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                // Preference reads run off the UI thread; the results are kept in fields and
                // applied to views only inside the runOnUiThread block below.
                isChildAccount = TimeManagerPrefs.getTimeManagerRole(context) == 2;
                relateAccountInfo = RelateAccountManager.getRelateAccount(context);
                needRemind = RelateAccountManager.needChangeRelateAccountRemind(context);
                // The flag is cleared right after it is read, so the next opening of this screen
                // does not show the reminder again unless something sets the flag anew.
                RelateAccountManager.setNeedChangeRelateAccountRemind(context, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTipText(isChildAccount);
                        showAccountInfo(relateAccountInfo);
                        if (needRemind){
                            showChangeRemindDialog();
                        }

                        // The hint about a changed bound phone shows only when the loaded account
                        // reports a changed binding.
                        if (relateAccountInfo.isExistChangeBind()){
                            changeBindPhoneTipView.setVisibility(View.VISIBLE);
                        } else {
                            changeBindPhoneTipView.setVisibility(View.GONE);
                        }
                        // Child accounts get a read-only view, with both the change and the cancel
                        // button hidden.
                        if (isChildAccount){
                            changeButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                        } else {
                            changeButton.setVisibility(View.VISIBLE);
                            cancelButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * For a child, both tips are plain strings. Otherwise the second tip embeds the baby_care
     * string, and that part becomes a highlighted, non-underlined link to the role-selection
     * route.
     */
    private void setTipText(boolean isChild){
        if (isChild) {
            tipOneView.setText(getString(R.string.relate_vivo_account_child_tip1));
            tipTwoView.setText(getString(R.string.relate_vivo_account_child_tip2));
        } else {
            tipOneView.setText(getString(R.string.relate_vivo_account_not_child_tip1));
            String tip2 = getString(R.string.relate_vivo_account_not_child_tip2, getString(R.string.baby_care));
            // 点击事件
            SpannableStringBuilder msgAlont2Builder = new SpannableStringBuilder();
            msgAlont2Builder.append(tip2);
            ClickableSpan msgAlont2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RouterHelper.get().build("/babycare/SelectRoleActivity")
                            .withTransition(BaseReportActivity.openEnterAnim, BaseReportActivity.openExitAnim)
                            .navigation(EditRelateVivoAccountActivity.this);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The span covers the first occurrence of the baby_care text inside tip2. For example,
            // if tip2 were "Open Care now" and baby_care were "Care", start is 5 and end is 9. If
            // indexOf returned -1, setSpan would get an invalid range, so the formatted string has
            // to contain that text.
            int startIndex = tip2.indexOf(getString(R.string.baby_care));
            int endIndex = tip2.indexOf(getString(R.string.baby_care)) + getString(R.string.baby_care).length();
            msgAlont2Builder.setSpan(msgAlont2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 变色
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(TimeManagerUtils.getHighlightColor(context));  //设置文本颜色
            // The colour span uses the same range as the click span, so the highlighted text is
            // exactly the tappable text.
            msgAlont2Builder.setSpan(textColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what passes taps to the ClickableSpan; without it the span
            // would only be drawn.
            tipTwoView.setMovementMethod(LinkMovementMethod.getInstance());
            tipTwoView.setText(msgAlont2Builder);

            // Saved role 1 hides the link line with INVISIBLE rather than GONE, so the line keeps
            // its space and the layout does not shift.
            if (TimeManagerPrefs.getSavedRole(this) == 1){
                tipTwoView.setVisibility(View.INVISIBLE);
            } else {
                tipTwoView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initToolbar() {
        toolbar = (IqooSecureToolbar) this.findViewById(R.id.time_manager_title);
        toolbar.setCenterText(this.getResources().getString(R.string.relate_vivo_account_title));
        // The back button finishes this screen using the close transitions from
        // BaseReportActivity.
        toolbar.setLeftButton(null, 3859, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRelateVivoAccountActivity.this.finish();
                EditRelateVivoAccountActivity.this.overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
            }
        });
    }

    /**
     * Nickname and masked phone are set only when non-empty, so empty values leave the layout
     * defaults in place. The avatar load is skipped once the activity is finishing, so Glide is
     * not started for a closing screen.
     */
    public void showAccountInfo(RelateAccountInfo bean) {
        if (bean == null) {
            return;
        }
        if (nicknameView != null && !TextUtils.isEmpty(relateAccountInfo.getNickname())) {
            nicknameView.setText(relateAccountInfo.getNickname());
        }
        if (encryptPhoneView != null && !TextUtils.isEmpty(relateAccountInfo.getEncryptPhone())) {
            encryptPhoneView.setText(relateAccountInfo.getEncryptPhone());
        }
        if (relateAccountInfo != null && !TextUtils.isEmpty(relateAccountInfo.getAvatar()) && !isFinishing()) {
            Glide.with(avatarView).load(relateAccountInfo.getAvatar()).into(avatarView);
        }
    }

    /**
     * Any earlier reminder is dismissed first; the message inserts the masked phone from the
     * loaded account.
     */
    public void showChangeRemindDialog(){
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
        if (relateAccountInfo == null) {
            return;
        }
        DialogHelper helper = new DialogHelper();
        reminderDialog = helper.showSingleButtonDialog(context,
                getString(com.vivo.garrivik.local.common.R.string.bbk_dialog_reminder),
                getString(R.string.relate_account_change_remind, relateAccountInfo.getEncryptPhone()),
                getString(com.vivo.garrivik.local.common.R.string.tip_i_know));
    }

    public void showCancelDialog(){
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }

        DialogHelper helper = new DialogHelper();
        helper.setConfirmListener(new DialogHelper.ButtonListener() {
            @Override
            public void onConfirm() {
                // Clearing the stored link, reporting click type 1 and sending the notice with the
                // account's openid and 0 all run on the background executor before the screen
                // finishes.
                BackgroundExecutor.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        RelateAccountManager.clearRelateAccount(context);
                        TimeManagerDataReportUtils.reportClickType(1);
                        TimeManagerHttpUtil.getInstance().bindRelateAccountNotice(context, relateAccountInfo.getOpenid(), 0,
                                null, true);
                        finish();
                    }
                });
            }
        });
        // Dismissing the dialog reports click type 2, while confirming reports type 1 from the
        // background task.
        helper.setDismissListener(new DialogHelper.DismissCallback() {
            @Override
            public void onDismiss() {
                TimeManagerDataReportUtils.reportClickType(2);
            }
        });
        cancelDialog = helper.showMessageDialog(context,
                getString(R.string.cancel_relate_vivo_account_title),
                getString(R.string.cancel_relate_vivo_account_tips),
                getString(R.string.cancel_relate_vivo_account_btn),
                getString(R.string.maintain_relate_vivo_account_btn),
                Boolean.FALSE, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the change flow started with request code 1 and finished with RESULT_OK closes this
        // screen, and RESULT_OK is forwarded to the caller.
        if (resultCode == RESULT_OK && requestCode == 1){
            //绑定成功，关闭该activity
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_relate_vivo_account);
        // context has to be set before initViews, because the background task, the dialogs and
        // the highlight color all read it.
        context = this;
        initViews();
    }

}
