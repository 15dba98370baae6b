// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.id entry of the same name.
package accountsdk.base.res.generated;

import com.vivo.garrivik.local.R;

public final class IdRes2 {
    public static final int comm_retry_btn = R.id.comm_retry_btn;
    public static final int commit_pwd_btn = R.id.commit_pwd_btn;
    public static final int confirm_password_input = R.id.confirm_password_input;
    public static final int confirm_password_input_label = R.id.confirm_password_input_label;
    public static final int layout_error_page = R.id.layout_error_page;
    public static final int new_password_input = R.id.new_password_input;
    public static final int new_password_input_label = R.id.new_password_input_label;
    public static final int web_progress = R.id.web_progress;
    public static final int webview_layout = R.id.webview_layout;

    private IdRes2() {
    }
}
