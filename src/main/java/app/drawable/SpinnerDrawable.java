/*
 * List item background that picks which corners to round from a corner type. The rounding size
 * comes from the system fillet value, which is read once at construction and kept in edgeSize.
 */
package app.drawable;

import android.content.Context;

import com.vivo.garrivik.local.utils.SystemFilletColorManager;

/**
 * List item background whose corners are rounded according to the corner type.
 */
public class SpinnerDrawable extends ClickSelectorDrawable {

    /**
     * The state flag
     */
    public int state = 0;

    /**
     * the edge parameter
     */
    private int edgeSize = 0;

    public SpinnerDrawable(Context context, int bgRadius, boolean isVivoCornerRadius) {
        super(context, bgRadius, isVivoCornerRadius);
        // edgeSize is read only here, so later changes to the system fillet value do not reach
        // setCornerType.
        edgeSize = (int) SystemFilletColorManager.getFillet(101);
    }

    public int getState2() {
        return this.state;
    }

    public void updateState(int radius0, int radius1, int stateFlag) {
        // Sets the two radii directly without the corner-type mapping, then invalidateSelf asks
        // for a redraw.
        setCornerRadii(radius0, radius1);
        invalidateSelf();
    }

    @Override
    public void setCornerType(int cornerType) {
        this.state = cornerType;
        // Type 1 passes edgeSize for both arguments, type 2 only for the first, type 3 only for
        // the second, and any other type, 0 included, passes zeros. With edgeSize 12, type 2 gives
        // (12, 0).
        switch (state) {
            case 1:
                super.setCornerRadii(edgeSize, edgeSize);
                break;
            case 2:
                super.setCornerRadii(edgeSize, 0);
                break;
            case 3:
                super.setCornerRadii(0, edgeSize);
                break;
            default:
                super.setCornerRadii(0, 0);
                break;
        }
        super.setCornerType(cornerType);
    }

}
