// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.string entry of the same name.
package sdk.account.res.values;

import com.vivo.garrivik.local.R;

public final class StringRes {
    public static final int accountsdk_account_findpassword = R.string.accountsdk_account_findpassword;
    public static final int accountsdk_bbk_account = R.string.accountsdk_bbk_account;
    public static final int accountsdk_bind_msg_tips_email = R.string.accountsdk_bind_msg_tips_email;
    public static final int accountsdk_chose_region_name = R.string.accountsdk_chose_region_name;
    public static final int accountsdk_chose_region_phone = R.string.accountsdk_chose_region_phone;
    public static final int accountsdk_login_one_key_title = R.string.accountsdk_login_one_key_title;
    public static final int accountsdk_register_account_verify_input = R.string.accountsdk_register_account_verify_input;
    public static final int accountsdk_verify_identify_num_label = R.string.accountsdk_verify_identify_num_label;
    public static final int accountsdk_verify_identify_num_label_tip = R.string.accountsdk_verify_identify_num_label_tip;
    public static final int accountsdk_verify_identify_tips = R.string.accountsdk_verify_identify_tips;

    private StringRes() {
    }
}
