/*
 * Builds a GridLayout from a grid item spec, converting the int value from dp to pixels and
 * passing it as both the first and the third constructor argument. Width, column, gutter, margin
 * and type are copied from the spec unchanged, and each call logs the screen density and the
 * inputs.
 */
package layout.adapter;

import android.content.res.Resources;

import com.torviria.core.utils.VPixelUtils;

import grid.GridItemSpec;
import responsive.GridLayout;
import responsive.ResponsiveLog;

public class SpringLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayout layoutItem(int value, GridItemSpec gridItemSpec) {
        ResponsiveLog.logDebug("SpringLayoutAdapter", Resources.getSystem().getDisplayMetrics().density + ",value=" + value + "," + VPixelUtils.dp2Px((float) value) + ",getMargin=" + gridItemSpec.getMargin() + ",getGutter=" + gridItemSpec.getGutter() + ",getColumn=" + gridItemSpec.getColumn() + "," + gridItemSpec.getMargin());
        return new GridLayout(VPixelUtils.dp2Px((float) value), gridItemSpec.getWidth(), VPixelUtils.dp2Px((float) value), gridItemSpec.getColumn(), gridItemSpec.getGutter(), gridItemSpec.getMargin(), gridItemSpec.getType());
    }
}
