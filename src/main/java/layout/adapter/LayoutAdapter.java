/*
 * Turns an int value and a grid item spec into a GridLayout.
 */
package layout.adapter;

import grid.GridItemSpec;
import responsive.GridLayout;

public interface LayoutAdapter {
    GridLayout layoutItem(int value, GridItemSpec gridItemSpec);
}
