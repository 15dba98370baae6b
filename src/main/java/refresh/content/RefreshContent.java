/*
 * Declares what a pull-to-refresh content view must offer: attaching to a RefreshLayout with
 * header and footer views, dispatching touches, scrolling by offsets, reporting whether it is
 * empty or can refresh, and a settable ScrollChecker for edge tests.
 */
package refresh.content;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshContent {
    void attachLayout(RefreshLayout refreshLayout, View headerView, View footerView);

    void dispatchTouchEvent(MotionEvent motionEvent);

    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int offset);

    @NonNull
    View getContentView();

    @NonNull
    View getView();

    boolean isContentEmpty();

    boolean isRefreshEnabled();

    void scrollBy(int offset, int headerOffset, int footerOffset);

    void setNestedScrollingEnabled(boolean enabled);

    void setScrollChecker(ScrollChecker scrollChecker);
}
