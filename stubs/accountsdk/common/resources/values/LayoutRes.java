// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.layout entry of the same name.
package accountsdk.common.resources.values;

import com.vivo.garrivik.local.R;

public final class LayoutRes {
    public static final int accountsdk_activity_bind_phone_layout = R.layout.accountsdk_activity_bind_phone_layout;

    private LayoutRes() {
    }
}
