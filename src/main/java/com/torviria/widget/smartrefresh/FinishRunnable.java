/*
 * Ends a load-more in two phases on the layout's handler. Phase 0 settles the current state: it
 * drops a vice Loading, cancels a footer rebound during a drag, or, when truly Loading with footer
 * and content present, enters LoadFinish and reposts itself after delay. Phase 1 asks the footer
 * how long its finish display lasts and notifies the multi-listener. It then ends any live touch
 * drag or nested scroll with synthetic motion events and schedules animateToOffset. That method
 * moves the spinner back and hands the animation end to FinishAnimatorListener.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.api.RefreshListenerBase;

/**
 * 刷新结束延时任务
 */
class FinishRunnable implements Runnable {

    final VSmartRefreshLayout refreshLayout;
    final boolean success;
    final boolean reset;
    final boolean delayed;
    /**
     * Milliseconds between entering LoadFinish and running phase 1.
     */
    final int delay;
    /**
     * 0 on the first run; raised to 1 just before the self-repost, so the second run takes the
     * footer-finish branch.
     */
    int phase;

    FinishRunnable(VSmartRefreshLayout r, int delay, boolean animFinish, boolean success, boolean delayed) {
        this.refreshLayout = r;
        this.delay = delay;
        // The animFinish argument is kept as reset; when true the load ends in no-more-data mode.
        this.reset = animFinish;
        this.success = success;
        this.delayed = delayed;
        phase = 0;
    }

    /**
     * endOffset is the content scroll distance still owed; a negative value together with
     * enableScrollContentWhenLoaded lets the content scroll itself from the current spinner.
     */
    private void animateToOffset(int endOffset, boolean animFinish) {
        ValueAnimator.AnimatorUpdateListener updateListener = null;
        if (refreshLayout.enableScrollContentWhenLoaded && endOffset < 0) {
            updateListener = refreshLayout.refreshContent.scrollContentWhenFinished(refreshLayout.spinner);
            if (updateListener != null) {
                // Calls the content's listener once right away with a throwaway 0-to-0 animator,
                // before the spinner is moved.
                updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }
        }
        final boolean animFinish0 = animFinish;
        FinishAnimatorListener finishAnimatorListener = new FinishAnimatorListener(FinishRunnable.this, animFinish0);
        Animator animator = null;
        // Pulled down (spinner > 0) animates back to 0; content-driven or already-zero cases jump
        // to 0 with state None and no animator; no-more-data with a following footer keeps the
        // footer visible; anything else animates to 0.
        if (refreshLayout.spinner > 0) {
            animator = refreshLayout.kernel.animSpinner(0);
        } else if (updateListener != null || refreshLayout.spinner == 0) {
            if (refreshLayout.reboundAnimator != null) {
                // Duration is zeroed before cancelling so any end callback the cancel fires
                // reports a zero duration.
                refreshLayout.reboundAnimator.setDuration(0);
                refreshLayout.reboundAnimator.cancel();
                refreshLayout.reboundAnimator = null;
            }
            refreshLayout.kernel.moveSpinner(0, false);
            refreshLayout.kernel.setState(RefreshState.None);
        } else if (animFinish0 && refreshLayout.footerFollowWhenNoMoreData) {
            // With footerHeight 100, spinner -150 animates to -100, leaving the footer shown;
            // spinner -60 stays where it is and the state goes straight to None.
            if (refreshLayout.spinner < -refreshLayout.footerHeight) {
                animator = refreshLayout.kernel.animSpinner(-refreshLayout.footerHeight);
            } else {
                refreshLayout.notifyStateChanged(RefreshState.None);
            }
        } else {
            animator = refreshLayout.kernel.animSpinner(0);
        }
        // Without an animator the finish listener runs synchronously with null, which passes its
        // zero-duration check.
        if (animator != null) {
            animator.addListener(finishAnimatorListener);
        } else {
            // 没有动画时直接执行结束回调
            finishAnimatorListener.onAnimationEnd(null);
        }
    }

