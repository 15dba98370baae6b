package grid;

/**
 * Grid measures of one layout item: its width, column count, gutter and type, and its margin
 * (dp), which is the grid rule item's left and right margin.
 */
public class GridItemSpec extends griditem.GridItemSpec {
    private final int width;
    private final int column;
    private final int gutter;
    private final int type;

    public GridItemSpec(int width, int column, int gutter, int margin, int type) {
        super(margin, margin);
        this.width = width;
        this.column = column;
        this.gutter = gutter;
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public int getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getMargin() {
        return Math.round(getLeftMargin());
    }

    public int getType() {
        return type;
    }
}
