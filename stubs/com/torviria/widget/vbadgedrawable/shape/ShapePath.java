// Stand-in for the vendor UI kit's shape path (not served): a path built from a start point and
// arcs, as a corner treatment draws it.
package com.torviria.widget.vbadgedrawable.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class ShapePath {
    private final Path path = new Path();
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    /** Starts a new path at (x, y). */
    public void reset(float x, float y) {
        path.reset();
        startX = endX = x;
        startY = endY = y;
        path.moveTo(x, y);
    }

    /** Starts a new path at (x, y); the shadow angles are not drawn. */
    public void reset(float x, float y, float shadowStartAngle, float shadowSweepAngle) {
        reset(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        endX = x;
        endY = y;
    }

    /** Adds an arc of the oval (left, top, right, bottom) from {@code startAngle} over {@code sweepAngle}. */
    public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        RectF oval = new RectF(left, top, right, bottom);
        path.arcTo(oval, startAngle, sweepAngle, false);
        double end = Math.toRadians(startAngle + sweepAngle);
        endX = (float) (oval.centerX() + oval.width() / 2 * Math.cos(end));
        endY = (float) (oval.centerY() + oval.height() / 2 * Math.sin(end));
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public Path getPath() {
        return path;
    }
}
