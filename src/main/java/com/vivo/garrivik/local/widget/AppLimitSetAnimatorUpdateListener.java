/*
 * Applies each frame of an integer ValueAnimator to the owner's list view as its layout height,
 * then requests a layout so the list grows or shrinks smoothly.
 */
package com.vivo.garrivik.local.widget;

import android.animation.ValueAnimator;

class AppLimitSetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AppLimitSetListView owner;

    AppLimitSetAnimatorUpdateListener(AppLimitSetListView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws ClassCastException.
        int value = (int)animation.getAnimatedValue();
        this.owner.listView.getLayoutParams().height = value;
        this.owner.listView.requestLayout();
    }
}
