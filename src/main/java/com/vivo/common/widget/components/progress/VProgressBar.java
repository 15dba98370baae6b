package com.vivo.common.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to the torviria VProgressBar; both constructors pass straight through.
 */
@Deprecated
public class VProgressBar extends com.torviria.widget.components.progress.VProgressBar {

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
