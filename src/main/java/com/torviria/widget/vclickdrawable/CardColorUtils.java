/*
 * Chooses a card background colour from two grays. getWindowBgDrawableGray reads the system
 * setting theme_gray_value, which picks one of three bands: 190–255, 140–189, or anything else,
 * including an unset -1. The gray of the title colour then picks the light or dark entry of that
 * band. getCardColor reads the setting on every call and logs its inputs when debug logging is on.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

public class CardColorUtils {
    /**
     * These band and threshold values are public and not final, so reassigning one changes every
     * later getCardColor result.
     */
    public static int GRAY_MAX = 0xff;
    public static int GRAY_LIGHT_THRESHOLD = 215;
    public static int GRAY_190 = 190;
    public static int GRAY_140 = 140;

    public static int getCardColor(Context context, int titleColor) {
        int windowDrawableGray = getWindowBgDrawableGray(context);
        // The gray is cast to int, dropping any fraction. A title gray above 215 takes the light
        // variant: for example, title gray 230 with window gray 200 gives the light colour of the
        // 190–255 band.
        int gray = (int) VColorUtils.getColorGray(titleColor);
        int cardColor = 0;
        if (windowDrawableGray >= GRAY_190 && windowDrawableGray <= GRAY_MAX) {
            if (gray > GRAY_LIGHT_THRESHOLD) {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
            }
        } else if (windowDrawableGray >= GRAY_140 && windowDrawableGray < GRAY_190) {
            if (gray > GRAY_LIGHT_THRESHOLD) {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
            }
        } else {
            // This branch is reached for -1 from a missing setting or a failed read, and for any
            // value below 140 or above 255.
            if(gray > GRAY_LIGHT_THRESHOLD) {
                cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
            } else {
                cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
            }
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowDrawableGray + " titleColorGray:" + gray + " cardColor:" + Integer.toHexString(cardColor));
        }

        return cardColor;
    }

    public static int getWindowBgDrawableGray(Context context) {
        int grayValue = -1;
        try {
            // A missing setting yields -1. An exception also leaves -1, which sends getCardColor
            // into the default band.
            grayValue = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
            }
        }
        return grayValue;
    }
}
