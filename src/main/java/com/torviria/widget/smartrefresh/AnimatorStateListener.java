/*
 * Forwards an animator's start and end callbacks to the layout's kernel, passing along the
 * isRefresh flag fixed at construction so the kernel receives it with every start and end event it
 * dispatches.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorStateListener extends AnimatorListenerAdapter {
    final VSmartRefreshLayout refreshLayout;
    final boolean isRefresh;
    AnimatorStateListener(VSmartRefreshLayout refreshLayout, boolean isRefresh) {
        this.refreshLayout = refreshLayout;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        refreshLayout.kernel.dispatchAnimationEnd(animation, isRefresh);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        refreshLayout.kernel.dispatchAnimationStart(animation, isRefresh);
    }
}
