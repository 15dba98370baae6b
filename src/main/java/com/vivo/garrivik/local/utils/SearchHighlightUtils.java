package com.vivo.garrivik.local.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a search keyword in a label.
 */
public final class SearchHighlightUtils {
    private SearchHighlightUtils() {
    }

    public static SpannableString highlightKeyword(int color, String label, String keyword) {
        SpannableString spannable = new SpannableString(label == null ? "" : label);
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        String lowerLabel = lowerSameLength(label);
        String lowerKey = lowerSameLength(keyword);
        int index = lowerLabel.indexOf(lowerKey);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerLabel.indexOf(lowerKey, index + lowerKey.length());
        }
        return spannable;
    }

    private static String lowerSameLength(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
