// Stand-in for the vendor UI kit's light-effect switch (not served): the vendor light effect is off
// unless the system setting says otherwise.
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

public class VLightEffectUtils {
    public static boolean getGlobalLightEffectEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "vivo_light_effect_enable", 0) == 1;
    }
}
