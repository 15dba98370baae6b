package corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Interface which CornerTreatment instances use to determine the pixel extent of their corners.
 */
public interface CornerSize {
    /**
     * Returns the float pixel extent of a given corner's size.
     */
    float getCornerSize(@NonNull RectF bounds);
}
