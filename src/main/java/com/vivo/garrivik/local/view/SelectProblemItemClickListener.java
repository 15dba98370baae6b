/*
 * Handles taps in SelectProblemTipActivity's problem list. The last row opens a custom-question
 * input dialog, and any other row returns its text to the caller at once and finishes.
 */
package com.vivo.garrivik.local.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vivo.garrivik.local.utils.GarriVikLogger;

class SelectProblemItemClickListener implements AdapterView.OnItemClickListener {
    /** The activity. */
    final SelectProblemTipActivity activity;

    /**
     * Instantiates a new select problem item click listener.
     *
     * @param activity the activity
     */
    SelectProblemItemClickListener(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GarriVikLogger.info("ProblemTipPicker", "onListItemClick : " + position);

        // The last index is the custom entry. For example, with 5 items, position 4 opens the
        // dialog and positions 0 to 3 return their problemList strings.
        if (position == this.activity.problemList.size() - 1) {
            this.activity.showCustomInputDialog(1);
            this.activity.customQuestionInput
                    .addTextChangedListener(this.activity.textWatcher);
            this.activity.customQuestionInput.setFocusable(true);
            this.activity.customQuestionInput.requestFocus();
            // Message 0 reaches the handler 300 ms later, after the input has requested focus.
            this.activity.handler.sendEmptyMessageDelayed(0, 300);
            // The positive button starts disabled. SelectProblemTextWatcher, attached above,
            // enables it only while the input has text.
            if (this.activity.customDialog != null) {
                this.activity.customDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setEnabled(false);
            }
        } else {
            Intent data = new Intent();
            data.putExtra("problem_text",
                    (String) this.activity.problemList.get(position));
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
    }
}
