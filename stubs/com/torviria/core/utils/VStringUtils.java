// Stand-in for the vendor UI kit's small string and flag helpers (not served).
package com.torviria.core.utils;

public class VStringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static boolean isNumInAB(int num, int a, int b) {
        return num >= Math.min(a, b) && num <= Math.max(a, b);
    }

    public static String getObjectSimpleName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }
}
