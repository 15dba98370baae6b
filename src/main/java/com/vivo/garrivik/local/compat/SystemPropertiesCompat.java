/*
 * Reads system properties through reflection on the platform properties class, whose methods are
 * looked up lazily on first use and cached in static fields. Each public getter calls loadMethods
 * first, then invokes its cached method. It falls back to a default when the method is missing or
 * the call fails.
 */
package com.vivo.garrivik.local.compat;

import android.annotation.SuppressLint;

import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesCompat {

    /**
     * Doubles as the loaded flag: once set, loadMethods does nothing more.
     */
    private static Class systemPropertiesClass;

    private static Method getBooleanMethod;

    private static Method getStringMethod;

    private static Method getStringDefaultMethod;

    private static Method getIntMethod;    

    @SuppressLint("PrivateApi")
    private static void loadMethods() {
        // Once the class resolves, a failed getMethod still leaves this set, so lookup is not
        // retried and the methods after the failing one stay null. If the class itself is missing,
        // the next call tries again.
        if(systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getBooleanMethod = systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
                getStringMethod = systemPropertiesClass.getMethod("get", String.class);
                getStringDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
                getIntMethod = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            } catch (ClassNotFoundException e) {
                GarriVikLogger.errorWithThrowable("SystemPropertiesCompat", "ClassNotFoundException: ", e);
            } catch (NoSuchMethodException e)  {
                GarriVikLogger.errorWithThrowable("SystemPropertiesCompat", "NoSuchMethodException: ", e);
            }
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        loadMethods();
        if(getBooleanMethod != null) {
            try {
                // def is also passed to the platform call, so def comes back both when the
                // property is unset and when reflection fails.
                return (boolean) getBooleanMethod.invoke(null, key, def);
            } catch (IllegalAccessException e) {
                GarriVikLogger.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
            }catch (InvocationTargetException e) {
                GarriVikLogger.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
            }
        }
        return def;
    }

    public static String getString(String key) {
        loadMethods();
        // An empty string is the result when the method is missing or the call fails.
        String ret = "";
        if(getStringMethod != null) {
            try {
                ret =  (String)(getStringMethod.invoke(null , key));
                return ret;
            } catch (IllegalAccessException e) {
                GarriVikLogger.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
            }catch (InvocationTargetException e) {
                GarriVikLogger.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
            }
        }
        return ret;
    }

    public static String getStringOrDefault(String key, String def) {
        loadMethods();
        // def is returned on reflection failure; otherwise the platform call decides, using def
        // for an unset key.
        String ret = def;
        if(getStringDefaultMethod != null) {
            try {
                ret =  (String)(getStringDefaultMethod.invoke(null , key, def));
                return ret;
            } catch (IllegalAccessException e) {
                GarriVikLogger.error("SystemPropertiesCompat", "IllegalAccessException: " + e.getMessage());
            }catch (InvocationTargetException e) {
                GarriVikLogger.error("SystemPropertiesCompat", "InvocationTargetException: " + e.getMessage());
            }
        }
        return ret;
    }

}
