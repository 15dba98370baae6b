/*
 * Click handler that returns the app list to its first row, and does nothing while the list view
 * is null.
 */
package com.vivo.familycare.local.view;

import android.view.View;

class ListScrollTopListener implements View.OnClickListener {
    final AppLimitListActivity activity;

    ListScrollTopListener(AppLimitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.appListView != null) {
            // A zero-distance smooth scroll ends any running fling so that the jump to row 0
            // holds.
            activity.appListView.smoothScrollBy(0, 0);
            activity.appListView.setSelection(0);
        }
    }
}
