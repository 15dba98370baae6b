// Stand-in for the account SDK's generated resource-id holder (the SDK is not served):
// each field names the app's own R.drawable entry of the same name.
package accountsdk.base.res.values;

import com.vivo.garrivik.local.R;

public final class DrawableRes {
    public static final int accountsdk_new_pwd_hid = R.drawable.accountsdk_new_pwd_hid;
    public static final int accountsdk_new_pwd_show = R.drawable.accountsdk_new_pwd_show;

    private DrawableRes() {
    }
}
