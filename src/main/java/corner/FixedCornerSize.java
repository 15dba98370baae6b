package corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A corner size object that always evaluates to a fixed float size.
 */
public final class FixedCornerSize implements CornerSize {
    private final float size;

    /**
     * Constructs a FixedCornerSize with a fixed float size.
     *
     * @param size A float to represent the fixed size.
     */
    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof FixedCornerSize) ? false : this.size == ((FixedCornerSize) o).size;
        }
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        return size;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{size});
    }
}
