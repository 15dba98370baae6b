/*
 * Rebuilds the limit list on the app-type detail screen from the activity's limitSetDataList, then
 * shows either the list or the add-limit prompt. It reads and writes the activity's fields
 * directly, so that list must be filled before this runs.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.adapter.AppLimitListAdapter;

class AppTypeListRefresher implements Runnable {
    final TimeManagerAppTypeDetailActivity activity;

    AppTypeListRefresher(TimeManagerAppTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.appConfigLayout.setVisibility(View.VISIBLE);
        this.activity.limitAdapter = new AppLimitListAdapter(this.activity.context, this.activity.limitSetDataList);
        this.activity.limitListView.setAdapter(this.activity.limitAdapter);
        // An empty list shows the add-limit text in place of an empty ListView.
        if (this.activity.limitSetDataList.size() == 0) {
            this.activity.addLimitText.setVisibility(View.VISIBLE);
            this.activity.limitListView.setVisibility(View.GONE);
        } else {
            this.activity.limitListView.setVisibility(View.VISIBLE);
            this.activity.addLimitText.setVisibility(View.GONE);
        }
        // The loading view is hidden after either branch, once the adapter is in place.
        this.activity.loadingProgressView.setVisibility(View.GONE);
    }
}
