package util;

import java.lang.reflect.Method;

/** Finds hidden methods by reflection. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * The method of the object's class or one of its superclasses with the given name and
     * parameters, whatever its visibility.
     */
    public static Method findMethod(Object target, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(name);
    }
}
