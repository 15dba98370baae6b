package com.vivo.garrivik.local.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.timer.TimeManagerFragment;

class DetailRefreshListener implements View.OnClickListener {
    /** The activity. */
    final TimeManagerDetailActivity activity;

    /**
     * Instantiates a new detail refresh listener.
     *
     * @param activity the activity
     */
    DetailRefreshListener(TimeManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Either page may not exist yet. Each one is refreshed only if it is present: the pages
        // are the TimeManagerFragments the activity's fragment manager holds, and onHide then
        // onShow makes each run its show logic again, as a title click on this screen does.
        for (Fragment fragment : this.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimeManagerFragment) {
                ((TimeManagerFragment) fragment).onHide();
                ((TimeManagerFragment) fragment).onShow();
            }
        }
    }
}
