package com.vivo.garrivik.local.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.button.VButton;

/**
 * The "next" / "done" button of the guide screens. A disabled button is drawn at reduced opacity
 * so it reads as not yet available.
 */
public class CustomVButton extends VButton {
    private static final float DISABLED_ALPHA = 0.3f;

    public CustomVButton(Context context) {
        this(context, null);
    }

    public CustomVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : DISABLED_ALPHA);
    }
}
