// Stand-in for the vendor framework's title bar (not served): a RelativeLayout with a left button,
// a centred title, a right button and a bottom divider.
package com.vivo.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BbkTitleView extends RelativeLayout {
    /** Icon id asking initLeftButton for the standard back arrow. */
    public static final int TITLE_BTN_BACK = 1;
    public static final int TITLE_BTN_NORMAL = 0;

    private final Button mLeftButton;
    private final Button mRightButton;
    private final TextView mCenterView;
    private final TextView mRightIconFirst;
    private final View mDivider;

    public BbkTitleView(Context context) {
        this(context, null);
    }

    public BbkTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbkTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(56 * density));
        mLeftButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        mLeftButton.setId(View.generateViewId());
        mLeftButton.setVisibility(GONE);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_START);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftButton, leftLp);

        mRightButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        mRightButton.setId(View.generateViewId());
        mRightButton.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_END);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightButton, rightLp);

        mRightIconFirst = new TextView(context);
        mRightIconFirst.setVisibility(GONE);
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLp.addRule(START_OF, mRightButton.getId());
        iconLp.addRule(CENTER_VERTICAL);
        addView(mRightIconFirst, iconLp);

        mCenterView = new TextView(context);
        mCenterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterView.setTextColor(Color.BLACK);
        mCenterView.setGravity(Gravity.CENTER);
        mCenterView.setSingleLine(true);
        mCenterView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLp.addRule(CENTER_IN_PARENT);
        addView(mCenterView, centerLp);

        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.argb(0x1F, 0, 0, 0));
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density / 2)));
        dividerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, dividerLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bar as high as its minimum height: its centred and bottom-aligned children would
        // otherwise stretch a wrap_content RelativeLayout over all the height offered.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public void setCenterText(CharSequence text) {
        mCenterView.setText(text);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    private void initButton(Button button, CharSequence text, int icon, OnClickListener listener) {
        button.setText(text);
        if (icon == TITLE_BTN_BACK) {
            button.setText(TextUtils.isEmpty(text) ? "\u2190" : text);
        } else if (icon > TITLE_BTN_BACK) {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        }
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void initLeftButton(CharSequence text, int icon, OnClickListener listener) {
        initButton(mLeftButton, text, icon, listener);
    }

    public void initRightButton(CharSequence text, int icon, OnClickListener listener) {
        initButton(mRightButton, text, icon, listener);
    }

    public void setLeftButtonText(CharSequence text) {
        mLeftButton.setText(text);
        mLeftButton.setVisibility(VISIBLE);
    }

    public void setRightButtonText(CharSequence text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        mCenterView.setOnClickListener(listener);
    }
}
