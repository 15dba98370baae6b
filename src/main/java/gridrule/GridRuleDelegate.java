package gridrule;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import griditem.GridItemSpec;
import griditem.GridRuleItem;
import responsive.ResponsiveState;

/**
 * Applies a view's grid rule: on each dispatch the rule item for the window's size class is handed
 * to the rule's callback, or (without one) its margins become the view's left and right margins.
 */
public class GridRuleDelegate {
    private final View view;
    private final Context context;
    private GridConfig gridRule;

    public GridRuleDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
    }

    public GridConfig getGridRule() {
        return gridRule;
    }

    public void updateGridRule(GridConfig gridRule) {
        this.gridRule = gridRule;
        applyRule();
    }

    public boolean dispatchConfigChange(int flag, Configuration configuration, ResponsiveState state, Object obj) {
        return applyRule();
    }

    public boolean dispatchResponsiveLayout(int scope, Configuration newConfig, ResponsiveState state, Object payload,
                                            boolean widthDpSame) {
        return applyRule();
    }

    private boolean applyRule() {
        if (gridRule == null || view == null) {
            return false;
        }
        int sizeClass = GridConfig.sizeClassOf(context.getResources().getConfiguration().screenWidthDp);
        GridRuleItem item = gridRule.getRuleItem(sizeClass);
        if (item == null) {
            for (GridRuleItem any : gridRule.getRuleItems()) {
                if (any != null && any.getSizeClass() < 0) {
                    item = any;
                    break;
                }
            }
        }
        if (item == null || item.getSpec() == null) {
            return false;
        }
        if (gridRule.getCallback() != null) {
            gridRule.getCallback().onApply(item);
            return true;
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        GridItemSpec spec = item.getSpec();
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = Math.round(spec.getLeftMargin() * density);
        lp.rightMargin = Math.round(spec.getRightMargin() * density);
        view.setLayoutParams(lp);
        return true;
    }
}
