package gridrule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import griditem.GridItemSpec;
import griditem.GridRuleItem;

/**
 * A grid rule: how a view sits on the grid in each window size class (min, small, medium, large,
 * max). Each class has an item whose spec gives the view's side margins; the rule also records the
 * layout adapter ("spring", "permut", "indent"), what the sizes refer to ("window" or "component"),
 * the per-class operations and the columns, gutters and margins it was built from.
 */
public class GridConfig {
    /** Size classes, by window width in dp: below 360, 600, 840, 1200, and above. */
    public static final int MIN = 0;
    public static final int SMALL = 1;
    public static final int MEDIUM = 2;
    public static final int LARGE = 3;
    public static final int MAX = 4;

    /** Applies a rule item to the view the rule belongs to. */
    public interface Callback {
        void onApply(GridRuleItem item);
    }

    private final List<GridRuleItem> ruleItems = new ArrayList<>();
    private String adapter = "spring";
    private String reference = "window";
    private final int[][] ops = new int[5][];
    private int[] columns;
    private int[] gutters;
    private int[] margins;
    private Callback callback;

    public List<GridRuleItem> getRuleItems() {
        return ruleItems;
    }

    public GridConfig addRuleItem(GridRuleItem item) {
        ruleItems.add(item);
        return this;
    }

    /** The item for a size class, or null. */
    public GridRuleItem getRuleItem(int sizeClass) {
        for (GridRuleItem item : ruleItems) {
            if (item != null && item.getSizeClass() == sizeClass) {
                return item;
            }
        }
        return null;
    }

    /** Size class of a window {@code widthDp} wide. */
    public static int sizeClassOf(int widthDp) {
        if (widthDp < 360) {
            return MIN;
        }
        if (widthDp < 600) {
            return SMALL;
        }
        if (widthDp < 840) {
            return MEDIUM;
        }
        return widthDp < 1200 ? LARGE : MAX;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    public String getAdapter() {
        return adapter;
    }

    public String getReference() {
        return reference;
    }

    /** The operation values given for a size class (1 to 3 numbers), or null. */
    public int[] getOp(int sizeClass) {
        return ops[sizeClass];
    }

    public int[] getColumns() {
        return columns;
    }

    public int[] getGutters() {
        return gutters;
    }

    public int[] getMargins() {
        return margins;
    }

    /** Collects a rule's settings; build() makes one item per size class with a margin. */
    public static class GridConfigBuilder {
        private final GridConfig config = new GridConfig();

        public GridConfigBuilder setAdapter(String adapter) {
            config.adapter = adapter;
            return this;
        }

        public GridConfigBuilder setReference(String reference) {
            config.reference = reference;
            return this;
        }

        public GridConfigBuilder setMinOp(int... values) {
            config.ops[MIN] = values.clone();
            return this;
        }

        public GridConfigBuilder setSmallOp(int... values) {
            config.ops[SMALL] = values.clone();
            return this;
        }

        public GridConfigBuilder setMediumOp(int... values) {
            config.ops[MEDIUM] = values.clone();
            return this;
        }

        public GridConfigBuilder setLargeOp(int... values) {
            config.ops[LARGE] = values.clone();
            return this;
        }

        public GridConfigBuilder setMaxOp(int... values) {
            config.ops[MAX] = values.clone();
            return this;
        }

        /** Columns per size class: 3 values (small, medium, large) or 5 (min..max). */
        public GridConfigBuilder setColumns(int... values) {
            config.columns = spread(values);
            return this;
        }

        public GridConfigBuilder setGutters(int... values) {
            config.gutters = spread(values);
            return this;
        }

        /** Side margins (dp) per size class: 3 values (small, medium, large) or 5 (min..max). */
        public GridConfigBuilder setMargins(int... values) {
            config.margins = spread(values);
            return this;
        }

        private static int[] spread(int[] values) {
            if (values.length == 5) {
                return values.clone();
            }
            if (values.length == 3) {
                return new int[]{values[0], values[0], values[1], values[2], values[2]};
            }
            int[] out = new int[5];
            Arrays.fill(out, values.length > 0 ? values[0] : 0);
            return out;
        }

        public GridConfig build() {
            for (int sizeClass = MIN; sizeClass <= MAX; sizeClass++) {
                int margin = -1;
                if (config.margins != null) {
                    margin = config.margins[sizeClass];
                } else if (config.ops[sizeClass] != null && config.ops[sizeClass].length > 0) {
                    margin = config.ops[sizeClass][0];
                }
                if (margin >= 0) {
                    config.ruleItems.add(new GridRuleItem(sizeClass, new GridItemSpec(margin, margin)));
                }
            }
            return config;
        }
    }
}
