/*
 * Fades the AlwaysAllowAppSetActivity adapter as the HoldingLayout header scrolls, but only when
 * the app list has more than 13 entries.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.common.animation.HoldingLayout;

class HeaderScrollListener implements HoldingLayout.HeaderScrollDistanceListener {
    /** The activity. */
    final AlwaysAllowAppSetActivity activity;

    /**
     * Instantiates a new header scroll listener.
     *
     * @param activity the activity
     */
    HeaderScrollListener(AlwaysAllowAppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderScrollDistanceChanged(int headerScrollDistance, int totalScrollDistance) {
        // A zero total skips the update and avoids dividing by zero below.
        if (totalScrollDistance != 0) {
            if (this.activity.appList.size() > 13) {
                // Alpha falls linearly from 1 at no scroll to 0 at full scroll. For example, 30 of
                // 60 gives 0.5. Below 0.05 the adapter is set INVISIBLE, and otherwise VISIBLE.
                float alpha = 1 - (float) headerScrollDistance / (float) totalScrollDistance;
                this.activity.adapter.setAlpha(alpha);
                if (alpha < 0.05f) {
                    this.activity.adapter.setVisibility(View.INVISIBLE);
                } else {
                    this.activity.adapter.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
