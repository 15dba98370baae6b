// Stand-in for the vendor UI kit's circular progress painter (not served): draws the ring's track
// and the indicator arc for a progress fraction, sized by the progress spec.
package progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.torviria.widget.smartrefresh.circularprogress.CircularProgressSpec;

public class CircularProgressRenderer {
    private final CircularProgressSpec spec;
    private final RectF arcBounds = new RectF();

    public CircularProgressRenderer(CircularProgressSpec spec) {
        this.spec = spec;
    }

    /** Moves the origin to the ring's centre and scales it by {@code scale}. */
    public void adjustCanvas(Canvas canvas, float scale) {
        android.graphics.Rect bounds = canvas.getClipBounds();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.scale(scale, scale);
        float radius = spec.progressSize / 2f - spec.indicatorInset - spec.trackThickness / 2f;
        arcBounds.set(-radius, -radius, radius, radius);
    }

    public void drawTrack(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spec.trackThickness);
        paint.setColor(spec.trackColor);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
    }

    /** Fills the arc from fraction {@code start} to {@code end} of the ring (clockwise from top). */
    public void fillIndicator(Canvas canvas, Paint paint, float start, float end, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spec.trackThickness);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        canvas.drawArc(arcBounds, -90 + start * 360, (end - start) * 360, false, paint);
    }

    public int getPreferredWidth() {
        return spec.progressSize;
    }

    public int getPreferredHeight() {
        return spec.progressSize;
    }
}
