// Stand-in for the vendor UI kit's grid rule owner (not served): a view that has a grid rule.
package com.torviria.widget.bannertip;

import gridrule.GridConfig;

public interface GridRuleHost {
    GridConfig getGridRule();
}
