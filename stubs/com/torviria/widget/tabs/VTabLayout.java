// Stand-in for the vendor UI kit's tab layout (not served): the tab strip with a background colour
// and a bottom divider whose alpha callers drive.
package com.torviria.widget.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class VTabLayout extends VTabLayoutInternal {
    private final Paint dividerPaint = new Paint();
    private boolean dividerShown;
    private float dividerAlpha = 1f;
    private boolean followSystemColor;

    public VTabLayout(Context context) {
        this(context, null);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(Color.argb(0x1F, 0, 0, 0));
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2));
    }

    /** Shows the bottom divider. */
    public void e0() {
        dividerShown = true;
        invalidate();
    }

    public void setDividerAlpha(float alpha) {
        dividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    public void setBackgroundColorResId(int colorRes) {
        setBackgroundColor(getContext().getColor(colorRes));
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerShown && dividerAlpha > 0f) {
            dividerPaint.setAlpha(Math.round(0x1F * dividerAlpha));
            float y = getHeight() - dividerPaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth(), y, dividerPaint);
        }
    }
}
