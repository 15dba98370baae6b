// Stand-in for the vendor UI kit's colour helper (not served).
package com.torviria.core.utils;

import android.graphics.Color;

public class VColorUtils {
    /** Grey level (0..255) of a colour, by the usual luma weights. */
    public static double getColorGray(int color) {
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114;
    }
}
