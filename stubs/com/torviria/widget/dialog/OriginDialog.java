// Stand-in for the vendor UI kit's dialog (not served): a framework Dialog laid out like an alert
// (title, subtitle, message, custom view, up to three VButton buttons on a rounded card). A button
// tap calls its listener and dismisses the dialog.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;
import com.torviria.widget.button.VButton;

public class OriginDialog extends Dialog {
    private final LinearLayout rootView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView messageView;
    private final FrameLayout customPanel;
    private final LinearLayout buttonPanel;
    private final VButton positiveButton;
    private final VButton negativeButton;
    private final VButton neutralButton;
    private int buttonLayoutMode;
    boolean dismissing;

    public OriginDialog(Context context) {
        this(context, 0);
    }

    public OriginDialog(Context context, int theme) {
        super(context, theme);
        Context c = getContext();
        boolean night = VNightModeUtils.isNightMode(c);
        rootView = new LinearLayout(c);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(24);
        rootView.setPadding(pad, pad, pad, dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(night ? Color.rgb(0x2A, 0x2A, 0x2A) : Color.WHITE);
        bg.setCornerRadius(dp(24));
        rootView.setBackground(bg);
        int textColor = night ? Color.WHITE : Color.BLACK;

        titleView = new TextView(c);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(textColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        rootView.addView(titleView);

        subtitleView = new TextView(c);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitleView.setTextColor(Color.GRAY);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setVisibility(View.GONE);
        rootView.addView(subtitleView);

        messageView = new TextView(c);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(textColor);
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLp.topMargin = dp(12);
        rootView.addView(messageView, messageLp);

        customPanel = new FrameLayout(c);
        rootView.addView(customPanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonPanel = new LinearLayout(c);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams panelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelLp.topMargin = dp(16);
        rootView.addView(buttonPanel, panelLp);
        negativeButton = addButton(c);
        neutralButton = addButton(c);
        positiveButton = addButton(c);
    }

    private VButton addButton(Context c) {
        VButton button = new VButton(c);
        button.setVisibility(View.GONE);
        button.setMinimumHeight(dp(44));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMarginStart(dp(4));
        lp.setMarginEnd(dp(4));
        buttonPanel.addView(button, lp);
        return button;
    }

    protected int dp(float value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Math.round(getContext().getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setView(View view) {
        customPanel.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customPanel.addView(view);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public View getDialogRootView() {
        return rootView;
    }

    /** 0: buttons side by side; any other mode: stacked. */
    public void setButtonLayoutMode(int mode) {
        buttonLayoutMode = mode;
        buttonPanel.setOrientation(mode == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    public int getButtonLayoutMode() {
        return buttonLayoutMode;
    }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        VButton button = getButton(which);
        if (button == null) {
            return;
        }
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(OriginDialog.this, which);
            }
            dismiss();
        });
    }

    public VButton getButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    @Override
    public void show() {
        dismissing = false;
        super.show();
    }

    @Override
    public void dismiss() {
        dismissing = true;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissing = false;
    }
}
