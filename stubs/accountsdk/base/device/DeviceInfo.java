// Stand-in for the account SDK's device-info helper (the SDK is not served): the model comes from
// Build; the vendor's extra device code is not available and reads as empty.
package accountsdk.base.device;

import android.os.Build;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The vendor code read from the phone maker's system; not available here, so empty (callers
     * skip empty values).
     */
    public static String getEc() {
        return "";
    }
}
