/*
 * Handler that shows or hides the soft keyboard for the problem-tip activity, chosen by
 * message.what. A value of 0 shows it for the custom question input, 1 hides it from the focused
 * view, and other codes are ignored.
 */
package com.vivo.familycare.local.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftInputHandler extends Handler {
    final SelectProblemTipActivity activity;

    SoftInputHandler(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            // The InputMethodManager is fetched lazily and cached on the activity, so either
            // message can arrive first.
            if (this.activity.inputMethodManager == null) {
                this.activity.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            this.activity.inputMethodManager.showSoftInput(this.activity.customQuestionInput, 0);
        } else if (i == 1) {
            if (this.activity.inputMethodManager == null) {
                this.activity.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            View currentFocus = this.activity.getCurrentFocus();
            // Without a focused view there is no window token to hide from, so nothing happens.
            if (currentFocus != null) {
                this.activity.inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
