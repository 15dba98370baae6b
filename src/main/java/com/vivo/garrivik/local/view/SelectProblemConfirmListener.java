/*
 * Dialog click handler that returns the typed custom question to the caller as the problem_text
 * extra with RESULT_OK, then closes SelectProblemTipActivity.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class SelectProblemConfirmListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final SelectProblemTipActivity activity;

    /**
     * Instantiates a new select problem confirm listener.
     *
     * @param activity the activity
     */
    SelectProblemConfirmListener(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends message 1 to the activity's handler before finishing, the same message
        // SelectProblemDialogListener sends.
        this.activity.handler.sendEmptyMessage(1);
        Intent data = new Intent();
        data.putExtra("problem_text",
                this.activity.customQuestionInput.getText().toString());
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}
