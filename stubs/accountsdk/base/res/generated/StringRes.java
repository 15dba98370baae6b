// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.string entry of the same name.
package accountsdk.base.res.generated;

import com.vivo.garrivik.local.R;

public final class StringRes {
    public static final int accountsdk_confim_pwd_is_null = R.string.accountsdk_confim_pwd_is_null;
    public static final int accountsdk_pwd_is_not_same = R.string.accountsdk_pwd_is_not_same;
    public static final int accountsdk_set_password_label = R.string.accountsdk_set_password_label;
    public static final int accountsdk_toast_input_password = R.string.accountsdk_toast_input_password;
    public static final int accountsdk_vivo_account_web_ssl_error_content = R.string.accountsdk_vivo_account_web_ssl_error_content;
    public static final int accountsdk_vivo_account_web_ssl_error_continue = R.string.accountsdk_vivo_account_web_ssl_error_continue;
    public static final int accountsdk_vivo_account_web_ssl_error_exit = R.string.accountsdk_vivo_account_web_ssl_error_exit;
    public static final int accountsdk_vivo_account_web_ssl_error_title = R.string.accountsdk_vivo_account_web_ssl_error_title;

    private StringRes() {
    }
}
