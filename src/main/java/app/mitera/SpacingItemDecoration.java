/*
 * Adds extra space above the first item and below the last item of a RecyclerView, using offsets
 * set by the caller.
 */
package app.mitera;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both offsets start at 0, which adds no space.
     */
    private int topOffset = 0;
    private int bottomOffset = 0;

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);

        // With a single item, position 0 is also the last one, but the else-if applies only the
        // top offset.
        if (itemPosition == 0) {
            // Only positive values are written; zero or negative values keep whatever super left
            // in outRect.
            if (topOffset > 0) {
                outRect.top = topOffset;
            }
        } else if (itemPosition == state.getItemCount() - 1) {
            if (bottomOffset > 0) {
                outRect.bottom = bottomOffset;
            }
        }
    }
}
