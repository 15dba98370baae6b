// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.string entry of the same name.
package accountsdk.common.resources.values;

import com.vivo.garrivik.local.R;

public final class StringRes {
    public static final int accountsdk_account_vsb_verify_code_empty_toast = R.string.accountsdk_account_vsb_verify_code_empty_toast;
    public static final int accountsdk_account_vsb_verify_code_toast = R.string.accountsdk_account_vsb_verify_code_toast;
    public static final int accountsdk_bind_phone_title = R.string.accountsdk_bind_phone_title;
    public static final int accountsdk_msg_login_phone_hint = R.string.accountsdk_msg_login_phone_hint;
    public static final int accountsdk_register_account_verify_input = R.string.accountsdk_register_account_verify_input;

    private StringRes() {
    }
}
