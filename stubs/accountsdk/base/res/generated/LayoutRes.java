// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.layout entry of the same name.
package accountsdk.base.res.generated;

import com.vivo.garrivik.local.R;

public final class LayoutRes {
    public static final int accountsdk_activity_change_password = R.layout.accountsdk_activity_change_password;
    public static final int accountsdk_activity_common_web = R.layout.accountsdk_activity_common_web;

    private LayoutRes() {
    }
}
