// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.style entry of the same name.
package accountsdk.base.res.values;

import com.vivo.garrivik.local.R;

public final class StyleRes {
    public static final int accountsdk_account_dialog = R.style.accountsdk_account_dialog;

    private StyleRes() {
    }
}
