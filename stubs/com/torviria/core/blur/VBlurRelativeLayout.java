// Stand-in for the vendor UI kit's blurred relative layout (not served): a RelativeLayout with a hairline
// divider at its top or bottom edge whose alpha callers drive. The vendor blur is a system service
// that is absent here, so blurring never succeeds (m() is false) and the blur alpha is applied to
// the background instead.
package com.torviria.core.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VBlurUtils;

public class VBlurRelativeLayout extends RelativeLayout {
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dividerShown;
    private boolean dividerBottom = true;
    private float dividerAlpha = 1f;
    private float blurAlpha = 1f;

    public VBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        dividerPaint.setColor(Color.argb(0x1F, 0, 0, 0));
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density * 0.5f));
        setWillNotDraw(false);
    }

    /** Shows or hides the divider line. */
    public void t(boolean show) {
        dividerShown = show;
        invalidate();
    }

    /** Whether the background blur took effect. */
    public boolean m() {
        return false;
    }

    public boolean isBlurSuccess() {
        return m();
    }

    public void setDividerBottom(boolean bottom) {
        dividerBottom = bottom;
        invalidate();
    }

    public void setDividerAlpha(float alpha) {
        dividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }

    public void setBlurAlpha(float alpha) {
        blurAlpha = Math.max(0f, Math.min(1f, alpha));
        VBlurUtils.setMaterialAlpha(this, blurAlpha);
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        setBlurAlpha(alpha);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerShown && dividerAlpha > 0f) {
            int baseAlpha = 0x1F;
            dividerPaint.setAlpha(Math.round(baseAlpha * dividerAlpha));
            float y = dividerBottom ? getHeight() - dividerPaint.getStrokeWidth() / 2f : dividerPaint.getStrokeWidth() / 2f;
            canvas.drawLine(0, y, getWidth(), y, dividerPaint);
        }
    }
}
