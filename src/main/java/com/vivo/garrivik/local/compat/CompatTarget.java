/*
 * Wraps one class looked up by name and calls its methods through reflection, so callers can reach
 * platform classes that may be absent at runtime. The class is resolved once, in the constructor.
 * Every later call goes through invoke, which turns a missing class, a missing method or a failed
 * call into a null result instead of an exception.
 */
package com.vivo.garrivik.local.compat;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CompatTarget {

    /**
     * Null when the name could not be resolved; invoke then hands null to ReflectUtils.getMethod.
     */
    private Class targetClass;

    private CompatTarget(String targetClassName) {
        try {
            targetClass = Class.forName(targetClassName);
        } catch (ClassNotFoundException e) {
            GarriVikLogger.errorWithThrowable("CompatTarget", "CompatTarget: ", e);
        }
    }

    public static CompatTarget of(String targetClassName) {
        return new CompatTarget(targetClassName);
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public Object invokeStatic(String methodName, Class[] parameterTypes, Object[] args) {
        return invoke(null, methodName, parameterTypes, args);
    }

    public Object invoke(Object originInstance, String methodName, Class[] parameterTypes, Object[] args) {
        Object result = null;

        Method method = ReflectUtils.getMethod(targetClass, methodName, parameterTypes);

        if (method != null) {
            try {
                // A null originInstance works only for static methods; for instance methods the
                // NullPointerException this raises is caught and logged.
                result = method.invoke(originInstance, args);
            } catch (IllegalAccessException | InvocationTargetException | NullPointerException e) {
                GarriVikLogger.errorWithThrowable("CompatTarget", "getObjFunc: ", e);
            }
        }
        return result;
    }
}
