/*
 * A non-dismissable-by-outside-touch loading dialog showing one message. setMessage only stores
 * text, which onCreate and each show() copy into the text view, so a message set between shows
 * appears on the next show.
 */
package com.evmerel.account.base.passport.widget;

import accountsdk.base.res.values.IdRes2;
import accountsdk.base.res.values.LayoutRes;
import accountsdk.base.res.values.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Show progress dialog
 *
 */
public class AccountProgressDialog extends Dialog {

    private TextView mTvLoadingMessage;
    private String mLoadingMessage;

    public AccountProgressDialog(Context context) {
        super(context, StyleRes.accountsdk_account_dialog);
    }

    private void initView() {
        mTvLoadingMessage = (TextView) findViewById(IdRes2.tv_loading_message);
    }

    /**
     * An empty message keeps whatever text the view already has, from the layout or a previous
     * show.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(mLoadingMessage)) {
            mTvLoadingMessage.setText(mLoadingMessage);
        }
    }

    public String getMessage() {
        return mLoadingMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.accountsdk_account_dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
    }

    public AccountProgressDialog setMessage(String message) {
        this.mLoadingMessage = message;
        return this;
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

}
