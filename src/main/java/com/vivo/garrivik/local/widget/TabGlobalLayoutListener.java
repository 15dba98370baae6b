package com.vivo.garrivik.local.widget;

import android.view.ViewTreeObserver;

/**
 * Once the tabs are laid out, the strip is brought to the pager's current page and the indicator is
 * drawn there. Runs once.
 */
class TabGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimeManagerTabSlidingView view;

    TabGlobalLayoutListener(TimeManagerTabSlidingView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.view.viewPager != null) {
            this.view.currentPosition = this.view.viewPager.getCurrentItem();
        }
        this.view.invalidate();
    }
}
