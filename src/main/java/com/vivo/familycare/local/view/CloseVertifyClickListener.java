package com.vivo.familycare.local.view;

import android.view.View;

/**
 * The title's cancel button leaves the PIN screen without a result.
 */
class CloseVertifyClickListener implements View.OnClickListener {
    final VertifyPasswordActivity activity;

    CloseVertifyClickListener(VertifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
