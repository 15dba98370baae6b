package app.listener;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.api.PullConfigListener;
import app.api.RefreshContentLayout;
import app.api.RefreshListenerBase;

/**
 * Hears everything a pull-to-refresh layout does: the header and the footer moving, released,
 * animating and finished, a refresh or load-more starting and every state change.
 */
public interface RefreshMultiListener {
    void onHeaderMoving(PullConfigListener header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onHeaderReleased(PullConfigListener header, int headerHeight, int maxDragHeight);

    void onHeaderStartAnimator(PullConfigListener header, int headerHeight, int maxDragHeight);

    void onHeaderFinish(PullConfigListener header, boolean success);

    void onFooterMoving(RefreshListenerBase footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void onFooterReleased(RefreshListenerBase footer, int footerHeight, int maxDragHeight);

    void onFooterStartAnimator(RefreshListenerBase footer, int footerHeight, int maxDragHeight);

    void onFooterFinish(RefreshListenerBase footer, boolean success);

    void onRefresh(@NonNull RefreshContentLayout refreshLayout);

    void onLoadMore(@NonNull RefreshContentLayout refreshLayout);

    void onStateChanged(@NonNull RefreshContentLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
