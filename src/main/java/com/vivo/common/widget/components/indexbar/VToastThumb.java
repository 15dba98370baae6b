package com.vivo.common.widget.components.indexbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Offers only the two-argument constructor of the torviria VToastThumb.
 */
@Deprecated
public class VToastThumb extends com.torviria.widget.components.indexbar.VToastThumb {

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
