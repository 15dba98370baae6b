package grid;

/**
 * Grid measures of one layout item: its width, column count, gutter and margin (dp) and its type.
 */
public class GridItemSpec {
    private final int width;
    private final int column;
    private final int gutter;
    private final int margin;
    private final int type;

    public GridItemSpec(int width, int column, int gutter, int margin, int type) {
        this.width = width;
        this.column = column;
        this.gutter = gutter;
        this.margin = margin;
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
        return margin;
    }

    public int getType() {
        return type;
    }
}
