package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to the torviria VDivider; the two-argument form passes defStyleAttr 0.
 */
@Deprecated
public class VDivider extends com.torviria.widget.components.divider.VDivider {
    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
