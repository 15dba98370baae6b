package responsive;

import android.content.res.Resources;

/**
 * A grid system for one window width class: the number of columns, the side margin ("gutter",
 * dp) and the gap between columns ("margin", dp) over a window width (dp).
 */
public class GridLayout {
    private int minWidthPx;
    private int maxWidthPx;
    private int windowWidth;
    private int windowHeight;
    private int columnCount;
    private int gutter;
    private int margin;
    private int type;
    private boolean cardStyle;

    public GridLayout(int minWidthPx, int windowWidth, int maxWidthPx, int columnCount, int gutter, int margin, int type) {
        this.minWidthPx = minWidthPx;
        this.windowWidth = windowWidth;
        this.maxWidthPx = maxWidthPx;
        this.columnCount = columnCount;
        this.gutter = gutter;
        this.margin = margin;
        this.type = type;
    }

    private static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getGutter() {
        return gutter;
    }

    public void setGutter(int gutter) {
        this.gutter = gutter;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /** Sets the side margin of the grid, in dp. */
    public void setMarginDp(int dp) {
        this.gutter = dp;
    }

    /** Side margin of the grid, in dp. */
    public int getSideDp() {
        return gutter;
    }

    /** Number of columns one content indent spans. */
    public int getSpan() {
        return 1;
    }

    /** Width in px of {@code span} columns with their gaps. */
    public int toPx(int span) {
        return span * (getIndentPx(windowWidth) + dp2px(margin));
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public int getType() {
        return type;
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    /** Width in px of one column of this grid over a window {@code windowWidthDp} wide. */
    public int getIndentPx(int windowWidthDp) {
        if (columnCount <= 0) {
            return 0;
        }
        int free = dp2px(windowWidthDp) - 2 * dp2px(gutter) - (columnCount - 1) * dp2px(margin);
        return Math.max(0, free / columnCount);
    }

    @Override
    public String toString() {
        return "GridLayout{column=" + columnCount + ", gutter=" + gutter + ", margin=" + margin
                + ", windowWidth=" + windowWidth + ", cardStyle=" + cardStyle + "}";
    }
}
