// Stand-in for the vendor UI kit's privacy view measures (not served): reads the privacy view's
// margins and sizes from its dimension resources.
package com.torviria.widget.privacycompliance;

import android.content.Context;

import com.vivo.privacycompliance.R;

import responsive.GridConfig;

public class PrivacyLayoutDimens {
    private static int px(Context context, int res) {
        return context.getResources().getDimensionPixelSize(res);
    }

    public static int getOperationTopMargin(Context context) {
        return px(context, R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
    }

    public static int getAppNameTopMargin(Context context) {
        return px(context, R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
    }

    public static int getScrollBottomMargin(Context context) {
        return px(context, R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
    }

    public static int getButtonBottomMargin(Context context) {
        return px(context, R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
    }

    public static int getButtonMinHeight(Context context, boolean pad) {
        return pad ? px(context, R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5)
                : Math.round(44 * context.getResources().getDisplayMetrics().density);
    }

    public static int getNegativeButtonRightMargin(Context context) {
        return px(context, R.dimen.origin_privacy_view_button_space_pad_rom13_5);
    }

    public static int getAppNameTextSizeRes(Context context) {
        return R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5;
    }

    /** Bottom margin of the buttons for the window's grid state (pads use their own). */
    public static int getInitialBottomMargin(Context context, GridConfig config) {
        if (config != null && config.device == 2) {
            boolean landscape = context.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            return px(context, landscape ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape
                    : R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait);
        }
        return getButtonBottomMargin(context);
    }
}
