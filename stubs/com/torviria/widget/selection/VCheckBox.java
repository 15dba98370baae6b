// Stand-in for the vendor UI kit's check box (not served): a framework CheckBox whose box frame
// colour callers can set.
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class VCheckBox extends CheckBox {
    private int checkFrameColor;

    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colour of the box frame while unchecked; the checked box keeps the theme colour. */
    public void setCheckFrameColor(int color) {
        checkFrameColor = color;
        ColorStateList tint = getButtonTintList();
        int checkedColor = tint != null ? tint.getColorForState(new int[]{android.R.attr.state_checked}, color) : color;
        setButtonTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedColor, color}));
    }

    public int getCheckFrameColor() {
        return checkFrameColor;
    }
}
