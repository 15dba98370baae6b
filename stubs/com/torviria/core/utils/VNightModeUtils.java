// Stand-in for the vendor UI kit's night mode helper (not served).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public class VNightModeUtils {
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
