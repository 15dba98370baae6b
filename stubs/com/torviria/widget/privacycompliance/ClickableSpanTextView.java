// Stand-in for the vendor UI kit's text with clickable spans (not served): a TextView that runs the
// ClickableSpan under a tap and lets taps elsewhere fall through (unless blank-area taps are taken).
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanTextView extends TextView {
    private boolean canTouchBlankArea;
    private boolean followSystemColor;
    private ClickableSpan pressedSpan;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.canTouchBlankArea = canTouchBlankArea;
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan span = spanAt(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = span;
                if (span != null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (span != null && span == pressedSpan) {
                    pressedSpan = null;
                    span.onClick(this);
                    return true;
                }
                pressedSpan = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedSpan = null;
                break;
            default:
                if (pressedSpan != null) {
                    return true;
                }
                break;
        }
        return canTouchBlankArea && super.onTouchEvent(event);
    }
    /** Whether the link colour follows the system colour (kept for the link spans). */
    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
        invalidate();
    }
}
