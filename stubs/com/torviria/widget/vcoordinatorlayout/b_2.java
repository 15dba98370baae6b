// Stand-in for the vendor UI kit's size comparison helper (obfuscated name, not served).
package com.torviria.widget.vcoordinatorlayout;

public class b_2 {
    /** Whether two sizes are the same. */
    public static boolean e(float a, float b) {
        return Math.abs(a - b) < 0.5f;
    }
}
