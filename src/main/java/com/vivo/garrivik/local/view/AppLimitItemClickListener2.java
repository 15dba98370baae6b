package com.vivo.garrivik.local.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AppLimitItemClickListener2 implements AdapterView.OnItemClickListener {
    final AppLimitListActivity activity;

    AppLimitItemClickListener2(AppLimitListActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions at or past the list size are ignored. With passwordVerified, the config screen opens
     * directly. Otherwise the same limit set goes in a Bundle to password verification, with
     * AppLimitConfigActivity as the target.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i < this.activity.limitSetDataList.size()) {
            if (TimeManagerActivity.passwordVerified) {
                Intent intent = new Intent(this.activity, AppLimitConfigActivity.class);
                intent.putExtra("app_limit_set", (Serializable) this.activity.limitSetDataList.get(i));
                this.activity.startActivity(intent);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("app_limit_set", (Serializable) this.activity.limitSetDataList.get(i));
            this.activity.launchVerifyPassword(bundle, "com.vivo.garrivik.local", AppLimitConfigActivity.class.getName(), 3);
        }
    }
}
