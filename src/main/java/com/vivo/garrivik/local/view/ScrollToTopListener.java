/*
 * Click handler that smooth-scrolls the given TimeManagerAppTypeDetailActivity's scrollView back
 * to its top-left corner, position 0,0.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {

    final TimeManagerAppTypeDetailActivity activity;

    ScrollToTopListener(TimeManagerAppTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.scrollView.smoothScrollTo(0, 0);
    }
}
