/*
 * Bottom-anchored dialog that shows a user agreement, a phone number line, an agree button and a
 * cancel button. The constructor builds the whole view. Callers then attach the agreement-link and
 * confirm listeners and set the phone text through setters, each of which does nothing if its view
 * is missing. Cancel reports a button event and dismisses. The dialog cannot be closed with back
 * or by touching outside.
 */
package com.vivo.garrivik.local.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.view.useragreement.UserAgreementTextView;

public class UserAgreementDialog extends Dialog {
    private Context context;
    private UserAgreementTextView agreementText;
    private TextView phoneText, confirmButton;

    public UserAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View binderAgreementView = LayoutInflater.from(context).inflate(R.layout.binder_agree_layout, null);
        setContentView(binderAgreementView);
        phoneText = binderAgreementView.findViewById(R.id.tv_binder_phone);
        agreementText = binderAgreementView.findViewById(R.id.agreement_tv);

        // Both buttons come from the common module's resources, while the other views use this
        // module's.
        confirmButton = binderAgreementView.findViewById(com.vivo.garrivik.local.common.R.id.mConfirm);
        confirmButton.setText(R.string.agree);

        TextView cancelButton = binderAgreementView.findViewById(com.vivo.garrivik.local.common.R.id.mCancel);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel tap is reported before the dialog closes, and dismiss runs only while
                // it is showing.
                TimeManagerDataReportUtils.reportButtonWithExtra(0, "\u65e0");
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // Pad and inner screens get a fixed 300 dp width. Other screens use the screen width minus
        // a 28 dp margin each side. If 28 dp is 84 px, a 1080 px screen gives 912 px. The dialog
        // sits 28 dp above the bottom.
        Window window = getWindow();
        if (window != null && context != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            int marginH = CommonUtils.dpToPx(context, 28);
            int marginDefault = marginH;
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            if (CommonUtils.isPadRom() || CommonUtils.isNexInnerScreen()) {
                lp.width = CommonUtils.dpToPx(context, 300);
            } else {
                lp.width = context.getResources().getDisplayMetrics().widthPixels - marginDefault * 2;
            }
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.y = marginH;
            window.setAttributes(lp);
        }

        // Leaves the cancel and confirm buttons as the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setAgreementListener(UserAgreementTextView.AgreementClickListener agreementClickListener) {
        if (agreementText != null) {
            agreementText.setAgreementClickListener(agreementClickListener);
        }
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        }
    }

    public void setPhoneText(String text) {
        if (phoneText != null) {
            phoneText.setText(text);
        }
    }


}
