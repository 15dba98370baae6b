/*
 * Handles taps on rows of the owner's app limit list by starting one of two activities. Both
 * intents carry the tapped row's dataList item as a Serializable extra under the same key.
 */
package com.vivo.garrivik.local.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vivo.garrivik.local.view.AppLimitConfigActivity;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.garrivik.local.view.VertifyPasswordActivity;

import java.io.Serializable;

/**
 * Opens the limit settings for the tapped row, going through password verification unless
 * passwordVerified is set.
 */
class AppLimitSetItemClickListener implements AdapterView.OnItemClickListener {
    final AppLimitSetListView owner;

    AppLimitSetItemClickListener(AppLimitSetListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // passwordVerified is a static flag on TimeManagerActivity, so one verification covers
        // every list in the process.
        if (TimeManagerActivity.passwordVerified) {
            Intent intent = new Intent(owner.context, AppLimitConfigActivity.class);
            // position indexes dataList directly, and the item must implement Serializable or the
            // cast throws ClassCastException.
            intent.putExtra("app_limit_set", (Serializable) owner.dataList.get(position));
            owner.context.startActivity(intent);
        } else {
            Intent intent = new Intent(owner.context, VertifyPasswordActivity.class);
            // The password screen gets this package name, the limit settings class name, need_post
            // set to true and the row item.
            intent.putExtra("packagename", "com.vivo.garrivik.local");
            intent.putExtra("className", AppLimitConfigActivity.class.getName());
            intent.putExtra("need_post", true);
            intent.putExtra("app_limit_set", (Serializable) owner.dataList.get(position));
            owner.context.startActivity(intent);
        }
    }
}
