package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

/**
 * Check box drawables of a theme style, for systems whose check box does not draw itself.
 */
public final class DrawableStyleUtils {
    private DrawableStyleUtils() {
    }

    /**
     * The style's multiple-choice indicator. It is a state list that follows the box's checked
     * state, so it serves both the checked (5) and the unchecked (6) type.
     */
    public static Drawable getCheckBoxDrawable(Context context, int styleRes, int type) {
        Context themed = new ContextThemeWrapper(context, styleRes);
        TypedArray a = themed.obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorMultiple});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
}
