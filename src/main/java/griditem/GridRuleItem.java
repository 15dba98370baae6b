package griditem;

/**
 * One item of a grid rule: the window size class it applies to and the layout spec it applies.
 */
public class GridRuleItem {
    private final int sizeClass;
    private GridItemSpec spec;

    public GridRuleItem(GridItemSpec spec) {
        this(-1, spec);
    }

    public GridRuleItem(int sizeClass, GridItemSpec spec) {
        this.sizeClass = sizeClass;
        this.spec = spec;
    }

    /** Size class the item applies to; -1 for any. */
    public int getSizeClass() {
        return sizeClass;
    }

    public GridItemSpec getSpec() {
        return spec;
    }

    public void setSpec(GridItemSpec spec) {
        this.spec = spec;
    }
}
