package platform;

import java.lang.reflect.Method;

/**
 * Reads system properties; the default when the property is unset or cannot be read.
 */
public final class SystemPropertiesHelper {
    private static final SystemPropertiesHelper INSTANCE = new SystemPropertiesHelper();

    private SystemPropertiesHelper() {
    }

    public static SystemPropertiesHelper getInstance() {
        return INSTANCE;
    }

    public String get(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
