// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.color entry of the same name.
package accountsdk.core.res.values;

import com.vivo.garrivik.local.R;

public final class ColorRes {
    public static final int header_view_middle_title_color = R.color.header_view_middle_title_color;

    private ColorRes() {
    }
}
