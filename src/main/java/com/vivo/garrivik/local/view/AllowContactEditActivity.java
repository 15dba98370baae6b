/*
 * Password gate before editing contacts. The dialog is shown straight from onCreate with no layout
 * set. Confirming opens the password screen with request code 1, and that screen's result code is
 * handed back to this activity's caller unchanged. Dismissing without confirming returns
 * RESULT_CANCELED.
 */
package com.vivo.garrivik.local.view;

import android.annotation.Nullable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;

import app.timelimit.ui.DialogHelper;

public class AllowContactEditActivity extends TimeManagerBaseActivity {

    private Dialog dialog;
    private Context context;
    /**
     * Set on confirm so the dismiss that follows does not cancel and finish early.
     */
    private boolean passwordVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        GarriVikLog.logInfo("AllowContactEditActivity", "onCreate");
        showVerifyDialog();
    }

    public void showVerifyDialog() {
        // A live dialog is reshown; onDismiss clears the field so a later call builds a new one.
        if (dialog == null) {
            DialogHelper helper = new DialogHelper();
            helper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    passwordVerified = true;
                    Intent intent = new Intent(AllowContactEditActivity.this, VertifyPasswordActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            helper.setDismissListener(new DialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    dialog = null;
                    // Only an unconfirmed dismiss reports RESULT_CANCELED; after confirm, the
                    // result comes from onActivityResult.
                    if (!passwordVerified) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            });
            dialog = helper.showMessageDialog(context,
                    getString(R.string.contact_restrict_setting_title),
                    getString(R.string.allow_edit_contact_dialog_tip),
                    getString(R.string.time_manage_pass_enter_password),
                    getString(R.string.connect_cancel),
                    false, null);
        } else {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            GarriVikLog.logInfo("AllowContactEditActivity", "resultCode：" + resultCode);
            // Forwarded as is, so the caller sees RESULT_OK only when the password screen returned
            // it.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onPause() {
        GarriVikLog.logInfo("AllowContactEditActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the close animations; the result stays as last set, which is
        // RESULT_CANCELED by default.
        finish();
        overridePendingTransition(BaseReportActivity.closeEnterAnim, BaseReportActivity.closeExitAnim);
    }

}
