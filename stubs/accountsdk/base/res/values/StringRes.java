// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.string entry of the same name.
package accountsdk.base.res.values;

import com.vivo.garrivik.local.R;

public final class StringRes {
    public static final int accountsdk_account_agreement_title = R.string.accountsdk_account_agreement_title;
    public static final int accountsdk_cancel = R.string.accountsdk_cancel;
    public static final int accountsdk_ok_label = R.string.accountsdk_ok_label;
    public static final int accountsdk_register_user_agreement = R.string.accountsdk_register_user_agreement;
    public static final int accountsdk_set_password_label = R.string.accountsdk_set_password_label;
    public static final int accountsdk_toast_input_password = R.string.accountsdk_toast_input_password;
    public static final int accountsdk_verify_identify_num_label = R.string.accountsdk_verify_identify_num_label;

    private StringRes() {
    }
}
