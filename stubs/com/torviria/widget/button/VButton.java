// Stand-in for the vendor UI kit's button (not served): a horizontal LinearLayout whose icon,
// title, sub-text, colours, fillet, stroke and press animation are run by the kit's own
// AbsButtonHelper (in the tree); the button draws its background through the helper.
package com.torviria.widget.button;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VButton extends LinearLayout {
    protected final AbsButtonHelper helper = new Helper();

    private class Helper extends AbsButtonHelper {
        @Override
        protected void updateAnimatedValues(ValueAnimator animation) {
            Object alpha = animation.getAnimatedValue("alpha");
            if (alpha instanceof Float) {
                VButton.this.setAlpha((Float) alpha);
            }
        }

        @Override
        protected float getBaseAlpha() {
            return VButton.this.isEnabled() ? enabledAlpha : VButton.this.getAlpha();
        }

        @Override
        protected void applyDefaultViewColor() {
            setFillColor(defaultFillColor);
            VButton.this.invalidate();
        }
    }

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        helper.bindView(this);
        helper.initAttrs(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        helper.drawBackground(canvas, getWidth(), getHeight(), false);
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    helper.startPressAnimation();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    helper.startReleaseAnimation();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        helper.setEnabledState(enabled);
    }

    public TextView getButtonTextView() {
        return helper.getTextView();
    }

    public CharSequence getText() {
        TextView textView = helper.getTextView();
        return textView == null ? null : textView.getText();
    }

    public void setText(CharSequence text) {
        helper.setText(text);
    }

    public void setText(int resId) {
        helper.setText(getResources().getText(resId));
    }

    public void setTextColor(int color) {
        helper.setTextColor(color);
    }

    public void setTextColor(ColorStateList colors) {
        helper.setTextColorStateList(colors);
    }

    public int getCurrentTextColor() {
        return helper.getCurrentTextColor();
    }

    public void setFillColor(int color) {
        helper.setFillColor(color);
        invalidate();
    }

    public int getFillColor() {
        return helper.getFillColor();
    }

    public void setStrokeColor(int color) {
        helper.strokeColor = color;
        invalidate();
    }

    public int getStrokeColor() {
        return helper.getStrokeColor();
    }

    public void setStrokeWidth(int width) {
        helper.setStrokeWidth(width);
        invalidate();
    }

    public void setFollowColor(boolean follow) {
        helper.setFollowColor(follow);
    }

    public void setFollowFillet(boolean follow) {
        helper.setFollowFillet(follow);
    }

    public void setFillet(int fillet) {
        helper.setFillet(fillet);
    }

    public void setFontWeight(int weight) {
        helper.setFontWeight(weight);
    }

    public void setMaxLines(int maxLines) {
        helper.setMaxLines(maxLines);
    }

    public void setIcon(Drawable drawable) {
        helper.setIconDrawable(drawable);
    }

    public void setDrawType(int type) {
        helper.setDrawType(type);
        invalidate();
    }

    public void setEnableAnim(boolean enable) {
        helper.setEnableAnim(enable);
    }
    /** Text size of the title in {@code unit}. */
    public void n(int unit, float size) {
        TextView textView = helper.getTextView();
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    /** Applies the colours set so far. */
    public void q() {
        helper.setEnabledState(isEnabled());
    }

    public void setMinHeight(int minHeight) {
        helper.setMinHeight(minHeight);
        setMinimumHeight(minHeight);
    }

    public void setAnimType(int type) {
        helper.setAnimType(type);
    }
}
