package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

/**
 * Sends message 1 to the activity handler at once. It does nothing else.
 */
class SelectProblemDialogListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final SelectProblemTipActivity activity;

    /**
     * Instantiates a new select problem dialog listener.
     *
     * @param activity the activity
     */
    SelectProblemDialogListener(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.handler.sendEmptyMessage(1);
    }
}
