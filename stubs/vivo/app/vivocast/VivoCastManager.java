// Stand-in for the phone maker's cast system service manager ("vivo_cast_service", not in
// android-all). The service is absent here: its SDK version reads -1 (no cast API), so the cast SDK
// falls back to its compat implementations.
package vivo.app.vivocast;

import android.content.Context;

public class VivoCastManager {

    public VivoCastManager(Context context) {
    }

    public int getSDKVersion() {
        return -1;
    }
}
