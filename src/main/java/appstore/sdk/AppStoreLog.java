/*
 * Logging helpers that write through VLog with tags prefixed "AppStoreSDK.", where debug output
 * depends on a system property and the info and error levels are always written.
 */
package appstore.sdk;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class AppStoreLog {

    /**
     * Read once when the class loads, so changing the property later has no effect until the
     * process restarts; only the exact value "yes" enables debug.
     */
    public static final boolean logEnabled = getSystemProperty("persist.sys.log.ctrl","no").equals("yes");

    public static void debug(String tag, String msg) {
        if (logEnabled){
            // String.valueOf turns a null message into the text "null".
            VLog.d("AppStoreSDK." + tag, String.valueOf(msg));
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
        VLog.i("AppStoreSDK." + tag, String.valueOf(msg), throwable);
    }


    public static void info(String tag, String message) {
        VLog.i("AppStoreSDK." + tag, String.valueOf(message));
    }

    public static void error(String tag, String msg, Exception exception) {
        VLog.e("AppStoreSDK." + tag, String.valueOf(msg), exception);
    }

    /**
     * Calls SystemProperties.get through reflection; any exception, or a null or empty result,
     * yields defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            value = (String) get.invoke(null, key);

        } catch (Exception e) {
            // fall back to the default value
        }
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }
}
