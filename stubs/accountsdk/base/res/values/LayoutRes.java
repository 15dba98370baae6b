// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.layout entry of the same name.
package accountsdk.base.res.values;

import com.vivo.garrivik.local.R;

public final class LayoutRes {
    public static final int accountsdk_account_custom_editview = R.layout.accountsdk_account_custom_editview;
    public static final int accountsdk_account_dialog_alert_layout = R.layout.accountsdk_account_dialog_alert_layout;
    public static final int accountsdk_account_dialog_loading_layout = R.layout.accountsdk_account_dialog_loading_layout;
    public static final int accountsdk_activity_verify_popup = R.layout.accountsdk_activity_verify_popup;
    public static final int accountsdk_activity_verify_popup_rom4 = R.layout.accountsdk_activity_verify_popup_rom4;
    public static final int accountsdk_setpwd_msg_register_activity = R.layout.accountsdk_setpwd_msg_register_activity;

    private LayoutRes() {
    }
}