    @Override
    public void run() {

        if (phase == 0) {
            // Loading was only a vice state while the main state is None, so clearing it and
            // resetting load state is all that is needed.
            if (refreshLayout.state == RefreshState.None
                    && refreshLayout.viceState == RefreshState.Loading) {
                refreshLayout.viceState = RefreshState.None;
                refreshLayout.resetLoadState();
            } else if (refreshLayout.reboundAnimator != null && (refreshLayout.state.isDragging || refreshLayout.state == RefreshState.LoadReleased) && refreshLayout.state.isFooter) {
                refreshLayout.reboundAnimator.setDuration(0);
                refreshLayout.reboundAnimator.cancel();
                refreshLayout.reboundAnimator = null;
                refreshLayout.resetLoadState();
                if (refreshLayout.kernel.animSpinner(0) == null) {
                    refreshLayout.notifyStateChanged(RefreshState.None);
                } else {
                    refreshLayout.notifyStateChanged(RefreshState.PullUpCanceled);
                }
            } else if (refreshLayout.state == RefreshState.Loading && (refreshLayout.refreshFooter != null && refreshLayout.refreshContent != null)) {
                refreshLayout.resetLoadState();
                phase += 1;
                refreshLayout.handler.postDelayed(this, delay);
                refreshLayout.notifyStateChanged(RefreshState.LoadFinish);
                return;
            }
            // Reached only when no real load was running, so phase 1 never happens and
            // no-more-data must be applied here.
            if (reset) {
                refreshLayout.setNoMoreData(true);
            }

        } else {
            // The footer returns its finish display time; Integer.MAX_VALUE skips the whole
            // retract below.
            final int finishDelayed = refreshLayout.refreshFooter.onFinish(refreshLayout, success, delayed);
            if (refreshLayout.multiListener != null && refreshLayout.refreshFooter instanceof RefreshListenerBase) {
                refreshLayout.multiListener.onFooterFinish(((RefreshListenerBase) refreshLayout.refreshFooter), success);
            }
            if (finishDelayed < Integer.MAX_VALUE) {
                // Rebound applies only in no-more-data mode with a following footer, a pulled-up
                // spinner and content that can still load more.
                boolean isReboundAnim = reset && refreshLayout.footerFollowWhenNoMoreData && refreshLayout.spinner < 0 && refreshLayout.refreshContent.canLoadMore();

                // With spinner -150 and footerHeight 100, rebound gives -150 - max(-150, -100) =
                // -50; without rebound the full -150 is used.
                final int noMoreDataTargetOffset = refreshLayout.spinner - (isReboundAnim ? Math.max(refreshLayout.spinner, -refreshLayout.footerHeight) : 0);

                // 刷新或者加载更多需要回弹时手动放手; a live gesture would fight the retract, so it is restarted or
                // ended here.
                if (refreshLayout.isBeingDragged || refreshLayout.nestedInProgress) {// 刷新或者加载更多需要回弹时手动放手
                    long time = System.currentTimeMillis();
                    if (refreshLayout.isBeingDragged) {
                        refreshLayout.touchY = refreshLayout.lastTouchY;
                        // The drag is rebased so the synthetic events below resume it from the
                        // target offset.
                        refreshLayout.touchSpinner = refreshLayout.spinner - noMoreDataTargetOffset;
                        refreshLayout.isBeingDragged = false;
                        int offset = refreshLayout.footerTranslationContent ? noMoreDataTargetOffset : 0;
                        // Down is placed 2 * touchSlop below the move that follows, so the
                        // synthetic move exceeds the slop and is treated as a new drag.
                        VSmartRefreshLayout.access$4800(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, refreshLayout.lastTouchX, refreshLayout.lastTouchY + offset + refreshLayout.touchSlop * 2, 0));
                        VSmartRefreshLayout.access$4900(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, refreshLayout.lastTouchX, refreshLayout.lastTouchY + offset, 0));
                    }
                    // Nested scrolling is ended with a synthetic ACTION_UP after unconsumed
                    // distance is cleared.
                    if (refreshLayout.nestedInProgress) {
                        refreshLayout.totalUnconsumed = 0;
                        VSmartRefreshLayout.access$5000(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, refreshLayout.lastTouchX, refreshLayout.lastTouchY, 0));
                        refreshLayout.nestedInProgress = false;
                        refreshLayout.touchSpinner = 0;
                    }
                }
                // Waits finishDelayed only when the spinner is pulled up and delayed is set;
                // otherwise the retract is posted with no delay.
                refreshLayout.handler.postDelayed(() -> FinishRunnable.this.animateToOffset(noMoreDataTargetOffset, reset), refreshLayout.spinner < 0 ? (delayed ? finishDelayed : 0) : 0);
            }
        }
    }
}
