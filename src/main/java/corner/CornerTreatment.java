package corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.torviria.widget.vbadgedrawable.shape.ShapePath;

/**
 * The base class to implement a CornerTreatment.
 */
public class CornerTreatment {

    /**
     * Appends a corner to the provided ShapePath. The base implementation is not usable and throws.
     *
     * @param shapePath          The ShapePath object to which the corner will be appended.
     * @param angle              The angle in degrees between bordering edges of the shape object being cornered.
     * @param interpolation      A value scaling the size of the corner.
     * @param radius             The radius for the corner.
     */
    public void getCornerPath(@NonNull ShapePath shapePath, float angle, float interpolation, float radius) {
        throw null;
    }

    /**
     * Resolves the corner size against the shape bounds and appends the corner.
     */
    public void getEdgePath(@NonNull ShapePath shapePath, float angle, float interpolation,
                            @NonNull RectF shapeBounds, @NonNull CornerSize cornerSize) {
        getCornerPath(shapePath, angle, interpolation, cornerSize.getCornerSize(shapeBounds));
    }
}
