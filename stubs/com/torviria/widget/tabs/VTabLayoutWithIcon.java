// Stand-in for the vendor UI kit's tab layout with icons (not served): the kit's tab layout.
package com.torviria.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;

public class VTabLayoutWithIcon extends VTabLayout {
    public VTabLayoutWithIcon(Context context) {
        super(context);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
