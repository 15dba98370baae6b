// Stand-in for the vendor UI kit's font weight helper (not served): sets the typeface weight.
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class VTextWeightUtils {
    public static void setTextWeightCustom(TextView textView, int weight) {
        if (textView == null) {
            return;
        }
        // the kit's weights come as 1..100 steps (60, 70) or as CSS weights (400, 500)
        int cssWeight = weight <= 100 ? weight * 10 : weight;
        cssWeight = Math.max(1, Math.min(1000, cssWeight));
        textView.setTypeface(Typeface.create(textView.getTypeface(), cssWeight, false));
    }

    public static void setTextWeight60(TextView textView) {
        setTextWeightCustom(textView, 60);
    }
}
