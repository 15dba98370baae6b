/*
 * Closes the app limit list when clicked, then applies the pending transition with two animation
 * values read from AppLimitListActivity.
 */
package com.vivo.familycare.local.view;

import android.view.View;

class AppLimitBackListener implements View.OnClickListener {
    final AppLimitListActivity activity;

    AppLimitBackListener(AppLimitListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(AppLimitListActivity.access$3500(), AppLimitListActivity.access$3400());
    }
}
