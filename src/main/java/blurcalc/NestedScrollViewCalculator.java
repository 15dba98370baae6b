package blurcalc;

import androidx.core.widget.NestedScrollView;

/** Scroll calculator of a NestedScrollView. */
public class NestedScrollViewCalculator extends ScrollCalculator<NestedScrollView> {
    @Override
    protected int getScrolledFromTop(NestedScrollView view) {
        return view.getScrollY();
    }

    @Override
    protected int getRemainingToBottom(NestedScrollView view) {
        if (view.getChildCount() == 0) {
            return 0;
        }
        int contentHeight = view.getChildAt(0).getHeight() + view.getPaddingTop() + view.getPaddingBottom();
        return Math.max(0, contentHeight - view.getScrollY() - view.getHeight());
    }
}
