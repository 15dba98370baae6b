// Stand-in for the vendor UI kit's list section heading (not served): a small title with an
// optional widget at the end (a text or a custom view); android:title in a layout gives its word.
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VListHeading extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final FrameLayout widgetLayout;
    private View customWidget;
    private int widgetType = 1;

    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            setPaddingRelative(Math.round(24 * density), Math.round(12 * density), Math.round(24 * density),
                    Math.round(6 * density));
        }
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(Math.round(20 * density), Math.round(20 * density)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.GRAY);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        widgetLayout = new FrameLayout(context);
        addView(widgetLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.title});
        setTitle(a.getText(0));
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    /** Widget at the end: 1 none; any other type shows a text widget. */
    public void setWidgetType(int type) {
        widgetType = type;
        widgetLayout.removeAllViews();
        customWidget = null;
        if (type != 1) {
            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(Color.GRAY);
            customWidget = text;
            widgetLayout.addView(text);
        }
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setTextWidgetStr(CharSequence text) {
        if (!(customWidget instanceof TextView)) {
            setWidgetType(2);
        }
        ((TextView) customWidget).setText(text);
    }

    public View getCustomWidget() {
        return customWidget;
    }

    public void setCustomWidget(View view) {
        widgetLayout.removeAllViews();
        customWidget = view;
        if (view != null) {
            widgetLayout.addView(view);
        }
    }
}
