/*
 * Click listener that closes the TimeManagerAppDetailActivity it was built with, such as for a
 * back button.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final TimeManagerAppDetailActivity activity;

    FinishClickListener(TimeManagerAppDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
