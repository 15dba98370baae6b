package blurcalc;

import android.widget.ScrollView;

/** Scroll calculator of a ScrollView. */
public class ScrollViewCalculator extends ScrollCalculator<ScrollView> {
    @Override
    protected int getScrolledFromTop(ScrollView view) {
        return view.getScrollY();
    }

    @Override
    protected int getRemainingToBottom(ScrollView view) {
        if (view.getChildCount() == 0) {
            return 0;
        }
        int contentHeight = view.getChildAt(0).getHeight() + view.getPaddingTop() + view.getPaddingBottom();
        return Math.max(0, contentHeight - view.getScrollY() - view.getHeight());
    }
}
