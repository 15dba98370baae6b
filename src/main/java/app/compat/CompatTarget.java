/*
 * Resolves a class by name once and then invokes its methods by name and parameter types on a
 * given receiver, either swallowing reflection errors into a null result or passing them to the
 * caller; the helper classes in this package keep one instance per hidden framework class.
 */
package app.compat;

import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CompatTarget {
    /**
     * Stays null when Class.forName fails, which NightModeUtils reads through getTargetClass as
     * its support check.
     */
    private Class targetClass;

    public Class getTargetClass() {
        return targetClass;
    }

    private CompatTarget(String className) {
        try {
            targetClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtils2.errorWithThrowable("CompatTarget", "CompatTarget: ", e);
        }
    }

    public static CompatTarget forName(String className) {
        return new CompatTarget(className);
    }

    public Object invokeMethod(
            Object target,
            String methodName,
            Class[] parameterTypes,
            Object[] args) {
        Method method = ReflectUtils.getMethodOrNull(targetClass, methodName, parameterTypes);
        try {
            if (method != null) {
                return method.invoke(target, args);
            }
        } catch (IllegalAccessException | InvocationTargetException | NullPointerException e) {
            LogUtils2.errorWithThrowable("CompatTarget", "getObjFunc: ", e);
        }
        return null;
    }

    public void invokeMethodOrThrow(
            Object target,
            String methodName,
            Class[] parameterTypes,
            Object[] args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = ReflectUtils.getMethodOrThrow(targetClass, methodName, parameterTypes);
        // Unlike invokeMethod, the return value is dropped and every failure reaches the caller.
        method.invoke(target,args);
    }

    public Object invokeStatic(String methodName, Class[] parameterTypes, Object[] args) {
        return invokeMethod(null, methodName, parameterTypes, args);
    }
}
