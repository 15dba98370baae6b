// Stand-in for the account SDK's title bar (the SDK is not served): a working bar built in code,
// with a back button and text on the left, the title in the middle, a right button and a bottom
// line.
package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderView extends FrameLayout {
    private final ImageButton mLeftButton;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final Button mRightButton;
    private final View mLine;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = dp(48);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton = new ImageButton(context);
        mLeftButton.setBackground(null);
        left.addView(mLeftButton, new LinearLayout.LayoutParams(size, size));
        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLeftText.setVisibility(GONE);
        left.addView(mLeftText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRightButton = new Button(context);
        mRightButton.setBackground(null);
        mRightButton.setVisibility(GONE);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));

        mLine = new View(context);
        addView(mLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * 0 leaves the title as it is.
     */
    public void setTitle(int res) {
        if (res != 0) {
            mTitle.setText(res);
        }
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTitleAlpha(int alpha) {
        mTitle.setAlpha(alpha / 255f);
    }

    public void setLeftButtonBackground(int res) {
        mLeftButton.setBackgroundResource(res);
    }

    public void setLeftButtonWidthHeight(int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLeftButton.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mLeftButton.setLayoutParams(lp);
    }

    public void setLeftButtonText(int res) {
        setLeftText(res);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftText(int res) {
        if (res != 0) {
            mLeftText.setText(res);
            mLeftText.setVisibility(VISIBLE);
        }
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
        mLeftText.setVisibility(VISIBLE);
    }

    /**
     * Takes a color resource id, as its callers pass.
     */
    public void setLeftTextColor(int colorRes) {
        mLeftText.setTextColor(getContext().getColor(colorRes));
    }

    /**
     * 0 leaves the right button hidden.
     */
    public void setRightButtonText(int res) {
        if (res != 0) {
            mRightButton.setText(res);
            mRightButton.setVisibility(VISIBLE);
        }
    }

    public void setRightButtonTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    public void setRightButtonBackground(int res) {
        mRightButton.setBackgroundResource(res);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonWidthHeight(int width, int height) {
        LayoutParams lp = (LayoutParams) mRightButton.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mRightButton.setLayoutParams(lp);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setLineColor(int color) {
        mLine.setBackgroundColor(color);
        mLine.setVisibility(VISIBLE);
    }

    public void setLineBackgroundAlpha(int alpha) {
        mLine.setAlpha(alpha / 255f);
    }

    public void hideLine() {
        mLine.setVisibility(GONE);
    }
}
