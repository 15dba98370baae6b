/*
 * Passes header and footer drag offsets from a pull-to-refresh layout to a ScrollCalculator, so
 * the top and bottom views follow the scroll view's pull. Header moves pass the offset unchanged
 * and footer moves pass it negated. Both use the top and bottom states from RecyclerViewCalculator
 * and the BlurConfig given at construction. setEnabled turns off both moving handlers. The other
 * refresh callbacks do nothing.
 */
package app.refresh;

import android.view.View;

import androidx.annotation.NonNull;

import app.api.RefreshListenerBase;
import app.api.RefreshContentLayout;
import app.api.PullConfigListener;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.vcoordinatorlayout.resources.a_2;

import app.listener.RefreshMultiListener;

import app.blur.BlurConfig;
import app.scroll.RecyclerViewCalculator;
import blurcalc.ScrollCalculator;

public class RefreshScrollListener<PScrollView extends View> implements RefreshMultiListener {

    private boolean enabled = true;
    private ScrollCalculator<PScrollView> scroller;
    private BlurConfig offsetProvider;
    private View topView;
    private View bottomView;
    private PScrollView scrollView;
    private a_2 listener;

    /**
     * Every reference is stored as given. scroller is dereferenced without a check on each enabled
     * move.
     */
    public RefreshScrollListener(ScrollCalculator<PScrollView> scroller, BlurConfig offsetProvider, View topView, View bottomView,PScrollView scrollView) {
        this.scroller = scroller;
        this.offsetProvider = offsetProvider;
        this.topView = topView;
        this.bottomView = bottomView;
        this.scrollView = scrollView;
    }

    /**
     * Returns this so it can be chained after the constructor. The listener is optional and only
     * header moves reach it.
     */
    public RefreshScrollListener<PScrollView> setListener(a_2 listener) {
        this.listener = listener;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public void onHeaderMoving(PullConfigListener headerRefresh, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // While disabled, neither the listener nor the scroller is called.
        if (!enabled) return;
        if (listener!=null)
            listener.a(offset);
        // A header offset of 40 is applied as a scroll offset of 40.
        float scrollOffset = offset;
        scroller.applyScroll(scrollView, RecyclerViewCalculator.topState, RecyclerViewCalculator.bottomState, topView, bottomView, scrollOffset, offsetProvider);
    }

    /**
     * Start, release, finish, refresh and state events need no action here; only the moving events
     * are passed on.
     */
    @Override
    public void onHeaderStartAnimator(PullConfigListener headerRefresh, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderReleased(PullConfigListener headerRefresh, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHeaderFinish(PullConfigListener header, boolean success) {

    }

    @Override
    public void onFooterMoving(RefreshListenerBase footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        if (!enabled) return;
        // The footer offset is negated so the views move the other way: an offset of 40 is applied
        // as -40. The optional listener is not told of footer moves.
        scroller.applyScroll(scrollView, RecyclerViewCalculator.topState, RecyclerViewCalculator.bottomState, topView, bottomView, -offset, offsetProvider);
    }

    @Override
    public void onFooterStartAnimator(RefreshListenerBase footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterReleased(RefreshListenerBase footer, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onFooterFinish(RefreshListenerBase footer, boolean success) {

    }

    @Override
    public void onRefresh(@NonNull RefreshContentLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshContentLayout refreshLayout) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshContentLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
