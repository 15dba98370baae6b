/*
 * Shows the user agreement in a web page. The URL is the agreement address plus the region code
 * from the launching intent and the current language as locale.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.base.res.values.StringRes;

import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.PassportUtils;

public class UserAgreementActivity extends BaseWebActivity {

    public static final String KEY_REGION_CODE = "regionCode";

    private String mRegionCode;

    @Override
    public String getLoadUrl() {
        Uri.Builder builder = Uri.parse(RequestUrlConstants.ACCOUNT_USER_AGREEMENT).buildUpon();
        builder.appendQueryParameter(KEY_REGION_CODE, mRegionCode);
        builder.appendQueryParameter("locale", PassportUtils.getLanguage());
        return builder.build().toString();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Read before getLoadUrl builds the URL; the value is null when the launcher puts no
        // regionCode extra.
        mRegionCode = getIntent().getStringExtra(KEY_REGION_CODE);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setMiddleText(StringRes.accountsdk_account_agreement_title);
    }
}
