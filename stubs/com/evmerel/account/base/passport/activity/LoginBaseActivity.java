// Stand-in for the account SDK's password sign-in screen base (the SDK is not served): lays out
// the screen and wires its buttons. A password sign-in needs the account server, which this build
// does not have: the sign-in button says so.
package com.evmerel.account.base.passport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.vivo.garrivik.local.R;

public class LoginBaseActivity extends BaseLoginActivity {
    protected View mLoginButton;
    protected boolean mAuthIconDisplayed;

    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(getContentLayout());
        initView();
        setListener();
    }

    public void initView() {
        mLoginButton = findViewById(R.id.btn_login);
    }

    public void setListener() {
        if (mLoginButton != null) {
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("Account service not available", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    /**
     * No third-party sign-in app is served here; the choice is only kept for the subclasses.
     */
    public void displayAllAuthIcon(boolean isDisplay) {
        mAuthIconDisplayed = isDisplay;
    }

    public void displayAuthIconByType(int loginType, boolean hasOtherAuthID) {
        mAuthIconDisplayed = hasOtherAuthID;
    }
}
