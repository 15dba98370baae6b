// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.id entry of the same name.
package accountsdk.common.resources.values;

import com.vivo.garrivik.local.R;

public final class IdRes {
    public static final int bind_cancel_btn = R.id.bind_cancel_btn;
    public static final int bind_commit_verify_code_btn = R.id.bind_commit_verify_code_btn;
    public static final int bind_down_arrow = R.id.bind_down_arrow;
    public static final int bind_get_verify_code_btn = R.id.bind_get_verify_code_btn;
    public static final int bind_phone_number_input = R.id.bind_phone_number_input;
    public static final int bind_region_phone_code_text = R.id.bind_region_phone_code_text;
    public static final int bind_verify_code_input = R.id.bind_verify_code_input;
    public static final int titleLayout = R.id.titleLayout;
    public static final int title_bar = R.id.title_bar;
    public static final int verify_code_input_label = R.id.verify_code_input_label;

    private IdRes() {
    }
}
