// Stand-in for the vendor UI kit's system property reader (not served).
package com.torviria.core.utils;

import android.os.SystemProperties;

public class VSystemPropertiesUtils {
    public static String get(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }
}
