// Stand-in for the vendor UI kit's seekbar drawables (not served): builds the thumb (a round knob
// per state), the tick marks and the rounded track with its progress layers.
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.torviria.core.utils.VSystemPropertiesUtils;

public class SeekbarDrawableFactory {
    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static GradientDrawable knob(Context context, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        int size = dp(context, 20);
        d.setSize(size, size);
        d.setStroke(dp(context, 2), Color.WHITE);
        return d;
    }

    public static StateListDrawable createThumbFromDrawables(Drawable normal, Drawable pressed, Drawable selected) {
        if (normal == null) {
            return null;
        }
        StateListDrawable d = new StateListDrawable();
        if (pressed != null) {
            d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            d.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        d.addState(new int[]{}, normal);
        return d;
    }

    public static StateListDrawable createThumbDrawable(Context context, int color) {
        return createThumbColorDrawable(context, color, color, applyColorAlpha(color, 0.3f));
    }

    public static StateListDrawable createThumbColorDrawable(Context context, int pressedColor, int normalColor,
                                                             int disabledColor) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{-android.R.attr.state_enabled}, knob(context, disabledColor));
        d.addState(new int[]{android.R.attr.state_pressed}, knob(context, pressedColor));
        d.addState(new int[]{}, knob(context, normalColor));
        return d;
    }

    public static Drawable createTickMarkDrawable(int width, int height, int color, boolean stroke, float strokeWidth) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setSize(width, height);
        if (stroke) {
            d.setStroke(Math.round(strokeWidth), color);
        } else {
            d.setColor(color);
        }
        return d;
    }

    private static GradientDrawable track(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /** Track of {@code backgroundColor} with a progress of {@code progressColor}; 0 leaves a layer out. */
    public static LayerDrawable createProgressDrawable(Context context, int backgroundColor, int progressColor,
                                                       int secondaryColor) {
        float radius = dp(context, 2);
        return layers(track(backgroundColor, radius),
                secondaryColor == 0 ? null : track(secondaryColor, radius),
                progressColor == 0 ? null : track(progressColor, radius));
    }

    public static LayerDrawable createLayerProgressDrawable(Context context, Drawable background, Drawable progress,
                                                            Drawable secondary, int minHeight, boolean clip) {
        if (background == null || progress == null) {
            return null;
        }
        LayerDrawable d = layers(background, secondary, progress);
        for (int i = 0; i < d.getNumberOfLayers(); i++) {
            d.setLayerHeight(i, minHeight);
            d.setLayerGravity(i, Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
        }
        return d;
    }

    static LayerDrawable layers(Drawable background, Drawable secondary, Drawable progress) {
        Drawable[] list = {background,
                secondary == null ? new GradientDrawable() : new ClipDrawable(secondary, Gravity.START, ClipDrawable.HORIZONTAL),
                progress == null ? new GradientDrawable() : new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)};
        LayerDrawable d = new LayerDrawable(list);
        d.setId(0, android.R.id.background);
        d.setId(1, android.R.id.secondaryProgress);
        d.setId(2, android.R.id.progress);
        return d;
    }

    public static int applyColorAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }

    public static String getSystemProperty(String key, String def) {
        return VSystemPropertiesUtils.get(key, def);
    }
}
