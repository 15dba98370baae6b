/*
 * Measures and lays out a single-row banner: an optional full-size clickable view behind
 * everything, an icon at the start edge, the title beside it, and an arrow, close button or custom
 * widget at the end edge. Each child is centered vertically and mirrored for right-to-left
 * layouts. The constructor reads dimension resources and styled attributes, then hands the
 * attributes to GridManager, which also serves this view's grid rule. onMeasure measures the
 * visible children, caps the title to the width the other children leave, and raises the minimum
 * height to fit the tallest child with its padding; onLayout then places the children, title last.
 */
package com.torviria.widget.bannertip;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;

import app.grid.GridManager;

import gridrule.GridConfig;

import com.torviria.widget.bannertip.GridRuleHost;

/**
 * bannerTip视图
 */
public class VBannerTipView extends VBannerTipBase implements GridRuleHost {
    /**
     * Added above and below the title when it wraps or contains a line break.
     */
    private int multiLinePadding;//多行padding

    /**
     * A fixed 14 dp gap above and below the icon and the custom widget when sizing the height; the
     * 16 dp fieldPadding plays that role for the close view.
     */
    private int verticalMargin;
    private int fieldPadding;
    /**
     * Starting value for the height computed in updateMinimumHeight.
     */
    private int minimumHeight;
    /**
     * Gap kept between the title and the end widgets when limiting the title width.
     */
    private int middleMargin;

