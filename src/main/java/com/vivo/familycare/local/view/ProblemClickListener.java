package com.vivo.familycare.local.view;

import android.content.Intent;
import android.view.View;

import com.vivo.garrivik.local.view.VertifyProblemActivity;

/**
 * "Forgot password": opens the security-question check; its OK result (request 1) leads on to
 * setting a new password.
 */
class ProblemClickListener implements View.OnClickListener {
    final VertifyPasswordActivity activity;

    ProblemClickListener(VertifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, VertifyProblemActivity.class), 1);
    }
}
