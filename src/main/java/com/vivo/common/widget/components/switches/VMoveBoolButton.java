package com.vivo.common.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to the torviria VMoveBoolButton; the two-argument form passes defStyleAttr 0.
 */
@Deprecated
public class VMoveBoolButton extends com.torviria.widget.components.switches.VMoveBoolButton {

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
