package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.listitem.VListContent;

/**
 * The app's list row: the vendor list content (title, subtitle, summary, icon, widget) plus the
 * app's card styles. A card is drawn as a rounded background whose four corners are chosen
 * separately (top / middle / bottom / single rows of a group), with extra spacing above or below.
 * Widget type 1 shows no widget, 2 an arrow, 3 a switch.
 */
public class ListContent extends VListContent {
    public static final int WIDGET_TYPE_NONE = 1;
    public static final int WIDGET_TYPE_ARROW = 2;

    private static final float DEFAULT_CARD_RADIUS_DP = 12f;
    private static final int ROM15_CARD_COLOR = Color.WHITE;
    private static final int HIGHLIGHT_COLOR = 0x1F000000;

    protected Context context;
    private final GradientDrawable cardBackground = new GradientDrawable();
    private float cardRadius;
    private boolean topLeft;
    private boolean topRight;
    private boolean bottomLeft;
    private boolean bottomRight;
    private boolean cardStyled = false;
    private boolean rom15Style = true;
    private int basePaddingTop;
    private int basePaddingBottom;
    private Drawable badgeDrawable;

    public ListContent(@NonNull Context context) {
        this(context, null);
    }

    public ListContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.cardRadius = dpToPx(DEFAULT_CARD_RADIUS_DP);
        this.basePaddingTop = getPaddingTop();
        this.basePaddingBottom = getPaddingBottom();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Rounds the chosen corners of the row's card background with the given radius in pixels.
     */
    public void setCardCorners(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.cardRadius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.cardStyled = true;
        updateCardStyle();
    }

    public void setTopCardStyle() {
        setCardCorners(cardRadius, true, true, false, false);
    }

    public void setMiddleCardStyle() {
        setCardCorners(cardRadius, false, false, false, false);
    }

    public void setBottomCardStyle() {
        setCardCorners(cardRadius, false, false, true, true);
    }

    public void setSingleCardStyle() {
        setCardCorners(cardRadius, true, true, true, true);
    }

    /**
     * OS 15 rows sit on a white card; legacy rows have no card colour of their own.
     */
    public void useRom15Style() {
        this.rom15Style = true;
        updateCardStyle();
    }

    public void useLegacyStyle() {
        this.rom15Style = false;
        updateCardStyle();
    }

    /**
     * Draws the card background again from the current corners and style. A row never given a
     * card style keeps its own background.
     */
    public void updateCardStyle() {
        if (!cardStyled) {
            return;
        }
        float tl = topLeft ? cardRadius : 0f;
        float tr = topRight ? cardRadius : 0f;
        float bl = bottomLeft ? cardRadius : 0f;
        float br = bottomRight ? cardRadius : 0f;
        cardBackground.setShape(GradientDrawable.RECTANGLE);
        cardBackground.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        cardBackground.setColor(rom15Style ? ROM15_CARD_COLOR : Color.TRANSPARENT);
        setBackground(cardBackground);
    }

    /** First row of a group: top corners rounded, divider below. */
    public void applyFirstItemStyle() {
        setTopCardStyle();
        showDivider(true);
    }

    /** Row inside a group: square corners, divider below. */
    public void applyItemStyle() {
        setMiddleCardStyle();
        showDivider(true);
    }

    /** Last row of a group: bottom corners rounded, no divider. */
    public void applyLastItemStyle() {
        setBottomCardStyle();
        showDivider(false);
    }

    /** Only row of a group: all corners rounded, no divider. */
    public void applySingleItemStyle() {
        setSingleCardStyle();
        showDivider(false);
    }

    /**
     * Expanded: rows follow below, so the row heads its card and shows its divider. Collapsed: the
     * row is a card of its own.
     */
    public void setExpandedStyle(boolean expanded) {
        if (expanded) {
            setTopCardStyle();
        } else {
            setSingleCardStyle();
        }
        showDivider(expanded);
    }

    /**
     * Flashes the row: its background fades from a highlight back to its card colour.
     */
    public void animateBackground() {
        final int endColor = cardStyled ? (rom15Style ? ROM15_CARD_COLOR : Color.TRANSPARENT) : Color.TRANSPARENT;
        ValueAnimator animator = ValueAnimator.ofArgb(HIGHLIGHT_COLOR, endColor);
        animator.setDuration(600L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int color = (Integer) valueAnimator.getAnimatedValue();
                if (cardStyled) {
                    cardBackground.setColor(color);
                    setBackground(cardBackground);
                } else {
                    setBackgroundColor(color);
                }
            }
        });
        animator.start();
    }

    /**
     * End margin of the row, in pixels, where its parent lays it out with margins.
     */
    public void setMarginEnd(int margin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginEnd(margin);
            setLayoutParams(params);
        }
    }

    /**
     * Extra space in pixels above the row's content, on top of its own padding.
     */
    public void setTopSpacing(int spacing) {
        setPaddingRelative(getPaddingStart(), basePaddingTop + spacing, getPaddingEnd(), getPaddingBottom());
    }

    /**
     * Extra space in pixels below the row's content, on top of its own padding.
     */
    public void setBottomSpacing(int spacing) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), basePaddingBottom + spacing);
    }

    public void setDividerVisible(boolean visible) {
        showDivider(visible);
    }

    /**
     * Shows or hides the arrow widget at the end of the row.
     */
    public void setArrowVisible(boolean visible) {
        setWidgetType(visible ? WIDGET_TYPE_ARROW : WIDGET_TYPE_NONE);
    }

    /**
     * A red dot after the title, e.g. for a new version.
     */
    public void setBadgeVisible(boolean visible) {
        TextView title = getTitleView();
        if (title == null) {
            return;
        }
        if (visible) {
            if (badgeDrawable == null) {
                int size = (int) dpToPx(6f);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.RED);
                dot.setSize(size, size);
                dot.setBounds(0, 0, size, size);
                badgeDrawable = dot;
            }
            title.setCompoundDrawablePadding((int) dpToPx(4f));
            title.setCompoundDrawablesRelative(null, null, badgeDrawable, null);
        } else {
            title.setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    public void setTitleMultiline(boolean multiline) {
        setMultiline(getTitleView(), multiline);
    }

    public void setSubtitleMultiline(boolean multiline) {
        setMultiline(getSubtitleView(), multiline);
    }

    private static void setMultiline(TextView textView, boolean multiline) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(!multiline);
        textView.setMaxLines(multiline ? Integer.MAX_VALUE : 1);
    }

    /**
     * Start and end margin of the row, in pixels, where its parent lays it out with margins.
     */
    public void setMarginStartAndEnd(int margin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.setMarginStart(margin);
            marginParams.setMarginEnd(margin);
            setLayoutParams(marginParams);
        } else {
            setPaddingRelative(margin, getPaddingTop(), margin, getPaddingBottom());
        }
    }

    /**
     * A row with content below it shows its divider; an empty one shows none and is not clickable.
     */
    public void setHasContent(boolean hasContent) {
        showDivider(hasContent);
        setClickable(hasContent);
    }

    /**
     * Shows the drawable as the row icon at sizeDp x sizeDp.
     */
    public void setIconDrawable(Drawable drawable, int sizeDp) {
        ImageView icon = getIconView();
        if (icon == null) {
            return;
        }
        icon.setImageDrawable(drawable);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        int size = (int) dpToPx(sizeDp);
        if (params != null) {
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);
        }
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }
}
