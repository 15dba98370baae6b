/*
 * Sets the final visibility of a usage view when a fade ends, then cancels the animator it was
 * given. The alpha passed at construction decides the outcome. An alpha of 1 hides the texts and
 * shows the tips view. An alpha of 0 shows the texts and hides the tips.
 */
package com.vivo.garrivik.local.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import babycare2.TimeStatsHelper;

class TimeManagerUsageAnimatorListener
        implements android.animation.Animator.AnimatorListener {

    final TimeManagerUsageView usageView;

    final float alpha;

    final ValueAnimator animator;

    TimeManagerUsageAnimatorListener(TimeManagerUsageView usageView, float alpha, ValueAnimator animator) {
        this.usageView = usageView;
        this.alpha = alpha;
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only an alpha of exactly 1 hides the texts. Any other value leaves them visible.
        if (this.usageView.usageText != null) {
            this.usageView.usageText.setVisibility(alpha == 1.0f ? View.INVISIBLE : View.VISIBLE);
        }

        if (this.usageView.summaryText != null) {
            this.usageView.summaryText.setVisibility(alpha == 1.0f ? View.INVISIBLE : View.VISIBLE);
        }

        // The every-day text is changed only for the daily day type.
        if (this.usageView.everyDayText != null && this.usageView.dayType == TimeStatsHelper.TYPE_DAILY) {
            this.usageView.everyDayText.setVisibility(alpha == 1.0f ? View.INVISIBLE : View.VISIBLE);
        }

        if (this.usageView.usageTipsView != null) {
            // Any nonzero alpha keeps the tips visible, so 0.5 leaves both the tips and the texts
            // visible.
            this.usageView.usageTipsView.setVisibility(alpha != 0.0f ? View.VISIBLE : View.INVISIBLE);
        }

        // The stored animator is cancelled only after every visibility has been set.
        animator.cancel();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
