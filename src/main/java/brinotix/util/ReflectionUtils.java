/*
 * Reads hidden platform constants and system properties through reflection, falling back to fixed
 * defaults or sentinel values when a lookup fails. The windowing-mode constants are resolved once
 * in the static initializer.
 */
package brinotix.util;

import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * These five are assigned once in the static block below.
     */
    private static final int windowingModeFullscreen;
    private static final int windowingModeFreeform;
    private static final int windowingModePinned;
    private static final int windowingModeSplitPrimary;
    private static final int windowingModeSplitSecondary;
    /**
     * Its initializer comes before the static block in the source, so it runs first. It is -1 if
     * the field is missing or inaccessible.
     */
    public static final int dockedInvalid = getIntField(WindowManager.class, "DOCKED_INVALID");

    static {
        // Lookups run in order, so a failure partway through keeps the values already read and the
        // defaults for the rest. freeform has no default because the catch assigns it, which
        // satisfies Java's definite-assignment rule.
        int fullscreen = 1;
        int pinned = 2;
        int splitPrimary = 3;
        int splitSecondary = 4;
        int freeform;
        try {
            Class<?> serviceClazz = Class.forName("android.app.WindowConfiguration");
            fullscreen = (int) serviceClazz.getDeclaredField("WINDOWING_MODE_FULLSCREEN").get(null);
            pinned = (int) serviceClazz.getDeclaredField("WINDOWING_MODE_PINNED").get(null);
            splitPrimary = (int) serviceClazz.getDeclaredField("WINDOWING_MODE_SPLIT_SCREEN_PRIMARY").get(null);
            splitSecondary = (int) serviceClazz.getDeclaredField("WINDOWING_MODE_SPLIT_SCREEN_SECONDARY").get(null);
            freeform = (int) serviceClazz.getDeclaredField("WINDOWING_MODE_FREEFORM").get(null);
        } catch (Exception e) {
            CastLog.errorWithCause("ReflectionUtils", "", e);
            CastLog.error("ReflectionUtils", "static initializer: " + e);
            freeform = 5;
        }
        windowingModeFullscreen = fullscreen;
        windowingModePinned = pinned;
        windowingModeSplitPrimary = splitPrimary;
        windowingModeSplitSecondary = splitSecondary;
        windowingModeFreeform = freeform;
    }

    /**
     * Reads a static int field declared directly on clazz; inherited fields are not found. A
     * missing or inaccessible field is logged and gives -1. Other exceptions, such as
     * IllegalArgumentException for a non-int field, propagate to the caller.
     */
    public static int getIntField(Class clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            if (field == null) {
                return 0;
            }

            return field.getInt(clazz);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            CastLog.errorWithCause("ReflectionUtils", "", e);
        }
        return -1;
    }

    /**
     * Invokes the hidden SystemProperties.get(key, default) with an empty default. An unset key
     * and any reflection failure both give "".
     */
    public static String getSystemProperty(String key) {
        String result = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class, String.class);
            Object object = get.invoke(SystemProperties, key, "");
            if (object instanceof String) {
                result = (String) object;
            }
        } catch (Exception e) {
            CastLog.errorWithCause("ReflectionUtils", "getString failed", e);
        }

        return result;
    }
}
