// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.drawable entry of the same name.
package accountsdk.common.resources.values;

import com.vivo.garrivik.local.R;

public final class DrawableRes {
    public static final int accountsdk_account_title_bg = R.drawable.accountsdk_account_title_bg;
    public static final int accountsdk_bbkcloud_btn_bbk_title_back_black = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
    public static final int accountsdk_bbkcloud_btn_bbk_title_back_white = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white;
    public static final int accountsdk_btn_selector = R.drawable.accountsdk_btn_selector;
    public static final int accountsdk_title_close_btn = R.drawable.accountsdk_title_close_btn;

    private DrawableRes() {
    }
}
