/*
 * Clickable span for the always-allow hint text: a tap on it opens the always-allow app list
 * through its owning activity.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class AlwaysAllowSpan extends AppLimitConfigActivity.LinkSpan {
    final AppLimitConfigActivity activity;

    AlwaysAllowSpan(AppLimitConfigActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openAlwaysAllowList();
    }
}
