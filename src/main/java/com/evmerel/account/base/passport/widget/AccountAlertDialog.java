/*
 * A two-button alert dialog. Chainable setters only store text and listeners. onCreate inflates
 * the layout, looks up the views and fills them in, and show() fills them again so that values set
 * before each show take effect. Each button click is forwarded to its stored DialogInterface
 * listener with BUTTON_POSITIVE or BUTTON_NEGATIVE. No dismiss call appears in this class, so the
 * dialog stays open unless the listener closes it.
 */
package com.evmerel.account.base.passport.widget;

import accountsdk.base.res.values.IdRes2;
import accountsdk.base.res.values.LayoutRes;
import accountsdk.base.res.values.StringRes;
import accountsdk.base.res.values.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 弹框
 *
 */
public class AccountAlertDialog extends Dialog {
    /**
     * View references are null until onCreate has set the content view and run initView.
     */
    private TextView mTvAccountDialogTitle;
    private TextView mTvAccountDialogMessage;
    private Button mBtnAccountDialogNegative;
    private Button mBtnAccountDialogPositive;

    /**
     * Empty title hides the title view. Empty button texts fall back to the OK and cancel string
     * resources.
     */
    private String mTitle, mMessage, mPositiveText, mNegativeText;
    /**
     * Public and read at click time, so assigning them directly also works, including after the
     * dialog is shown.
     */
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public DialogInterface.OnClickListener mNegativeButtonListener;

    public AccountAlertDialog(Context context) {
        super(context, StyleRes.accountsdk_account_dialog);
    }

    /**
     * Each handler checks its listener when clicked, so a missing listener makes that button do
     * nothing.
     */
    private void initEvent() {
        // 正面按钮
        mBtnAccountDialogPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(AccountAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        // 反面按钮
        mBtnAccountDialogNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(AccountAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    /**
     * Needs setContentView to have run first, or findViewById finds nothing.
     */
    private void initView() {
        mTvAccountDialogTitle = (TextView) findViewById(IdRes2.tv_account_dialog_title);
        mTvAccountDialogMessage = (TextView) findViewById(IdRes2.tv_account_dialog_message);
        mBtnAccountDialogNegative = (Button) findViewById(IdRes2.btn_account_dialog_negative);
        mBtnAccountDialogPositive = (Button) findViewById(IdRes2.btn_account_dialog_positive);
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTvAccountDialogTitle.setText(mTitle);
            mTvAccountDialogTitle.setVisibility(View.VISIBLE);
        } else {
            mTvAccountDialogTitle.setVisibility(View.GONE);
        }

        // An empty message leaves the text view's current text, whether from the layout or an
        // earlier show, in place.
        if (!TextUtils.isEmpty(mMessage)) {
            mTvAccountDialogMessage.setText(mMessage);
        }

        // 未设置文字时使用默认文字
        if (!TextUtils.isEmpty(mPositiveText)) {
            mBtnAccountDialogPositive.setText(mPositiveText);
        } else {
            mBtnAccountDialogPositive.setText(StringRes.accountsdk_ok_label);
        }

        if (!TextUtils.isEmpty(mNegativeText)) {
            mBtnAccountDialogNegative.setText(mNegativeText);
        } else {
            mBtnAccountDialogNegative.setText(StringRes.accountsdk_cancel);
        }
    }

    public String getMessage() {
        return mMessage;
    }

    public String getNegativeText() {
        return mNegativeText;
    }

    public String getPositiveText() {
        return mPositiveText;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The order matters: the layout must be set before the views are found, and the views must
     * exist before they are filled or given handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.accountsdk_account_dialog_alert_layout);
        initView();
        refreshView();
        initEvent();
    }

    public AccountAlertDialog setMessage(String message) {
        this.mMessage = message;
        return this;
    }

    /**
     * Sets both text and listener, whereas setNegativeText changes only the text and keeps any
     * listener.
     */
    public AccountAlertDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.mNegativeText = text;
        this.mNegativeButtonListener = listener;
        return this;
    }

    public AccountAlertDialog setNegativeText(String mNegativeText) {
        this.mNegativeText = mNegativeText;
        return this;
    }

    public AccountAlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.mPositiveText = text;
        this.mPositiveButtonListener = listener;
        return this;
    }

    public AccountAlertDialog setPositiveText(String mPositiveText) {
        this.mPositiveText = mPositiveText;
        return this;
    }

    public AccountAlertDialog setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    /**
     * Dialog.show runs onCreate on the first call, so refreshView here always finds the views.
     * Setters called while the dialog is visible are not applied until the next show.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }
}
