package refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.content.RefreshLayoutHost;

/**
 * 监听刷新状态改变
 */
public interface RefreshStateListener {
    /**
     * 状态改变通知
     *
     * @param refreshHost 刷新布局
     * @param oldState 改变前的状态
     * @param newState 改变后的状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayoutHost refreshHost, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
