/*
 * Corner size equal to another corner size plus a fixed offset, never less than zero.
 */
package corner;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Arrays;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OffsetCornerSize implements CornerSize {
    private final CornerSize delegate;
    private final float offset;

    /**
     * Nested offsets are flattened into one: an offset of 2 wrapped around an offset of 3 on size
     * S stores S with offset 5, so getCornerSize makes a single delegate call.
     */
    public OffsetCornerSize(float offset, @NonNull CornerSize offsetCornerSize) {
        while(offsetCornerSize instanceof OffsetCornerSize) {
            offset += ((OffsetCornerSize)offsetCornerSize).offset;
            offsetCornerSize = ((OffsetCornerSize)offsetCornerSize).delegate;
        }

        this.delegate = offsetCornerSize;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            // Equality compares the flattened delegate and summed offset.
            return !(o instanceof OffsetCornerSize) ? false : this.delegate.equals(((OffsetCornerSize)o).delegate) && this.offset == ((OffsetCornerSize)o).offset;
        }
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        // Example: delegate size 4 with offset -6 gives max(0, -2) = 0.
        return Math.max(0.0F, this.delegate.getCornerSize(bounds) + this.offset);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.delegate, this.offset});
    }
}
