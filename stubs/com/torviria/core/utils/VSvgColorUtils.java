// Stand-in for the vendor UI kit's vector recolouring (not served): the platform cannot recolour a
// named path, so the drawable is tinted with the colour given (the last one when several are given).
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

public class VSvgColorUtils {
    public static Drawable getVectorDrawableAfterFillColor(Drawable drawable, Map<String, Integer> colorMap) {
        if (drawable == null || colorMap == null || colorMap.isEmpty()) {
            return drawable;
        }
        Drawable result = drawable.mutate();
        for (Integer color : colorMap.values()) {
            if (color != null) {
                result.setTint(color);
            }
        }
        return result;
    }
}
