// Stand-in for the vendor UI kit's button style policy (not served): names the colour, size,
// weight and text resources the button helper draws with.
package policy;

import com.torviria.widget.button.R;

public class AppPolicyManager {
    public static int getMainColorRes() {
        return R.color.torviria_vbutton_main_color;
    }

    public static int getLightFillColorRes() {
        return R.color.torviria_button_fill_alpha_blue_color_rom13_0;
    }

    public static int getPadFillColorRes() {
        return R.color.torviria_vbutton_pad_fill_color;
    }

    public static int getFillTypeColorRes() {
        return R.color.torviria_button_fill_alpha_blue_text_color_rom13_0;
    }

    public static int getNeutralFillColorRes() {
        return R.color.torviria_vbutton_neutral_fill_color;
    }

    public static int getSecondaryFillColorRes() {
        return R.color.torviria_vbutton_secondary_fill_color;
    }

    public static int getTertiaryFillColorRes() {
        return R.color.torviria_vbutton_tertiary_fill_color;
    }

    public static int getTextColorRes() {
        return R.color.torviria_vbutton_text_color;
    }

    public static int getSecondaryTextColorRes() {
        return R.color.torviria_vbutton_secondary_text_color;
    }

    public static int getTertiaryTextColorRes() {
        return R.color.torviria_vbutton_tertiary_text_color;
    }

    public static int getSubTextColorRes() {
        return R.color.torviria_vbutton_sub_text_color;
    }

    public static int getSubTextModeTextColorRes() {
        return R.color.torviria_vbutton_sub_text_mode_text_color;
    }

    public static int getMinTextSizeRes() {
        return R.dimen.torviria_vbutton_min_text_size;
    }

    public static int getRowMinTextSizeRes() {
        return R.dimen.torviria_vbutton_row_min_text_size;
    }

    public static int getLargeButtonMinTextSizeRes() {
        return R.dimen.torviria_vbutton_large_min_text_size;
    }

    public static int getLargeButtonRowMinTextSizeRes() {
        return R.dimen.torviria_vbutton_large_row_min_text_size;
    }

    public static int getSubTextMaxSizeRes() {
        return R.dimen.torviria_vbutton_sub_text_max_size;
    }

    public static int getSubTextMinSizeRes() {
        return R.dimen.torviria_vbutton_sub_text_min_size;
    }

    public static int getProgressSubTextPaddingRes() {
        return R.dimen.torviria_vbutton_progress_sub_text_padding;
    }

    public static int getMinHeightRes(boolean isPad, int drawType) {
        return isPad ? R.dimen.torviria_vbutton_min_height_pad : R.dimen.torviria_vbutton_min_height;
    }

    public static int getFontWeightRes() {
        return R.integer.torviria_vbutton_font_weight;
    }

    public static int getSubFontWeightRes() {
        return R.integer.torviria_vbutton_sub_font_weight;
    }

    public static int getSelectedAnnouncementRes() {
        return R.string.torviria_accessibility_selection_select_state;
    }

    public static int getUnselectedAnnouncementRes() {
        return R.string.torviria_accessibility_selection_unselect_state;
    }
}
