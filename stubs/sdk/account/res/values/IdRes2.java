// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.id entry of the same name.
package sdk.account.res.values;

import com.vivo.garrivik.local.R;

public final class IdRes2 {
    public static final int commit_verify_btn = R.id.commit_verify_btn;
    public static final int get_verify_code = R.id.get_verify_code;
    public static final int identify_tip_text = R.id.identify_tip_text;
    public static final int layout_more_login_type = R.id.layout_more_login_type;
    public static final int login_layout = R.id.login_layout;
    public static final int login_msg_layout = R.id.login_msg_layout;
    public static final int oauth_icon_layout = R.id.oauth_icon_layout;
    public static final int phone_num_verify_input = R.id.phone_num_verify_input;
    public static final int region_phone_text = R.id.region_phone_text;
    public static final int verify_code_label = R.id.verify_code_label;
    public static final int verify_identify_tip = R.id.verify_identify_tip;

    private IdRes2() {
    }
}
