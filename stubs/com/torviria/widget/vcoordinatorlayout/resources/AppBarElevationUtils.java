// Stand-in for the vendor UI kit's app bar elevation helper (not served): sets the bar's
// elevation and its outline.
package com.torviria.widget.vcoordinatorlayout.resources;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class AppBarElevationUtils {
    public static void setStateListElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setBoundsOutlineProvider(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    /** The bar keeps the elevation it was given; no state animator replaces it. */
    public static void applyStateListAnimator(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        view.setStateListAnimator(null);
    }
}
