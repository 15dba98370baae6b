/*
 * Closes the app-type detail screen on a click by finishing that activity.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TimeManagerAppTypeDetailActivity activity;

    BackClickListener(TimeManagerAppTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
