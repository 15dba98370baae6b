/*
 * Draws a corner as a circular arc whose box is twice the radius scaled by interpolation.
 */
package corner;

import androidx.annotation.NonNull;

import com.torviria.widget.vbadgedrawable.shape.ShapePath;

/**
 * A corner treatment that generates corners that are arcs.
 */
public class RoundedCornerTreatment extends CornerTreatment {

    float angle = -1;

    @Override
    public void getCornerPath(@NonNull ShapePath shapePath, float angle, float interpolation, float radius) {
        // Example: radius 8, interpolation 0.5 starts the path at (0, 4), the 180-degree point of
        // the 8 by 8 arc box.
        shapePath.reset(0.0F, radius * interpolation, 180.0F, 180.0F - angle);
        float diameter = radius * 2.0F * interpolation;
        shapePath.addArc(0.0F, 0.0F, diameter, diameter, 180.0F, angle);
    }
}
