// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.layout entry of the same name.
package sdk.account.res.values;

import com.vivo.garrivik.local.R;

public final class LayoutRes {
    public static final int accountsdk_activity_login_layout = R.layout.accountsdk_activity_login_layout;
    public static final int accountsdk_activity_login_msg_verify = R.layout.accountsdk_activity_login_msg_verify;
    public static final int accountsdk_phone_email_verify_activity = R.layout.accountsdk_phone_email_verify_activity;

    private LayoutRes() {
    }
}
