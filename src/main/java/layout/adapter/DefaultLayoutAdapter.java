/*
 * A LayoutAdapter whose layoutItem returns null for any value and spec.
 */
package layout.adapter;

import grid.GridItemSpec;
import responsive.GridLayout;

public class DefaultLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayout layoutItem(int value, GridItemSpec gridItemSpec) {
        return null;
    }
}
