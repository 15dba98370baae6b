// Stand-in for the vendor UI kit's reflection helper (not served). Night-mode control of a view or
// canvas is a vendor framework call; without it the default drawing stays.
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

public class VReflectionUtils {
    public static boolean isOverSeas() {
        return VRomVersionUtils.isOverSeas();
    }

    public static void setNightMode(View view, int mode) {
        // no vendor night-mode service off the vendor ROM: the view keeps its own colours
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
        // as above: no vendor night-mode service
    }
}
