/*
 * Click listener that scrolls the detail screen's ScrollView back to the top-left with animation.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class ScrollTopClickListener implements View.OnClickListener {
    final TimeManagerAppDetailActivity activity;

    ScrollTopClickListener(TimeManagerAppDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.scrollView.smoothScrollTo(0, 0);
    }

}
