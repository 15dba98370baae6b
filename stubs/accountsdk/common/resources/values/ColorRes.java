// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.color entry of the same name.
package accountsdk.common.resources.values;

import com.vivo.garrivik.local.R;

public final class ColorRes {
    public static final int account_layout_bg = R.color.account_layout_bg;
    public static final int account_title_line_bg = R.color.account_title_line_bg;
    public static final int text_color_login_color = R.color.text_color_login_color;
    public static final int text_color_middle = R.color.text_color_middle;
    public static final int text_color_register_color = R.color.text_color_register_color;

    private ColorRes() {
    }
}
