/*
 * Tells whether a child view can still scroll up or down.
 */
package refresh.content;

import android.view.View;

public interface ScrollChecker {
    boolean canScrollDown(View child);

    boolean canScrollUp(View child);
}
