/*
 * Finishes a load once its closing animation ends: it unlocks the footer, marks no more data when
 * animFinish is set, and returns the layout to None only if the state is still LoadFinish.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * 刷新结束动画监听
 */
class FinishAnimatorListener extends AnimatorListenerAdapter {
    final FinishRunnable runnable;
    final boolean animFinish;

    FinishAnimatorListener(FinishRunnable r, boolean animFinish) {
        this.runnable = r;
        this.animFinish = animFinish;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ends reported by zero-duration animators are ignored; a null animation comes from the
        // direct call made when no animator ran, so that case proceeds.
        if (animation != null && animation.getDuration() == 0) return;
        runnable.refreshLayout.footerLocked = false;

        if (animFinish) runnable.refreshLayout.setNoMoreData(true);

        if (runnable.refreshLayout.state == RefreshState.LoadFinish) {
            runnable.refreshLayout.notifyStateChanged(RefreshState.None);
        } // 如果已经改变，保持状态修改回调监听完整性
    }
}
