/*
 * Reads system properties as strings, booleans and ints through the hidden SystemProperties class.
 * The class and its four getters are resolved together on the first call of any reader and cached
 * in static fields; each reader then invokes its cached method or, if that method is null or the
 * call throws, returns its fallback.
 */
package app.compat;

import android.annotation.SuppressLint;

import com.vivo.garrivik.local.utils.LogUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** SystemProperties 相关的兼容类 */
public class SystemPropUtils {

    /**
     * Doubles as the loaded flag: once non-null, loadMethods does nothing more.
     */
    private static Class systemPropertiesClass;
    private static Method getBooleanMethod;
    private static Method getStringMethod;
    private static Method getStringOrDefaultMethod;
    private static Method getIntMethod;

    public static String getString(String key) {
        try {
            loadMethods();
            if (getStringMethod != null) {
                // Unlike the other readers, this one has no caller default; every failure path
                // returns an empty string.
                return (String) getStringMethod.invoke(null, key);
            }
        } catch (IllegalAccessException e) {
            LogUtils2.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils2.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
        }

        return "";
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        try {
            loadMethods();
            if (getStringOrDefaultMethod != null) {
                return (String) getStringOrDefaultMethod.invoke(null, key, defaultValue);
            }
        }catch (IllegalAccessException e){
            LogUtils2.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils2.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            loadMethods();
            if (getBooleanMethod != null) {
                // Both key and default are forwarded, so an unset key yields defaultValue from the
                // platform and a failed call yields the same value here.
                return (boolean) getBooleanMethod.invoke(null, key, defaultValue);
            }
        } catch (IllegalAccessException e) {
            LogUtils2.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils2.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
        }
        return defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            loadMethods();
            if (getIntMethod != null) {
                // Example: getInt("k", 5) returns 5 both when the platform has no such key and
                // when the reflected method could not be found.
                return (int) getIntMethod.invoke(null, key, defaultValue);
            }
        } catch (IllegalAccessException e) {
            LogUtils2.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils2.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
        }

        return defaultValue;
    }

    @SuppressLint( "PrivateApi" )
    private static void loadMethods(){
        if (systemPropertiesClass == null) {
            try {
                // The class is assigned before the four lookups, so if one getMethod throws, that
                // getter and the ones after it stay null and are never retried, since later calls
                // see a non-null class.
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
                getStringMethod = systemPropertiesClass.getMethod("get", String.class);
                getStringOrDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
                getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            } catch (ClassNotFoundException e) {
                // With the class missing every getter stays null and the class is looked up again
                // on the next call.
                LogUtils2.errorWithThrowable("SystemPropertiesCompat", "ClassNotFoundException: ", e);
            } catch (NoSuchMethodException e) {
                LogUtils2.errorWithThrowable("SystemPropertiesCompat", "NoSuchMethodException: ", e);
            }
        }
    }
}
