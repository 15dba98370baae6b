// Stand-in for the vendor UI kit's seekbar drawable helper (not served): builds the thumb, tick
// marks and track for the seekbar through SeekbarDrawableFactory.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class SeekbarHelper {
    /** The colour at {@code alpha} of its own alpha. */
    public static int blendColor(int color, float alpha) {
        return SeekbarDrawableFactory.applyColorAlpha(color, alpha);
    }

    public static Drawable createProgressDrawable(Context context, int backgroundColor, int primaryColor,
                                                  int secondaryColor, int trackHeight, boolean backgroundCorner,
                                                  boolean useDisableAlpha) {
        LayerDrawable d = SeekbarDrawableFactory.createProgressDrawable(context, backgroundColor, primaryColor, secondaryColor);
        if (!backgroundCorner && d.getDrawable(0) instanceof GradientDrawable) {
            ((GradientDrawable) d.getDrawable(0)).setCornerRadius(0);
        }
        for (int i = 0; i < d.getNumberOfLayers(); i++) {
            d.setLayerHeight(i, trackHeight);
            d.setLayerGravity(i, android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.FILL_HORIZONTAL);
        }
        if (useDisableAlpha) {
            d.setAlpha(255);
        }
        return d;
    }

    public static StateListDrawable createThumbDrawable(Context context, int normalColor, int pressedColor, int selectedColor) {
        StateListDrawable d = SeekbarDrawableFactory.createThumbColorDrawable(context, pressedColor, normalColor,
                blendColor(normalColor, 0.3f));
        return d;
    }

    public static StateListDrawable createDefaultThumb(Context context, int color) {
        return SeekbarDrawableFactory.createThumbDrawable(context, color);
    }

    public static StateListDrawable createStateThumb(Drawable normal, Drawable pressed, Drawable selected) {
        return SeekbarDrawableFactory.createThumbFromDrawables(normal, pressed, selected);
    }

    public static Drawable createTickMark(int width, int height, int color, boolean stroke, float strokeWidth) {
        return SeekbarDrawableFactory.createTickMarkDrawable(width, height, color, stroke, strokeWidth);
    }

    public static LayerDrawable createProgressLayer(Context context, Drawable background, Drawable progress,
                                                    Drawable secondary, int trackHeight, boolean clip) {
        return SeekbarDrawableFactory.createLayerProgressDrawable(context, background, progress, secondary, trackHeight, clip);
    }

    public static String getSystemProperty(String key, String def) {
        return SeekbarDrawableFactory.getSystemProperty(key, def);
    }
}
