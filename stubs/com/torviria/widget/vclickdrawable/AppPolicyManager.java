// Stand-in for the vendor UI kit's click drawable host (not served): a drawable that fills itself
// with its click colour at the alpha its click effect animates while it is pressed.
package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class AppPolicyManager extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ClickDrawableBase effect;
    private int clickAlpha = 0x1A;
    private int radius;
    private boolean pressed;

    protected AppPolicyManager(int clickColor) {
        paint.setColor(clickColor);
        clickAlpha = Color.alpha(clickColor) == 255 ? 0x1A : Color.alpha(clickColor);
    }

    /** Alpha the pressed fill reaches. */
    public int getClickAlpha() {
        return clickAlpha;
    }

    public void setClickAlpha(int alpha) {
        clickAlpha = alpha;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowPressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                nowPressed = true;
                break;
            }
        }
        if (nowPressed == pressed || effect == null) {
            return false;
        }
        pressed = nowPressed;
        if (pressed) {
            effect.pressDown();
        } else {
            effect.releaseUp();
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (effect == null) {
            return;
        }
        if (radius > 0) {
            effect.drawRoundCorners(canvas, paint, radius, true, true, true, true);
        } else {
            effect.drawBackground(canvas, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        clickAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
