package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A card title: one line, aligned to the start and cut with an ellipsis at the end.
 */
public class LeftTitleTextView extends TextView {
    public LeftTitleTextView(Context context) {
        this(context, null);
    }

    public LeftTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
