package app.gridcallback;

import android.view.View;
import android.view.ViewGroup;

import griditem.GridItemSpec;
import griditem.GridRuleItem;
import gridrule.GridConfig;

/**
 * Applies a grid rule item to one view: the item's side margins (dp) become the view's start and
 * end margins, or its start and end padding when its layout params take no margins.
 */
public class ViewGridCallback implements GridConfig.Callback {
    private final View view;

    public ViewGridCallback(View view) {
        this.view = view;
    }

    @Override
    public void onApply(GridRuleItem item) {
        if (view == null || item == null || item.getSpec() == null) {
            return;
        }
        GridItemSpec spec = item.getSpec();
        float density = view.getResources().getDisplayMetrics().density;
        int start = Math.round(spec.getLeftMargin() * density);
        int end = Math.round(spec.getRightMargin() * density);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        } else {
            view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
        }
    }
}
