// Stand-in for the vendor UI kit's text with clickable spans of the privacy view (not served): the
// kit's list-item ClickableSpanTextView, which also takes the follow-system-colour setting.
package com.torviria.widget.privacycompliance;

import android.content.Context;
import android.util.AttributeSet;

public class ClickableSpanTextView extends com.torviria.widget.listitem.ClickableSpanTextView {
    private boolean followSystemColor;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the link colour follows the system colour (kept for the link spans). */
    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
        invalidate();
    }
}
