package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;

/**
 * The drawable factory.
 */
public class DrawableFactory {

    /**
     * Create the item background with corner type 1.
     *
     * @return item background
     */
    public static Drawable createStyle1Drawable() {
        return createDrawable(1);
    }

    /**
     * Create the item background with corner type 3.
     *
     * @return item background
     */
    public static Drawable createStyle3Drawable() {
        return createDrawable(3);
    }

    /**
     * Create the default item background.
     *
     * @return default bg
     */
    public static Drawable createStyle0Drawable() {
        return createDrawable(0);
    }

    /**
     * Create the Drawable.
     *
     * @param cornerType if corner type, do corner process.
     * @return drawable
     */
    private static Drawable createDrawable(int cornerType) {
        Context context = CommonAppFeature.getInstance().getApplicationContext();
        // Type 0 skips setRadius and setCornerType, keeping the constructor's defaults.
        if (cornerType == 0) {
            return new SpinnerDrawable(context, 4, true);
        }
        SpinnerDrawable drawable = new SpinnerDrawable(context, 4, true);
        float radius = SystemFilletColorManager.getFillet(100);
        int filletLevel = SystemFilletColorManager.getFilletLevel();
        // Only apply the system fillet radius for the known fillet levels.
        if (filletLevel == 0 || filletLevel == 1 || filletLevel == 2 || filletLevel == 3) {
            // The fractional radius is truncated, e.g. 12.7 becomes 12.
            drawable.setRadius((int) radius);
        }
        // Runs after setRadius. SpinnerDrawable then sets the corner radii from its own edge size.
        drawable.setCornerType(cornerType);
        return drawable;
    }

    /**
     * Create the item background with corner type 2.
     *
     * @return item background
     */
    public static Drawable createStyle2Drawable() {
        return createDrawable(2);
    }
}
