/*
 * Declares the refresh container's contract; each setter returns the RefreshLayout, so calls can
 * be chained. It installs header and footer components, sets footer height, refresh duration and
 * state, builds refresh animators, finishes refreshing and exposes its RefreshLayoutHost.
 */
package refresh.content;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshLayout finishRefreshing();

    ValueAnimator createRefreshAnimator(int refreshOffset);

    @NonNull
    RefreshLayoutHost getRefreshLayoutHost();

    RefreshLayout setFooterComponent(@NonNull RefreshComponent footerView, boolean enableAutoLoadMore);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setFooterHeight(int footerHeight);

    RefreshLayout setHeaderComponent(@NonNull RefreshComponent headerView, int headerOffset);

    RefreshLayout setRefreshDuration(int duration, boolean enableStartRefreshing);

    RefreshLayout setRefreshState(@NonNull RefreshState refreshState);
}
