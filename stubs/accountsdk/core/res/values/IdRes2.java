// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.id entry of the same name.
package accountsdk.core.res.values;

import com.vivo.garrivik.local.R;

public final class IdRes2 {
    public static final int btn_login = R.id.btn_login;
    public static final int btn_register = R.id.btn_register;
    public static final int cet_login_account_input = R.id.cet_login_account_input;
    public static final int cet_login_verify_input = R.id.cet_login_verify_input;
    public static final int content_main_layout = R.id.content_main_layout;
    public static final int login_by_account_pwd = R.id.login_by_account_pwd;
    public static final int tv_get_verification_code = R.id.tv_get_verification_code;
    public static final int tv_login_verify_input_label = R.id.tv_login_verify_input_label;
    public static final int tv_region_phone_code = R.id.tv_region_phone_code;

    private IdRes2() {
    }
}
