// Stand-in for the vendor UI kit's app bar scroll switch (not served): the second-scroll title
// expansion is a vendor ROM 16 feature.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;

public class AppBarScrollConfig {
    public static boolean isScrollTwiceExpandedTitleEnabled(Context context, float romVersion) {
        return romVersion >= 16.0f;
    }
}
