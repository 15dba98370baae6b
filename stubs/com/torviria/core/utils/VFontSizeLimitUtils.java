// Stand-in for the vendor UI kit's font size limiter (not served): maps the font scale to the
// vendor's seven levels and caps a text view's size at a level.
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class VFontSizeLimitUtils {
    private static final float[] SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f};

    public static int getCurFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        int level = 1;
        for (int i = 0; i < SCALES.length; i++) {
            if (scale >= SCALES[i] - 0.01f) {
                level = i + 1;
            }
        }
        return level;
    }

    public static void resetFontsizeIfneeded(Context context, TextView textView, int maxLevel) {
        if (textView == null || maxLevel < 1 || maxLevel > SCALES.length) {
            return;
        }
        float scale = context.getResources().getConfiguration().fontScale;
        float limit = SCALES[maxLevel - 1];
        if (scale > limit) {
            float px = textView.getTextSize() / scale * limit;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }
}
