package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * Closes the picker without calling setResult. The caller then gets any earlier result, or
 * RESULT_CANCELED by default.
 */
class SelectProblemCancelListener implements View.OnClickListener {
    /** The activity. */
    final SelectProblemTipActivity activity;

    /**
     * Instantiates a new select problem cancel listener.
     *
     * @param activity the activity
     */
    SelectProblemCancelListener(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
