// Stand-in for the vendor UI kit's check box (not served): a framework CheckBox whose box frame
// colour callers can set.
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class VCheckBox extends CheckBox {
    private int checkFrameColor;
    private int checkBoxType;
    private final android.graphics.Paint partPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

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

    /** 0: a plain check box; 1: "partly selected" (a dash in the unchecked box). */
    public void changeCheckBoxType(int type) {
        checkBoxType = type;
        invalidate();
    }

    public int getCheckBoxType() {
        return checkBoxType;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        android.graphics.drawable.Drawable box = getButtonDrawable();
        if (checkBoxType == 1 && !isChecked() && box != null) {
            android.graphics.Rect r = box.getBounds();
            float density = getResources().getDisplayMetrics().density;
            partPaint.setStrokeWidth(2 * density);
            partPaint.setColor(getCurrentTextColor());
            float y = r.exactCenterY();
            canvas.drawLine(r.left + r.width() * 0.3f, y, r.right - r.width() * 0.3f, y, partPaint);
        }
    }

    public int getCheckFrameColor() {
        return checkFrameColor;
    }
}
