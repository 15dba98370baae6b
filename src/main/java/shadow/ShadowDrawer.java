/*
 * Paints soft shadows: drawCorner fills a quarter arc with a radial gradient, and drawEdge fills a
 * strip with a linear gradient. Both fade from innerColor through middleColor to transparent
 * outerColor, all set from one shadow color by setShadowColor. Callers pass the shape's rectangle
 * and a transform matrix, and each draw saves and restores the canvas around its own transform.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * Draws shadow corners and edges using gradient paints.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowDrawer {

    /**
     * These static arrays are shared by all instances and refilled on every draw call, so one draw
     * must finish before another starts.
     */
    private static final int[] linearColors;
    private static final float[] linearStops;
    private static final int[] radialColors;
    private static final float[] radialStops;

    static {
        linearColors = new int[3];
        radialColors = new int[4];
        linearStops = new float[]{0.0f, 0.5f, 1.0f};
        // Only entries 1 and 2 of radialStops are recomputed per corner; entry 0 stays at 0.
        radialStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    }

    private final Path arcPath;
    private int middleColor;
    private int innerColor;
    private int outerColor;
    private Paint clearPaint;
    @NonNull
    private final Paint cornerPaint;
    @NonNull
    private final Paint edgePaint;
    @NonNull
    private final Paint paint;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int shadowColor) {
        arcPath = new Path();
        clearPaint = new Paint();
        paint = new Paint();

        setShadowColor(shadowColor);
        clearPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG, which smooths banding in the gradients.
        cornerPaint = new Paint(4);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Copies cornerPaint's flags and fill style; each paint later gets its own shader.
        edgePaint = new Paint(cornerPaint);
    }

    /**
     * Draws a corner in the wedge from startAngle over sweepAngle. A negative sweep is drawn as an
     * inner corner without growing or clipping; otherwise the shadow grows outward by cornerRadius
     * from the given rect.
     */
    public void drawCorner(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int cornerRadius, float startAngle, float sweepAngle) {
        boolean reversed = sweepAngle < 0.0f;
        Path path = this.arcPath;
        if (reversed) {
            // The reversed case keeps the rect and the previous path, puts outerColor next to the
            // centre, and skips the clip below.
            radialColors[0] = 0;
            radialColors[1] = outerColor;
            radialColors[2] = middleColor;
            radialColors[3] = innerColor;
        } else {
            // The wedge is built on the rect before it grows, so it covers the shape's own corner,
            // which the clip below keeps free of shadow.
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, sweepAngle);
            path.close();
            // A negative inset grows the rect by cornerRadius on every side, and this also changes
            // the caller's RectF.
            rect.inset(-cornerRadius, -cornerRadius);
            radialColors[0] = 0;
            radialColors[1] = innerColor;
            radialColors[2] = middleColor;
            radialColors[3] = outerColor;
        }
        float radius = rect.width() / 2.0f;
        if (radius > 0.0f) {
            // For example, a grown width of 40 gives radius 20; with cornerRadius 8, bandStart is
            // 0.6 and the stops become 0, 0.6, 0.8, 1, so the colour band fills the outer 40% of
            // the radius.
            float bandStart = 1.0f - (cornerRadius / radius);
            radialStops[1] = bandStart;
            radialStops[2] = ((1.0f - bandStart) / 2.0f) + bandStart;
            RadialGradient radialGradient = new RadialGradient(rect.centerX(), rect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
            cornerPaint.setShader(radialGradient);
            canvas.save();
            canvas.concat(matrix);
            canvas.scale(1.0f, rect.height() / rect.width());
            if (!reversed) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawPath(path, clearPaint);
            }
            canvas.drawArc(rect, startAngle, sweepAngle, true, cornerPaint);
            canvas.restore();
        }
    }

    public void drawEdge(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF rect, int cornerRadius) {
        // Together these move the top up by cornerRadius and keep the bottom: top 10 and bottom 20
        // with radius 4 become 6 and 20. The caller's rect is changed.
        rect.bottom += cornerRadius;
        rect.offset(0.0f, -cornerRadius);
        linearColors[0] = this.outerColor;
        linearColors[1] = this.middleColor;
        linearColors[2] = this.innerColor;
        // The gradient runs top to bottom, from transparent outerColor at the top to innerColor at
        // the bottom.
        edgePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, edgePaint);
        canvas.restore();
    }

    @NonNull
    public Paint getPaint() {
        return paint;
    }

    public void setShadowColor(int shadowColor) {
        // Alphas are out of 255: 68 for the strongest band next to the shape, 20 in the middle, 0
        // at the outer edge.
        this.innerColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        this.middleColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        this.outerColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        this.paint.setColor(this.innerColor);
    }
}
