/*
 * Resolves a color resource with a fallback value and hands out the fixed dimension resource IDs
 * that the banner tip views read for heights, icon sizes, margins, padding and title size.
 */
package com.torviria.widget.bannertip;

import android.content.Context;

public class BannerTipResUtils {

    /**
     * Returns defaultValue when context is null, when the ID is 0 or 1, or when the lookup throws,
     * since the exception is swallowed; otherwise returns the resolved color.
     */
    public static int resolveColor(Context context, int resourceIdValue, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        int value = defaultValue;
        if (resourceIdValue != 0 && resourceIdValue != 1) {
            try {
                value = context.getResources().getColor(resourceIdValue);
            } catch (Exception exception) {
            }
        }
        return value;
    }

    public static int minimumHeightResId() {
        return R.dimen.torviria_vbannertip_minimum_height_rom14_0;
    }

    public static int closeIconSizeResId() {
        return R.dimen.torviria_vbannertip_close_icon_size_rom14_0;
    }

    public static int iconSizeResId() {
        return R.dimen.torviria_vbannertip_icon_size_rom14_0;
    }

    public static int startEndMarginResId() {
        return R.dimen.torviria_vbannertip_start_end_margin_rom14_0;
    }

    /**
     * Points at the same dimension as startEndMarginResId, so both margins share one value.
     */
    public static int endMarginResId() {
        return R.dimen.torviria_vbannertip_start_end_margin_rom14_0;
    }

    public static int iconTitleMarginResId() {
        return R.dimen.torviria_vbannertip_icon_title_margin_rom14_0;
    }

    public static int middleMarginResId() {
        return R.dimen.torviria_vbannertip_middle_margin_rom14_0;
    }

    public static int multiLinePaddingResId() {
        return R.dimen.torviria_vbannertip_multiLine_padding_rom14_0;
    }

    public static int titleSizeResId() {
        return R.dimen.torviria_vbannertip_title_size_rom14_0;
    }
}
