// Stand-in for the vendor UI kit's badge drawable (obfuscated name, not served): a small dot or
// count badge with its accessibility texts.
package com.torviria.widget.vbadgedrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class a_2 extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence badgeText;
    private CharSequence hintText;
    private View anchor;

    public a_2() {
        paint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeText(CharSequence text) {
        badgeText = text;
        invalidateSelf();
    }

    /** Text shown in the badge. */
    public CharSequence j() {
        return badgeText;
    }

    public void setHintText(CharSequence hint) {
        hintText = hint;
    }

    /** Accessibility hint of the badge. */
    public CharSequence k() {
        return hintText;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /** The view the badge is attached to, or null. */
    public View f() {
        return anchor;
    }

    @Override
    public void draw(Canvas canvas) {
        float r = Math.min(getBounds().width(), getBounds().height()) / 2f;
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), r, paint);
        if (badgeText != null && badgeText.length() > 0) {
            textPaint.setTextSize(r * 1.2f);
            float y = getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(badgeText.toString(), getBounds().exactCenterX(), y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
