package responsive;

import android.util.DisplayMetrics;

/**
 * Picks the grid system for a window width: 4 columns below 600dp, 8 below 840dp, 12 above; a
 * small floating window (status 256) gets 2 columns.
 */
public class GridSystemProvider {
    private static final GridSystemProvider INSTANCE = new GridSystemProvider();

    public static GridSystemProvider getInstance() {
        return INSTANCE;
    }

    /** The device's default (unscaled) density in dpi. */
    public static double getDefaultDensityDpi() {
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    public GridLayout findGridLayout(int windowWidthDp, boolean smallWindow) {
        if (smallWindow) {
            return new GridLayout(0, windowWidthDp, 0, 2, 16, 8, 0);
        }
        if (windowWidthDp < 600) {
            return new GridLayout(0, windowWidthDp, 0, 4, 24, 8, 1);
        }
        if (windowWidthDp < 840) {
            return new GridLayout(0, windowWidthDp, 0, 8, 30, 16, 2);
        }
        return new GridLayout(0, windowWidthDp, 0, 12, 30, 24, 3);
    }
}
