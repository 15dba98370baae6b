// Stand-in for the vendor multi-engine web kit's reflection helper (the kit is not served): finds
// classes and methods (also non-public ones of superclasses) and calls them; QuietReflector
// throws nothing and instead reports through ignored() whether the last step failed.
package com.vivo.ic.multiwebview.util;

import java.lang.reflect.Method;

public class Reflector {

    public static class QuietReflector {
        private Class<?> mType;
        private Method mMethod;
        private boolean mIgnored;

        private QuietReflector() {
        }

        public static QuietReflector on(String className) {
            QuietReflector reflector = new QuietReflector();
            try {
                reflector.mType = Class.forName(className);
            } catch (Throwable e) {
                reflector.mIgnored = true;
            }
            return reflector;
        }

        public static QuietReflector with(Object caller) {
            QuietReflector reflector = new QuietReflector();
            reflector.mType = caller != null ? caller.getClass() : null;
            reflector.mIgnored = caller == null;
            return reflector;
        }

        public QuietReflector method(String name, Class<?>... parameterTypes) {
            mMethod = null;
            for (Class<?> type = mType; type != null && mMethod == null; type = type.getSuperclass()) {
                try {
                    mMethod = type.getDeclaredMethod(name, parameterTypes);
                } catch (NoSuchMethodException e) {
                    // look further up
                }
            }
            mIgnored = mMethod == null;
            if (mMethod != null) {
                try {
                    mMethod.setAccessible(true);
                } catch (Throwable e) {
                    mIgnored = true;
                }
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T callByCaller(Object caller, Object... args) {
            if (mMethod == null) {
                mIgnored = true;
                return null;
            }
            try {
                T result = (T) mMethod.invoke(caller, args);
                mIgnored = false;
                return result;
            } catch (Throwable e) {
                mIgnored = true;
                return null;
            }
        }

        public boolean ignored() {
            return mIgnored;
        }
    }
}
