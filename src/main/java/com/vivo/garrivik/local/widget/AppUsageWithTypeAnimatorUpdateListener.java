/*
 * Feeds each integer frame of a ValueAnimator into the layout height of the owner's typed usage
 * list view, then requests a layout so that height is applied on screen.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;

class AppUsageWithTypeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AppUsageWithTypeListView owner;

    AppUsageWithTypeAnimatorUpdateListener(AppUsageWithTypeListView owner) {
        this.owner = owner;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer)animation.getAnimatedValue();
        this.owner.listView.getLayoutParams().height = value;
        this.owner.listView.requestLayout();
    }
}
