/*
 * Each click queues a new UsageDataFetcher on the shared thread pool, so fetching runs off the UI
 * thread.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.utils.ThreadPoolUtils;

class TestActivityClickListener implements View.OnClickListener {
    final TestActvity activity;

    TestActivityClickListener(TestActvity testActvity) {
        this.activity = testActvity;
    }

    @Override
    public void onClick(View v) {
        ThreadPoolUtils.getInstance().execute(new UsageDataFetcher(this));
    }
}
