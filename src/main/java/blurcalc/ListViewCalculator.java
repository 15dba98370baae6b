package blurcalc;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll calculator of a list view. Once the first row has left the screen the content counts as
 * fully scrolled in; the same holds at the bottom for the last row.
 */
public class ListViewCalculator extends ScrollCalculator<AbsListView> {
    @Override
    protected int getScrolledFromTop(AbsListView view) {
        if (view.getChildCount() == 0) {
            return 0;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return Integer.MAX_VALUE / 2;
        }
        View first = view.getChildAt(0);
        return Math.max(0, view.getPaddingTop() - first.getTop());
    }

    @Override
    protected int getRemainingToBottom(AbsListView view) {
        int count = view.getChildCount();
        if (count == 0) {
            return 0;
        }
        if (view.getLastVisiblePosition() < view.getCount() - 1) {
            return Integer.MAX_VALUE / 2;
        }
        View last = view.getChildAt(count - 1);
        return Math.max(0, last.getBottom() - (view.getHeight() - view.getPaddingBottom()));
    }
}
