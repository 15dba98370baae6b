// Stand-in for the vendor UI kit's toolbar measures (not served).
package com.torviria.widget.toolbar;

public class VToolbarUtils {
    /** Background resource of the window behind a search result list under this toolbar. */
    public static int romMergeBgDrawableResId(VToolbar toolbar) {
        return android.R.color.white;
    }

    /** The toolbar's title start and end margins in px. */
    public static int[] getTitleMarginDimenPx(VToolbar toolbar) {
        if (toolbar == null) {
            return new int[]{0, 0};
        }
        return new int[]{toolbar.getTitleMarginStart(), toolbar.getTitleMarginEnd()};
    }
}
