// Stand-in for the vendor UI kit's plain button base (not served): a framework Button.
package com.torviria.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class VBaseButton extends Button {
    public VBaseButton(Context context) {
        super(context);
    }

    public VBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /** Sets the text colour (the kit distinguishes colours it applied itself from the caller's). */
    public void applyTextColor(int color, boolean fromUser) {
        setTextColor(color);
    }

    public void applyTextColorList(android.content.res.ColorStateList colors, boolean fromUser) {
        setTextColor(colors);
    }
}
