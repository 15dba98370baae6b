/*
 * Overseas variant of the login screen on LoginBaseActivity. It looks up the region phone-code
 * text, then at the end of creation applies the white style and title, hides the divider, shows
 * "+91" and marks the window secure.
 */
package com.evmerel.account.base.passport.activity;

import sdk.account.res.values.IdRes2;
import sdk.account.res.values.StringRes;

import android.view.WindowManager;
import android.widget.TextView;

public class LoginActivityOverSeas extends LoginBaseActivity {
    protected TextView mRegionPhone;

    @Override
    public void initView() {
        super.initView();
        mRegionPhone = findViewById(IdRes2.region_phone_text);

    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Override
    protected void onCreateEnd() {
        setWhiteStyle();
        setMiddleText(StringRes.accountsdk_bbk_account);
        // An alpha of 0 makes the line background fully transparent.
        setLineBackgroundAlpha(0);
        // The prefix is fixed text, not taken from a region selection.
        mRegionPhone.setText("+91");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
    }
}
