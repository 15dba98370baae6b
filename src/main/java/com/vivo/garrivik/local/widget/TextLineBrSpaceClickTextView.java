/*
 * ClickableSpanTextView that shrinks its measured width to the widest laid-out line plus compound
 * padding. This removes the empty space left at the right when wrapped lines end short of the
 * available width.
 */
package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import com.torviria.widget.listitem.ClickableSpanTextView;

public class TextLineBrSpaceClickTextView extends ClickableSpanTextView {
    public TextLineBrSpaceClickTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLineBrSpaceClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 for a layout with no lines.
     */
    private float maxLineWidth(Layout layout) {
        int lineCount = layout.getLineCount();
        float max = 0;
        for (int i = 0; i < lineCount; i++) {
            max = Math.max(layout.getLineWidth(i), max);
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getLayout reflects this pass. For example, lines of 120.3 and 98 px
        // with padding 8 and 8 give ceil(120.3) + 16 = 137. The height from super is kept, and the
        // text is not laid out again at the narrower width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        setMeasuredDimension((int) Math.ceil(maxLineWidth(layout)) + getCompoundPaddingLeft()
                + getCompoundPaddingRight(), getMeasuredHeight());
    }
}
