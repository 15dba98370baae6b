// Stand-in for the vendor UI kit's text fitting (not served): shrinks a text view's size between
// a maximum and minimum so the text fits its lines, using the platform auto-size.
package com.torviria.core.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class VTextUtils {
    public static class AutoTextChangeRule {
        final int maxLines;
        final float maxTextSize;
        final float minTextSize;
        final boolean ellipsize;
        float fontLimit;

        public AutoTextChangeRule(int maxLines, float maxTextSize, float minTextSize, boolean ellipsize) {
            this.maxLines = maxLines;
            this.maxTextSize = maxTextSize;
            this.minTextSize = minTextSize;
            this.ellipsize = ellipsize;
        }

        public void setFontLimit(float fontLimit) {
            this.fontLimit = fontLimit;
        }
    }

    public static void adjustMultiLineTextSize(TextView textView, float minTextSize, float maxTextSize,
                                               int maxLines, boolean ellipsize) {
        adjustMultiLineTextSize(textView, new AutoTextChangeRule(maxLines, maxTextSize, minTextSize, ellipsize));
    }

    public static void adjustMultiLineTextSize(TextView textView, AutoTextChangeRule rule) {
        if (textView == null || rule == null) {
            return;
        }
        int min = Math.max(1, Math.round(Math.min(rule.minTextSize, rule.maxTextSize)));
        int max = Math.max(min + 1, Math.round(Math.max(rule.minTextSize, rule.maxTextSize)));
        textView.setMaxLines(rule.maxLines);
        textView.setAutoSizeTextTypeUniformWithConfiguration(min, max, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