    public VBannerTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBannerTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        multiLinePadding = this.context.getResources().getDimensionPixelOffset(BannerTipResUtils.multiLinePaddingResId());
        verticalMargin = VPixelUtils.dp2Px(14.0F);
        fieldPadding = VPixelUtils.dp2Px(16.0F);
        minimumHeight = this.context.getResources().getDimensionPixelOffset(BannerTipResUtils.minimumHeightResId());
        middleMargin = this.context.getResources().getDimensionPixelOffset(BannerTipResUtils.middleMarginResId());

        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.VBannerTipView, defStyleAttr, defStyleRes);
        if (a.hasValue(R.styleable.VBannerTipView_bannertip_icon)) {
            final int resId = a.getResourceId(R.styleable.VBannerTipView_bannertip_icon, 0);
            Drawable d = VResUtils.getDrawable(this.context, resId);
            setIcon(d);
        }
        if (a.hasValue(R.styleable.VBannerTipView_bannertip_iconSize)) {
            int size = a.getInt(R.styleable.VBannerTipView_bannertip_iconSize, -1);
            // Only positive sizes are applied, so 0 or negative values leave the icon size
            // unchanged.
            if (size > 0) {
                setIconSize(size);
            }
        }
        if (a.hasValue(R.styleable.VBannerTipView_bannertip_title)) {
            CharSequence title = a.getText(R.styleable.VBannerTipView_bannertip_title);
            setTitle(title);
        }

        if (a.hasValue(R.styleable.VBannerTipView_bannertip_contentWidgetType)) {
            int widgetType = a.getInt(R.styleable.VBannerTipView_bannertip_contentWidgetType, 1);
            // Type 4 needs a widget layout resource and is skipped without one; every other type
            // goes to setWidgetType.
            if (widgetType == 4) {
                if (a.hasValue(R.styleable.VBannerTipView_bannertip_widgetLayout)) {
                    int layoutResId = a.getResourceId(R.styleable.VBannerTipView_bannertip_widgetLayout, 0);
                    setCustomWidgetLayout(widgetType, layoutResId);
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        a.recycle();
        // GridManager parses the same attributes on its own, after this TypedArray has been
        // recycled.
        applyGridAttributes(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        useSystemColor = VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /**
     * Returns the view width minus the start gap, the icon with its itemMarginStart, the end
     * widget width and middleMargin. For example, width 1000 with a 48 px icon, itemMarginStart
     * 24, defaultMargin 12, a 60 px widget and middleMargin 16 leaves 1000 - 160 = 840.
     */
    private int calculateTitleMaxWidth() {
        int widgetSize = 0;
        if (iconView != null && iconView.getVisibility() == VISIBLE) {
            widgetSize = iconView.getMeasuredWidth() + itemMarginStart;
        }
        int startMargin;
        // An INVISIBLE icon still switches the start gap to defaultMargin, even though its width
        // was not counted above.
        if (iconView != null && iconView.getVisibility() != GONE) {
            startMargin = defaultMargin;
        } else {
            startMargin = itemMarginStart;
        }
        int endTextPadding = getWidgetWidth();

        int calcWidth = startMargin + widgetSize + endTextPadding + middleMargin;

        // Uses getMeasuredWidth, so this must run after super.onMeasure has set it.
        int maxWidth = getMeasuredWidth() - calcWidth;
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureVisibleChildren(widthMeasureSpec, heightMeasureSpec);

        int totalWidth = 0;
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            // Width of the whole title on one line, taken before the cap below, so
            // updateMinimumHeight can tell whether it wraps.
            totalWidth = (int) measureTextWidth(titleView);
        }

        int maxWidth = calculateTitleMaxWidth();

        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            titleView.setMaxWidth(maxWidth);

            // Re-measures the title under the cap so its measured height reflects any wrapping.
            measureTitle(titleView, maxWidth);
        }

        // Must run before setMeasuredDimension, whose height comes from the suggested minimum
        // height.
        updateMinimumHeight(totalWidth);

        // -2 as the height spec matches none of the MeasureSpec modes, so getDefaultSize returns
        // the suggested minimum height, which includes the minimum set just above; the width
        // follows widthMeasureSpec as usual.
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), -2));
    }

    /**
     * Takes the largest of minimumHeight and each non-GONE child's measured height plus padding on
     * both sides. For example, with minimumHeight 56, a 24 px icon with verticalMargin 14 gives
     * 52, while a wrapped 80 px title with multiLinePadding 12 gives 104, so 104 wins.
     */
    private void updateMinimumHeight(int totalWidth) {
        int tempHeight = minimumHeight;

        int titleMultiLinePadding = 0;

        if (titleView != null) {
            // The title counts as multi-line when its one-line width exceeds the cap or its text
            // holds a newline; (?s) lets .* span line breaks, so the pattern matches a newline
            // anywhere.
            if (totalWidth > titleView.getMaxWidth()) {
                titleMultiLinePadding = multiLinePadding;
            } else if ((titleView.getText().toString()).matches("(?s).*\\n.*")) {
                titleMultiLinePadding = multiLinePadding;
            }
        }

        int textVerticalMargin = verticalMargin;

        if (titleView != null && titleView.getVisibility() != GONE) {
            int titleHeightWithPadding = titleView.getMeasuredHeight() + titleMultiLinePadding + titleMultiLinePadding;
            tempHeight = tempHeight < titleHeightWithPadding ? titleHeightWithPadding : tempHeight;
        }

        if (iconView != null && iconView.getVisibility() != GONE) {
            int iconHeightWithPadding = iconView.getMeasuredHeight() + textVerticalMargin + textVerticalMargin;
            if (tempHeight < iconHeightWithPadding) {
                tempHeight = iconHeightWithPadding;
            }
        }

        if (closeView != null && closeView.getVisibility() != GONE) {
            int endWidgetWithPadding = closeView.getMeasuredHeight() + fieldPadding + fieldPadding;
            if (tempHeight < endWidgetWithPadding) {
                tempHeight = endWidgetWithPadding;
            }
        }

        if (customWidget != null && customWidget.getVisibility() != GONE) {
            int endWidgetWithPadding = customWidget.getMeasuredHeight() + textVerticalMargin + textVerticalMargin;
            if (tempHeight < endWidgetWithPadding) {
                tempHeight = endWidgetWithPadding;
            }
        }

        setMinimumHeight(tempHeight);
    }

    /**
     * INVISIBLE and GONE children are skipped here; only VISIBLE ones are measured.
     */
    private void measureVisibleChildren(int widthMeasureSpec, int heightMeasureSpec) {
        if (clickableView != null && clickableView.getVisibility() == VISIBLE) {
            measureChildWithLayout(clickableView, widthMeasureSpec, heightMeasureSpec);
        }

        if (iconView != null && iconView.getVisibility() == VISIBLE) {
            measureChildWithLayout(iconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            measureChildWithLayout(titleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            measureChildWithLayout(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (closeView != null && closeView.getVisibility() == VISIBLE) {
            measureChildWithLayout(closeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (customWidget != null && customWidget.getVisibility() == VISIBLE) {
            measureChildWithLayout(customWidget, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (clickableView != null && clickableView.getVisibility() != GONE) {
            // The clickable view covers the full width and the measured height, behind the other
            // children.
            clickableView.layout(0, 0, right - left, getMeasuredHeight());
        }

        if (iconView != null && iconView.getVisibility() != GONE) {
            layoutWidgetView();
        }

        if (arrowView != null && arrowView.getVisibility() != GONE) {
            layoutEndView();
        }

        if (closeView != null && closeView.getVisibility() != GONE) {
            layoutCloseButton();
        }

        if (customWidget != null && customWidget.getVisibility() != GONE) {
            layoutTrailingView();
        }

        // The title goes last because layoutTitleView reads iconView.getLeft(), which
        // layoutWidgetView sets above.
        if (titleView != null && titleView.getVisibility() != GONE) {
            layoutTitleView();
        }
    }

    /**
     * In LTR the title starts at the icon's right edge plus defaultMargin, or at the start padding
     * plus itemMarginStart when there is no icon. For example, an icon at left 40 with width 48
     * and defaultMargin 12 puts the title at 100. RTL mirrors this from the icon's left edge or
     * the right padding.
     */
    private void layoutTitleView() {
        if (isLayoutRtl()) {
            int standardOffset = getWidth() - getPaddingEnd();
            int localOffset;
            if (iconView != null && iconView.getVisibility() != GONE) {
                standardOffset = iconView.getLeft();
                localOffset = defaultMargin;
            } else {
                localOffset = itemMarginStart;
            }

            standardOffset -= localOffset;
            layoutChildCentered(titleView, standardOffset - titleView.getMeasuredWidth(), standardOffset, getMeasuredHeight());
        } else {
            int standardOffset = getPaddingStart();
            int localOffset;
            if (iconView != null && iconView.getVisibility() != GONE) {
                standardOffset = iconView.getLeft() + iconView.getMeasuredWidth();
                localOffset = defaultMargin;
            } else {
                localOffset = itemMarginStart;
            }

            standardOffset += localOffset;
            layoutChildCentered(titleView, standardOffset, standardOffset + titleView.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    /**
     * In LTR the custom widget's end edge sits itemMarginEnd in from the end padding; the RTL
     * branch starts it at the start padding plus itemMarginEnd.
     */
    private void layoutTrailingView() {
        int left;
        if (isLayoutRtl()) {
            left = getPaddingStart() + itemMarginEnd;
            layoutChildCentered(customWidget, left, left + customWidget.getMeasuredWidth(), getMeasuredHeight());
        } else {
            left = getPaddingEnd();
            left = getWidth() - left - itemMarginEnd;
            layoutChildCentered(customWidget, left - customWidget.getMeasuredWidth(), left, getMeasuredHeight());
        }
    }

    /**
     * Like layoutTrailingView, but the gap from the end edge is closeViewWidth instead of
     * itemMarginEnd.
     */
    private void layoutCloseButton() {
        int left;
        if (isLayoutRtl()) {
            left = getPaddingStart() + closeViewWidth;
            layoutChildCentered(closeView, left, left + closeView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            left = getPaddingEnd();
            left = getWidth() - left - closeViewWidth;
            layoutChildCentered(closeView, left - closeView.getMeasuredWidth(), left, getMeasuredHeight());
        }
    }

    /**
     * Same placement as layoutTrailingView, applied to the arrow.
     */
    private void layoutEndView() {
        int left;
        if (isLayoutRtl()) {
            left = getPaddingStart() + itemMarginEnd;
            layoutChildCentered(arrowView, left, left + arrowView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            left = getPaddingEnd();
            left = getWidth() - left - itemMarginEnd;
            layoutChildCentered(arrowView, left - arrowView.getMeasuredWidth(), left, getMeasuredHeight());
        }
    }

    /**
     * The icon sits itemMarginStart in from the start padding, measured from the right edge in
     * RTL.
     */
    private void layoutWidgetView() {
        int left;
        if (isLayoutRtl()) {
            left = getPaddingEnd();
            left = getWidth() - left - itemMarginStart;
            layoutChildCentered(iconView, left - iconView.getMeasuredWidth(), left, getMeasuredHeight());
        } else {
            left = getPaddingStart();
            left = left + itemMarginStart;
            layoutChildCentered(iconView, left, left + iconView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Centers the child vertically in the range 0..b; for example, b = 100 and a child height of
     * 24 give top 38. The horizontal range l..r is used as given, so callers pass the measured
     * width.
     */
    private int layoutChildCentered(View child, int l, int r, int b) {
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int top = (b - childHeight) / 2;
        child.layout(l, top, r, top + childHeight);
        return childWidth;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * getGridRule later reads this view's configuration back from the same GridManager.
     */
    public void applyGridAttributes(AttributeSet attrs, int defStyleAttr, int styleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, styleRes);
    }

    @Override
    public GridConfig getGridRule() {
        return GridManager.getInstance().getConfig(getView());
    }

    public View getView() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A fully transparent banner takes no touches, so they reach the views beneath it.
        if (getAlpha() == 0) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
