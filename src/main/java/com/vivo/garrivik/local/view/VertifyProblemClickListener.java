/*
 * Opens VertifyProblemActivity from the password screen, such as when the user cannot get past the
 * check.
 */
package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.view.View;

class VertifyProblemClickListener implements View.OnClickListener {
    final SetTimeManagePasswordActivity activity;

    VertifyProblemClickListener(SetTimeManagePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result returns to SetTimeManagePasswordActivity under request code 1.
        activity.startActivityForResult(new Intent(activity, VertifyProblemActivity.class), 1);

    }
}
