package com.vivo.garrivik.local.widget;

import android.view.View;

/**
 * A tap on a tab shows its page.
 */
class TabClickListener implements View.OnClickListener {
    final TimeManagerTabSlidingView view;
    final int position;

    TabClickListener(TimeManagerTabSlidingView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.view.viewPager != null) {
            this.view.viewPager.setCurrentItem(this.position);
        }
    }
}
