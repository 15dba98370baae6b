// Stand-in for the vendor UI kit's rounded-corner drawing helper (not served): draws plain rounded
// rectangles (the vendor's smoothed "G2" corner curve is approximated by a circular arc).
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class G2CornerUtil {
    public static void canvasDrawG2RoundRect(Canvas canvas, float left, float top, float right, float bottom,
                                             float rx, float ry, Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    public static void canvasDrawG2RoundRectRadii(Canvas canvas, float left, float top, float right, float bottom,
                                                  float[] radii, Paint paint) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public static void canvasDrawG2RoundRectRadii(Context context, Canvas canvas, float left, float top, float right,
                                                  float bottom, float[] radii, Paint paint) {
        canvasDrawG2RoundRectRadii(canvas, left, top, right, bottom, radii, paint);
    }

    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius,
                                           boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), new float[]{tl, tl, tr, tr, br, br, bl, bl},
                Path.Direction.CW);
        return path;
    }

    public static void setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom,
                                             float radius, View view) {
        outline.setRoundRect(left, top, right, bottom, radius);
    }
}
