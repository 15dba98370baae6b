/*
 * Handles clicks by calling finish on the DetailAgreementActivity given at construction, which
 * closes that screen whenever the attached view is clicked.
 */
package com.vivo.garrivik.local.view.useragreement;

import android.view.View;

class BackClickListener implements View.OnClickListener {
        final DetailAgreementActivity activity;

        BackClickListener(DetailAgreementActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
