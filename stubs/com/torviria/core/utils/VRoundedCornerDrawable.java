// Stand-in for the vendor UI kit's rounded-corner background (not served): a filled rounded rectangle.
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class VRoundedCornerDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float[] radii = new float[8];
    private int color;
    private float radius;
    private boolean drawG2RoundRectRadii;

    public VRoundedCornerDrawable(float radius, int color) {
        setRadius(radius);
        setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setCornerRadius(radius);
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /** Rounds, with the current radius, only the corners given as true. */
    public void setCorner(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }

    public void setCornerRadii(float[] radii) {
        this.radii = radii == null ? new float[8] : radii.clone();
        invalidateSelf();
    }

    public void setDrawG2RoundRectRadii(boolean draw) {
        drawG2RoundRectRadii = draw;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
