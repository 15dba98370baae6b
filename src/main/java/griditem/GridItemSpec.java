package griditem;

/**
 * The layout of one grid rule item: the left and right margins (dp) its view takes.
 */
public class GridItemSpec {
    private float leftMargin;
    private float rightMargin;

    public GridItemSpec(float leftMargin, float rightMargin) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }
}
