package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.familycare.local.utils.FontSizeUtils;

/**
 * A text view whose text does not grow past system font level MAX_FONT_LEVEL, so the guide's step
 * text keeps its place at large font sizes.
 */
public class FcTextView extends TextView {
    private static final int MAX_FONT_LEVEL = 5;

    public FcTextView(Context context) {
        this(context, null);
    }

    public FcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontSizeUtils.limitTextViewSize(context, this, MAX_FONT_LEVEL);
    }
}
