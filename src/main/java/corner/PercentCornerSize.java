package corner;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A corner size object that evaluates to a corner size proportional to the height of the edge.
 */
public final class PercentCornerSize implements CornerSize {
    private final float percent;

    /**
     * Constructs a PercentCornerSize with a fixed float percentage.
     *
     * @param percent A float to represent the percent (from 0.0 to 1.0) of the edge's height.
     */
    public PercentCornerSize(@FloatRange(from = 0.0D, to = 1.0D) float percent) {
        this.percent = percent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof PercentCornerSize) ? false : this.percent == ((PercentCornerSize) o).percent;
        }
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        return this.percent * bounds.height();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.percent});
    }
}
