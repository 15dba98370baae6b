package com.vivo.common.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to the torviria VThumbSelector; the two-argument form passes defStyleAttr 0.
 */
@Deprecated
public class VThumbSelector extends com.torviria.widget.components.indexbar.VThumbSelector {

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
