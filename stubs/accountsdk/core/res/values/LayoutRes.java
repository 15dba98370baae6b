// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.layout entry of the same name.
package accountsdk.core.res.values;

import com.vivo.garrivik.local.R;

public final class LayoutRes {
    public static final int accountsdk_account_register_activity = R.layout.accountsdk_account_register_activity;
    public static final int accountsdk_activity_login_msg_verify = R.layout.accountsdk_activity_login_msg_verify;

    private LayoutRes() {
    }
}
