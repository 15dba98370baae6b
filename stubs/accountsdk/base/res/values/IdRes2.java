// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.id entry of the same name.
package accountsdk.base.res.values;

import com.vivo.garrivik.local.R;

public final class IdRes2 {
    public static final int account_vsb_verify_close_btn = R.id.account_vsb_verify_close_btn;
    public static final int btn_account_dialog_negative = R.id.btn_account_dialog_negative;
    public static final int btn_account_dialog_positive = R.id.btn_account_dialog_positive;
    public static final int btn_register = R.id.btn_register;
    public static final int cet_password = R.id.cet_password;
    public static final int custom_delete_btn = R.id.custom_delete_btn;
    public static final int custom_switch_pwd_btn = R.id.custom_switch_pwd_btn;
    public static final int edit_Text = R.id.edit_Text;
    public static final int progressBar = R.id.progressBar;
    public static final int tv_account_dialog_message = R.id.tv_account_dialog_message;
    public static final int tv_account_dialog_title = R.id.tv_account_dialog_title;
    public static final int tv_account_name = R.id.tv_account_name;
    public static final int tv_loading_message = R.id.tv_loading_message;
    public static final int tv_password_label = R.id.tv_password_label;
    public static final int tv_user_agreement = R.id.tv_user_agreement;
    public static final int vivo_verify_webview = R.id.vivo_verify_webview;

    private IdRes2() {
    }
}
