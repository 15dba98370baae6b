/*
 * Caps the custom question input at 125 characters and keeps the dialog's positive button enabled
 * only while the input is not empty.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.vivo.garrivik.local.R;

class SelectProblemTextWatcher implements TextWatcher {
    /** The activity. */
    final SelectProblemTipActivity activity;

    /**
     * Instantiates a new select problem text watcher.
     *
     * @param activity the activity
     */
    SelectProblemTextWatcher(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int tempCount = s.length();
        String str = this.activity.customQuestionInput.getText().toString().trim();

        // The check uses the raw length, but the kept text is the trimmed string cut to 125. For
        // example, 130 characters ending in 2 spaces trim to 128 and keep the first 125. A toast
        // is shown and the cursor moves to the end.
        if (tempCount > 125) {
            str = str.substring(0, Math.min(125, str.length()));
            // setText runs this watcher again, but the new text is at most 125 characters, so that
            // nested call skips this branch.
            this.activity.customQuestionInput.setText(str);
            Toast.makeText(this.activity.tipContext, R.string.confirm_max_lenth,
                    Toast.LENGTH_SHORT).show();
            this.activity.customQuestionInput.setSelection(str.length());
        }
        if (this.activity.customDialog != null) {
            if (this.activity.customQuestionInput.length() == 0) {
                this.activity.customDialog.getButton(
                        DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            } else {
                this.activity.customDialog.getButton(
                        DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    }
}
