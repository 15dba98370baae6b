// Stand-in for the vendor UI kit's debug tagging (not served): records the widget version on the view.
package com.torviria.core.utils;

import android.view.View;

public class TorviRiaDebugUtils {
    public static void setTorviRiaDebugUtils(View view, String version) {
        if (view != null && VLogUtils.sIsDebugOn) {
            VLogUtils.d("TorviRiaDebug", view.getClass().getSimpleName() + " version " + version);
        }
    }
}
