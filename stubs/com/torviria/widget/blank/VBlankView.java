// Stand-in for the vendor UI kit's empty-state view (not served): a centred picture, a message and
// up to two buttons, set up through the h_2 builder and shown with z(); android:text in a layout
// gives its message.
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VSvgColorUtils;

import java.util.Map;

public class VBlankView extends LinearLayout {
    final ImageView iconView;
    final TextView textView;
    final LinearLayout buttonLayout;

    /** Builder of the view's content: b() starts, the setters fill it in, a() applies it. */
    public static class h_2 {
        private final VBlankView view;
        private int iconRes;
        private Map<String, Integer> iconTint;
        private CharSequence text;
        private CharSequence firstButton;
        private CharSequence secondButton;
        private OnClickListener firstListener;
        private OnClickListener secondListener;

        public h_2(VBlankView view) {
            this.view = view;
        }

        /** Starts a new content. */
        public h_2 b() {
            iconRes = 0;
            iconTint = null;
            text = null;
            firstButton = null;
            secondButton = null;
            firstListener = null;
            secondListener = null;
            return this;
        }

        /** Picture. */
        public h_2 q(int drawableRes) {
            iconRes = drawableRes;
            return this;
        }

        /** Colours for the picture. */
        public h_2 u(Map<String, Integer> tint) {
            iconTint = tint;
            return this;
        }

        /** Message. */
        public h_2 v(CharSequence message) {
            text = message;
            return this;
        }

        /** One button. */
        public h_2 k(CharSequence button, OnClickListener listener) {
            firstButton = button;
            firstListener = listener;
            secondButton = null;
            secondListener = null;
            return this;
        }

        /** Two buttons. */
        public h_2 o(CharSequence first, CharSequence second, OnClickListener firstListener,
                     OnClickListener secondListener) {
            this.firstButton = first;
            this.secondButton = second;
            this.firstListener = firstListener;
            this.secondListener = secondListener;
            return this;
        }

        /** Applies the content to the view. */
        public h_2 a() {
            if (iconRes != 0) {
                view.iconView.setImageDrawable(VSvgColorUtils.getVectorDrawableAfterFillColor(
                        view.getContext().getDrawable(iconRes), iconTint));
                view.iconView.setVisibility(VISIBLE);
            } else {
                view.iconView.setVisibility(GONE);
            }
            view.textView.setText(text);
            view.buttonLayout.removeAllViews();
            view.addButton(firstButton, firstListener);
            view.addButton(secondButton, secondListener);
            return this;
        }
    }

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = Math.round(12 * getResources().getDisplayMetrics().density);
        addView(textView, textLp);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        addView(buttonLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void addButton(CharSequence text, OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(listener);
        buttonLayout.addView(button);
    }

    /** Shows the view with a short fade-in. */
    public void z() {
        setVisibility(View.VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(250).start();
    }
}
