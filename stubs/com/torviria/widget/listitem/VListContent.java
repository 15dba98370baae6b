// Stand-in for the vendor UI kit's list row (not served): a horizontal row with an icon, a title
// over a subtitle, a summary text and a widget at the end (type 1 none, 2 arrow, 3 switch, 4 text);
// android:title and android:summary in a layout give its words.
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public class VListContent extends LinearLayout {
    public static final int WIDGET_NONE = 1;
    public static final int WIDGET_ARROW = 2;
    public static final int WIDGET_SWITCH = 3;
    public static final int WIDGET_TEXT = 4;

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView summaryView;
    private final FrameLayout widgetLayout;
    private final Paint dividerPaint = new Paint();
    private View customWidget;
    private VLoadingMoveBoolButton switchView;
    private int widgetType = WIDGET_NONE;
    private boolean dividerShown;

    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        if (getPaddingStart() == 0 && getPaddingEnd() == 0) {
            setPaddingRelative(dp(24), dp(8), dp(24), dp(8));
        }
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        LayoutParams iconLp = new LayoutParams(dp(32), dp(32));
        iconLp.setMarginEnd(dp(12));
        addView(iconView, iconLp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        texts.addView(titleView);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitleView.setTextColor(Color.GRAY);
        subtitleView.setVisibility(GONE);
        texts.addView(subtitleView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        summaryView.setTextColor(Color.GRAY);
        summaryView.setVisibility(GONE);
        LayoutParams summaryLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        summaryLp.setMarginStart(dp(8));
        addView(summaryView, summaryLp);

        widgetLayout = new FrameLayout(context);
        LayoutParams widgetLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        widgetLp.setMarginStart(dp(8));
        addView(widgetLayout, widgetLp);

        dividerPaint.setColor(Color.argb(0x1F, 0, 0, 0));
        setWillNotDraw(false);
        // A row may carry its words in the layout: android:title and android:summary.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.title, android.R.attr.summary});
        setTitle(a.getText(0));
        setSummary(a.getText(1));
        a.recycle();
    }

    protected int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setWidgetType(int type) {
        widgetType = type;
        widgetLayout.removeAllViews();
        customWidget = null;
        switch (type) {
            case WIDGET_ARROW:
                ImageView arrow = new ImageView(getContext());
                arrow.setImageResource(android.R.drawable.ic_media_play);
                arrow.setColorFilter(Color.GRAY);
                customWidget = arrow;
                widgetLayout.addView(arrow, new FrameLayout.LayoutParams(dp(12), dp(12), Gravity.CENTER));
                break;
            case WIDGET_SWITCH:
                if (switchView == null) {
                    switchView = new VLoadingMoveBoolButton(getContext());
                }
                customWidget = switchView;
                widgetLayout.addView(switchView);
                break;
            case WIDGET_NONE:
                break;
            default:
                TextView text = new TextView(getContext());
                text.setTextColor(Color.GRAY);
                customWidget = text;
                widgetLayout.addView(text);
                break;
        }
    }

    public int getWidgetType() {
        return widgetType;
    }

    /** The widget of the row (the switch, arrow or text), or null for none. */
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

    public View getSwitchView() {
        return switchView;
    }

    public void setSelectable(boolean selectable) {
        setClickable(selectable);
        setFocusable(selectable);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        setIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public void setIconSize(int size) {
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        iconView.setLayoutParams(lp);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void showDivider(boolean show) {
        dividerShown = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerShown) {
            float y = getHeight() - 1;
            canvas.drawLine(getPaddingStart(), y, getWidth() - getPaddingEnd(), y, dividerPaint);
        }
    }
    public void setCustomWidgetView(View view) {
        setCustomWidget(view);
    }

    /** Shows or hides the row's bottom divider. */
    public void q0(boolean show) {
        showDivider(show);
    }

    /** Gives the row the kit's card look: a rounded light background. */
    public void m0() {
        android.graphics.drawable.GradientDrawable card = new android.graphics.drawable.GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(com.torviria.core.utils.VThemeIconUtils.getFilletByStyle(getContext(), 100, true));
        setBackground(card);
    }
}
