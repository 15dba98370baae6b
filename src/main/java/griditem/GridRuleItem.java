package griditem;

/**
 * One item of a grid rule: the layout spec it applies.
 */
public class GridRuleItem {
    private GridItemSpec spec;

    public GridRuleItem(GridItemSpec spec) {
        this.spec = spec;
    }

    public GridItemSpec getSpec() {
        return spec;
    }

    public void setSpec(GridItemSpec spec) {
        this.spec = spec;
    }
}
