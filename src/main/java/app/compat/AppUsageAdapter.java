/*
 * Looks up the hidden ActivityManagerNative class, calls its static getDefault, and wraps the
 * returned object in a ProcessObserverRegistry so observer calls can be made through it; any
 * failure yields null instead.
 */
package app.compat;

import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vivo.util.VLog;

/** 通过 ActivityManagerNative.getDefault 获取 ActivityManager 的反射包装 */
public class AppUsageAdapter {
    private static final String TAG = "AMNativeCompat";

    public static ProcessObserverRegistry getActivityManager() {
        Class activityManagerNativeClass = ReflectUtils.forName("android.app.ActivityManagerNative");
        if (activityManagerNativeClass != null) {
            Method getDefaultMethod =
                    ReflectUtils.getMethodOrNull(activityManagerNativeClass, "getDefault");
            if (getDefaultMethod != null) {
                try {
                    // getDefault is static, so the receiver is null; a null result from it is
                    // still wrapped.
                    return new ProcessObserverRegistry(getDefaultMethod.invoke(null));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    VLog.e(TAG, "getDefault: ", e);
                }
            }
        }
        return null;
    }
}
