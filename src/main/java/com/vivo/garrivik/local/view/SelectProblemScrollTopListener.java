package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * Returns the problem list to its first row. Does nothing if the list view is null.
 */
class SelectProblemScrollTopListener implements View.OnClickListener {
    /** The activity. */
    final SelectProblemTipActivity activity;

    /**
     * Instantiates a new select problem scroll top listener.
     *
     * @param activity the activity
     */
    SelectProblemScrollTopListener(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.problemListView != null) {
            // smoothScrollBy(0, 0) stops any running fling, so setSelection(0) is not overridden
            // by it.
            this.activity.problemListView.smoothScrollBy(0, 0);
            this.activity.problemListView.setSelection(0);
        }
    }
}
