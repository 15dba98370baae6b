/*
 * Provides reflection helpers in two styles. The invoke methods that take a name look the method
 * up, make it accessible and call it, passing every reflective exception to the caller.
 * getMethodOrNull, invokeMethodSafely and their aliases log failures and return null instead.
 * Pairing getMethod with invoke turns a missing method into a null result rather than an
 * exception.
 */
package com.vivo.garrivik.local.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {
    private static final String TAG = ReflectUtils.class.getSimpleName() + " ";

    /**
     * Tries the runtime class's own declared methods first, private ones included, then public
     * inherited ones through getMethod; a private method declared only on a superclass is found by
     * neither.
     */
    public static Object invokeNoArgMethod(Object object, String methodName) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod;
        Class<?> declaringClass = object.getClass();
        try {
            declaredMethod = declaringClass.getDeclaredMethod(methodName, new Class[0]);
        } catch (NoSuchMethodException e) {
            declaredMethod = declaringClass.getMethod(methodName, new Class[0]);
        }
        // Needed for private and package-private methods found by getDeclaredMethod, which could
        // not be invoked otherwise.
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(object, new Object[0]);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object... args) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod;
        Class<?> declaringClass = target.getClass();
        // Only an explicit null args takes the no-arg path, and then paramTypes is ignored. Passing no
        // varargs gives an empty array, not null.
        if (args != null) {
            // Same two-step lookup as invokeNoArgMethod; paramTypes must match the declared types
            // exactly, so an int parameter needs int.class, not Integer.class.
            try {
                declaredMethod = declaringClass.getDeclaredMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                declaredMethod = declaringClass.getMethod(methodName, paramTypes);
            }
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } else {
            return invokeNoArgMethod(target, methodName);
        }
    }

    /**
     * Searches only methods declared directly on cls, so a static method inherited from a
     * superclass throws NoSuchMethodException; the call uses a null target.
     */
    public static Object invokeStaticMethod(Class<?> cls, String methodName, Class<?>[] paramTypes, Object... args) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(null, args);
    }

    /**
     * A missing class is logged and gives null instead of throwing; loadClass goes through here
     * too.
     */
    public static Class forName(String instanceName) {
        Class cls = null;
        try {
            cls = Class.forName(instanceName);
        } catch (ClassNotFoundException e) {
            GarriVikLog.error(TAG, instanceName + "is not found!");
        }
        return cls;
    }

    /**
     * Finds only public methods, inherited ones included; a miss is logged as class, name,
     * parameter types and stack trace, and gives null.
     */
    public static Method getMethodOrNull(final Class clazz,
                                         final String methodName,
                                         final Class<?>... paramTypes) {
        Method method = null;
        try {
            method = clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException error) {
            GarriVikLog.error(TAG, "getMethod: " + clazz);
            GarriVikLog.error(TAG, "getMethod: " + methodName);
            GarriVikLog.error(TAG, "getMethod: " + Arrays.toString(paramTypes));
            GarriVikLog.errorWithThrowable(TAG, "getMethod: ", error);
        }
        return method;
    }

    public static Method getMethodOrThrow(final Class clazz,
                                          final String methodName,
                                          final Class<?>... paramTypes) throws NoSuchMethodException {
        return clazz.getMethod(methodName, paramTypes);
    }

    /**
     * An exception thrown by the called method arrives as InvocationTargetException and is logged,
     * giving null; a void method or a null return also gives null, so null alone does not mean
     * failure. invoke is the entry point that accepts a null method.
     */
    public static Object invokeMethodSafely(final Object target, final Method method,
                                            final Object... args) {
        Object result = null;
        try {
            method.setAccessible(true);
            result = method.invoke(target, args);
        } catch (IllegalAccessException error) {
            GarriVikLog.error(TAG, error.toString());
        } catch (IllegalArgumentException error) {
            GarriVikLog.error(TAG, error.toString());
        } catch (InvocationTargetException error) {
            GarriVikLog.error(TAG, error.toString());
        }
        return result;
    }


    public static Method getMethod(final Class clazz, final String methodName, final Class<?>... paramTypes) {
        return getMethodOrNull(clazz, methodName, paramTypes);
    }

    public static Object invoke(final Object target, final Method method, final Object... args) {
        return method == null ? null : invokeMethodSafely(target, method, args);
    }

    public static Class loadClass(String className) {
        return forName(className);
    }
}
