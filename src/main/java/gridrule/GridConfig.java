package gridrule;

import java.util.ArrayList;
import java.util.List;

import griditem.GridRuleItem;

/**
 * A grid rule: the items whose specs lay a view out on the grid.
 */
public class GridConfig {
    private final List<GridRuleItem> ruleItems = new ArrayList<>();

    public List<GridRuleItem> getRuleItems() {
        return ruleItems;
    }

    public GridConfig addRuleItem(GridRuleItem item) {
        ruleItems.add(item);
        return this;
    }
}
