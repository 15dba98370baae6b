/*
 * Cross-fades a usage view frame by frame: the tips view takes the animated alpha and the usage,
 * summary and every-day texts take its complement. At 0.3 the tips show at 0.3 and the texts at
 * 0.7.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;

class TimeManagerUsageAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    final TimeManagerUsageView usageView;
    TimeManagerUsageAlphaListener(TimeManagerUsageView usageView){
        this.usageView = usageView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values.
        float alpha = (float) animation.getAnimatedValue();
        this.usageView.usageTipsView.setAlpha(alpha);
        if (this.usageView.usageText != null) {
            this.usageView.usageText.setAlpha(1.0f - alpha);
        }
        if (this.usageView.summaryText != null) {
            this.usageView.summaryText.setAlpha(1.0f - alpha);
        }

        if (this.usageView.everyDayText != null) {
            this.usageView.everyDayText.setAlpha(1.0f - alpha);
        }
    }
}
