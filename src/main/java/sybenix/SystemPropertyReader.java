package sybenix;

import android.content.Context;
import android.view.WindowManager;

/**
 * This is a java helper class to get system properties of android
 */
public class SystemPropertyReader {

    /**
     * The default is passed through as text. A property holding non-numeric text makes parseFloat
     * throw NumberFormatException.
     */
    public static float getFloat(String key, float defaultValue) {
        return Float.parseFloat(get(key, String.valueOf(defaultValue)));
    }

    public static String get(String key, String defaultValue) {
        Class<?> systemProperties;
        try {
            // android.os.SystemProperties is not in the public SDK, so it is reached by
            // reflection. Any failure returns defaultValue.
            systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(systemProperties,
                key, defaultValue);

        } catch (Exception e) {
            //ignored, use default value
        }
        return defaultValue;
    }

    /**
     * Snaps the display's refresh rate to a nominal bucket: 59.94 gives 60 and 143.9 gives 144.
     * Below 20, or at 150 and above, the rate is truncated instead, so 165.0 gives 165.
     */
    public static int getRefreshRateBucket(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float rr = wm.getDefaultDisplay().getRefreshRate();
        SybeNixLog.verbose("getRefreshRate", "rate=" + rr);
        // Each lower bound is inclusive and each upper bound is exclusive.
        if (rr >= 20F && rr < 59F) {
            return    30;
        }
        if (rr >= 59F && rr < 65F) {
            return    60;
        }
        if (rr >= 65F && rr < 90F) {
            return    72;
        }
        if (rr >= 90F && rr < 120F) {
            return    90;
        }
        if (rr >= 120F && rr < 140F) {
            return    120;
        }
        if (rr >= 140F && rr < 150F) {
            return    144;
        }
        return (int) rr;
    }

}
