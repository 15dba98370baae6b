/*
 * Closes a SetTimeManagePasswordActivity using that class's close enter and exit animations.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class FinishOnClickListener implements android.view.View.OnClickListener {

    final SetTimeManagePasswordActivity activity;

    FinishOnClickListener(SetTimeManagePasswordActivity activity) {
        this.activity = activity;
        
    }

    public final void onClick(View view) {
        activity.finish();
        // This is called right after finish() so the transition applies to this close.
        activity.overridePendingTransition(SetTimeManagePasswordActivity.closeEnterAnim, SetTimeManagePasswordActivity.closeExitAnim);
    }
}
