/*
 * Picks the layout resource for a tips popup: the default text layout when dynamic style is
 * enabled, otherwise the no-scroll variant.
 */
package ui;

import android.content.Context;

import com.torviria.widget.tipspopupwindow.R;

public class TipsLayoutResolver {
    public static int getDefaultLayoutRes(Context context) {
        return R.layout.torviria_tipspopupwindow_text_rom14_0;
    }
    public static int getLayoutRes(Context context, boolean isDynamicStyleEnabled) {
        int layoutRes;
        if (isDynamicStyleEnabled) {
            layoutRes = getDefaultLayoutRes(context);
        } else {
            layoutRes = R.layout.torviria_tipspopupwindow_text_no_scroll_rom14_0;
        }
        return layoutRes;
    }
}
