/*
 * Draws a circular progress ring through a CircularProgressRenderer: a track, then an indicator
 * arc from 0 to the current progress in the spec's indicator color. Progress is driven by the
 * Drawable level, where 0 to 10000 maps to 0 to 1 in onLevelChange and jumpToCurrentState, and
 * each change invalidates the drawable. Intrinsic size comes from the renderer, while alpha and
 * color filter go to the single shared Paint used for all drawing.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import progress.CircularProgressRenderer;

public class CircularProgressDrawable extends Drawable {

    @NonNull
    private final CircularProgressSpec spec;
    @NonNull
    private final Paint paint = new Paint();
    private float progress;
    private CircularProgressRenderer renderer;


    /**
     * Package-private; create builds the renderer from the same spec.
     */
    CircularProgressDrawable(@NonNull Context context,
                             @NonNull CircularProgressSpec spec, @NonNull
                             CircularProgressRenderer renderer) {
        this.spec = spec;
        this.renderer = renderer;

    }
    @NonNull
    public static CircularProgressDrawable create(
            @NonNull Context context, @NonNull CircularProgressSpec spec) {
        return new CircularProgressDrawable(context, spec, new CircularProgressRenderer(spec));
    }

    private float getProgress() {
        return progress;
    }


    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    float getRingScale() {
        return 1.0F;
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect clipBounds = new Rect();
        // Skips drawing for empty bounds, an invisible drawable, or an empty canvas clip, where
        // getClipBounds returns false.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clipBounds)) {
            // Nothing to draw
            return;
        }
        // Save and restore enclose the renderer's canvas adjustment so it does not leak to later
        // drawing.
        canvas.save();
        renderer.adjustCanvas(canvas, getRingScale());
        renderer.drawTrack(canvas, paint);
        // Draw the active segments.
        int displayedIndicatorColor = spec.indicatorColor;

        renderer.fillIndicator(canvas, paint, 0, getProgress(), displayedIndicatorColor);


        canvas.restore();
    }

    void setFraction(float fraction) {
        // Fraction 0.37 becomes level 3700 and then progress 0.37 via onLevelChange; the int cast
        // truncates any finer part.
        setLevel((int) (fraction * 10000));
    }

    @Override
    public int getIntrinsicHeight() {
        return renderer.getPreferredHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return renderer.getPreferredWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void jumpToCurrentState() {
        setProgress(getLevel() / 10000f);
    }
    @Override
    protected boolean onLevelChange(int level) {
        setProgress(level / 10000f);
        return true;
    }
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
