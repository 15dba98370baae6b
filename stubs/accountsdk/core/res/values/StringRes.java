// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.string entry of the same name.
package accountsdk.core.res.values;

import com.vivo.garrivik.local.R;

public final class StringRes {
    public static final int accountsdk_phone_number_hint = R.string.accountsdk_phone_number_hint;
    public static final int accountsdk_register_account_verify_input = R.string.accountsdk_register_account_verify_input;
    public static final int accountsdk_register_title = R.string.accountsdk_register_title;

    private StringRes() {
    }
}
