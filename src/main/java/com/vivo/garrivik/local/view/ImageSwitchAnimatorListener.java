/*
 * Settles a cross-fade between two image views. At start, the fade view is shown fully transparent
 * with the drawable that will not end up on the target. At end or cancel, the target receives the
 * final drawable at full opacity and the fade view is hidden. mShowFirst picks which of the two
 * drawables is final, and this listener sets no alpha in between.
 */
package com.vivo.garrivik.local.view;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ImageSwitchAnimatorListener implements Animator.AnimatorListener {
    private Drawable mFirstDrawable;
    private Drawable mSecondDrawable;
    private ImageView mTargetView;
    private ImageView mFadeView;
    private boolean mShowFirst;

    public void setFirstDrawable(Drawable firstDrawable) {
        mFirstDrawable = firstDrawable;
    }

    public void setShowFirst(boolean showFirst) {
        mShowFirst = showFirst;
    }

    public void setFadeView(ImageView fadeView) {
        this.mFadeView = fadeView;
    }

    public void setTargetView(ImageView targetView) {
        this.mTargetView = targetView;
    }

    public void setSecondDrawable(Drawable drawable) {
        this.mSecondDrawable = drawable;
    }

    /**
     * The fade view, target view and drawables must be set before the animator starts; a null view
     * throws here or at end.
     */
    @Override
    public void onAnimationStart(@NonNull Animator animator) {
        final ImageView fadeView = mFadeView;
        fadeView.setVisibility(View.VISIBLE);
        fadeView.setAlpha(0f);
        fadeView.setImageDrawable(mShowFirst ? mSecondDrawable : mFirstDrawable);
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        final ImageView target = mTargetView;
        final ImageView fadeView = mFadeView;
        // 最终确认 target 的 drawable，并隐藏 fadeView
        target.setImageDrawable(mShowFirst ? mFirstDrawable : mSecondDrawable);
        target.setAlpha(1f);
        fadeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        // 取消也做同样处理
        final ImageView target = mTargetView;
        final ImageView fadeView = mFadeView;
        target.setImageDrawable(mShowFirst ? mFirstDrawable : mSecondDrawable);
        target.setAlpha(1f);
        fadeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
        // no-op
    }
}
