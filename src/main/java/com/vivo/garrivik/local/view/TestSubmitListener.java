/*
 * Starts a pullConfig request on the thread pool through TestSubmitRunnable, using the entered
 * trans id.
 */
package com.vivo.garrivik.local.view;

import android.text.TextUtils;
import android.view.View;

import com.vivo.garrivik.local.utils.ThreadUtils;

class TestSubmitListener implements View.OnClickListener {
    /** The activity. */
    final TestActvity activity;

    /**
     * Instantiates a new test submit listener.
     *
     * @param activity the activity
     */
    TestSubmitListener(TestActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty trans id field returns at once, so no request is sent without an id.
        if (TextUtils.isEmpty(this.activity.transIdEdit.getText().toString())) {
            return;
        }
        ThreadUtils.getThreadPool().execute(new TestSubmitRunnable(this));
    }
}
