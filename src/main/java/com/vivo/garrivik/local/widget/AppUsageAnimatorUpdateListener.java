/*
 * Turns each frame of an integer ValueAnimator into the layout height of the owner's usage list
 * view, and requests a layout so the new height takes effect.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;

class AppUsageAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AppUsageListView owner;

    AppUsageAnimatorUpdateListener(AppUsageListView owner) {
        this.owner = owner;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer)animation.getAnimatedValue();
        this.owner.listView.getLayoutParams().height = value;
        this.owner.listView.requestLayout();
    }
}
