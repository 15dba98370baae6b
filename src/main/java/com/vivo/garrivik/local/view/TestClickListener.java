package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.utils.ThreadUtils;

/**
 * Runs the config post on the shared thread pool, so the network call stays off the UI thread.
 */
class TestClickListener implements View.OnClickListener {
    /** The activity. */
    final TestActvity activity;

    /**
     * Instantiates a new test click listener.
     *
     * @param activity the activity
     */
    TestClickListener(TestActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThreadUtils.getThreadPool().execute(new TestQueryRunnable(this));
    }
}
