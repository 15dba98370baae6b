/*
 * Opens an existing app limit in the config screen when its list row is tapped. If the password
 * has not yet been verified, it routes through verification first.
 */
package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AppLimitItemClickListener implements AdapterView.OnItemClickListener {
    final TimeManagerAppDetailActivity activity;

    AppLimitItemClickListener(TimeManagerAppDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (TimeManagerActivity.passwordVerified) {
            Intent intent = new Intent(this.activity, AppLimitConfigActivity.class);
            intent.putExtra("app_limit_set",
                    (Serializable) this.activity.limitSetDataList.get(position));
            this.activity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            // The same entry travels in a bundle here so verification can hand it on afterwards.
            bundle.putSerializable("app_limit_set",
                    (Serializable) this.activity.limitSetDataList.get(position));
            // The package and class name tell verification which screen to open on success. Code 2
            // sets this apart from the add-button path, which uses code 1.
            this.activity.launchVerifyPassword(bundle, "com.vivo.garrivik.local",
                    AppLimitConfigActivity.class.getName(), 2);
        }
    }

}
