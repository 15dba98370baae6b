/*
 * Small UI helpers: dp-to-pixel conversion with a density cached on first use, an alpha-packing
 * helper for ARGB ints, and a one-shot background flash. The flash fades a view from a faint tint
 * to a theme colour over 600 ms and then clears it to transparent.
 */
package com.vivo.garrivik.local.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.widget.ListContent;

public class ColorAnimUtils {
    private static final String[] animatorScaleSettings = {"window_animation_scale", "transition_animation_scale", "animator_duration_scale"};
    /**
     * Filled on the first dpToPx call and reused for every later call, whatever Context is passed
     * then.
     */
    private static float cachedDensity = -1.0f;
    private static String defaultScaleValue = "0";
    private static final Interpolator interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private static int startColor = withAlpha(0.1f, -16776961);
    /**
     * Shared across calls; each animateBackgroundColor call overwrites it before building its
     * animator.
     */
    private static int endColor = -1;

    /**
     * Truncates toward zero: density 3.0 and 16.5 dp give 49.5, which is returned as 49.
     */
    public static int dpToPx(Context context, float dp) {
        if (cachedDensity < 0.0f) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * cachedDensity);
    }

    /**
     * Alpha is scaled to 0..255 and clamped, then placed in the top byte over the colour's low 24
     * bits. For example, 0.1 gives (int) 25.5 = 25, so the result's alpha byte is 25.
     */
    public static int withAlpha(float alpha, int color) {
        return (Math.min(255, Math.max(0, (int) (alpha * 255.0f))) << 24) + (color & 16777215);
    }

    public static void animateBackgroundColor(final View view, boolean inCard) {
        final Context context = CommonAppFeature.getInstance();
        // ListContent views run their own background animation instead of this animator.
        if (view instanceof ListContent) {
            ((ListContent) view).animateBackground();
            return;
        }
        if (CommonUtils.isOsVersionAtLeast15()) {
            if (inCard) {
                endColor = context.getColor(R.color.torviria_card_background_color);
            } else {
                endColor = context.getColor(R.color.torviria_theme_background_color_white_rom15_0);
            }
        } else {
            endColor = context.getColor(R.color.torviria_theme_background_color_white);
        }
        ValueAnimator animator = ValueAnimator.ofArgb(startColor, endColor);
        animator.setDuration(600L);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator endedAnimator) {
                // When the flash ends, the background is reset to transparent rather than left at
                // endColor.
                view.setBackgroundColor(context.getColor(R.color.transparent));
            }
        });
        animator.start();
    }
}
