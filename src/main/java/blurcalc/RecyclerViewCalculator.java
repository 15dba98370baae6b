package blurcalc;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll calculator of a RecyclerView. extraTop and extraBottom are the extra space kept between
 * the bars and the content, shared by all lists.
 */
public class RecyclerViewCalculator extends ScrollCalculator<RecyclerView> {
    public static int extraTop = 0;
    public static int extraBottom = 0;

    @Override
    protected int getScrolledFromTop(RecyclerView view) {
        return view.computeVerticalScrollOffset();
    }

    @Override
    protected int getRemainingToBottom(RecyclerView view) {
        return Math.max(0, view.computeVerticalScrollRange() - view.computeVerticalScrollOffset() - view.computeVerticalScrollExtent());
    }
}
