// Stand-in for the vendor UI kit's card click background (obfuscated name, not served): a rounded
// card fill (colour by state) with the kit's click fade over it while pressed.
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class c_2 extends AppPolicyManager {
    private final Context context;
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorStateList baseColors;
    private int cornerRadius;
    private int style;
    private final boolean followSystem;

    /** {@code type} is the kit's click type; {@code followSystem} follows the system fillet. */
    public c_2(Context context, int type, boolean followSystem) {
        super(Color.BLACK);
        this.context = context;
        this.followSystem = followSystem;
        this.style = type;
        effect = new ClickOpacityDrawable(this, followSystem);
    }

    /** Card style. */
    public void V(int style) {
        this.style = style;
        invalidateSelf();
    }

    /** Corner radius in px. */
    public void Q(int radius) {
        this.cornerRadius = radius;
        setRadius(radius);
    }

    /** Card fill colours by state. */
    public void O(ColorStateList colors) {
        this.baseColors = colors;
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        if (baseColors != null && baseColors.isStateful()) {
            invalidateSelf();
            return true;
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (baseColors != null) {
            basePaint.setColor(baseColors.getColorForState(getState(), baseColors.getDefaultColor()));
            rect.set(getBounds());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, basePaint);
        }
        super.draw(canvas);
    }
}
