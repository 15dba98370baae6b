/*
 * Handles two settings URIs. A change of the time manager role posts an IntIndexSetter(0) on the
 * default EventBus. A change of the children mode switch updates childModeEnabled on the server.
 * Turning child mode on drops any queued codes; turning it off replays at most one blocking code
 * and one paused-or-running code from deferredMessages, then empties the queue.
 */
package com.vivo.garrivik.local.service;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.garrivik.local.AppStateFlags;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;
import com.vivo.garrivik.local.values.IntIndexSetter;

import org.greenrobot.eventbus.EventBus;
import app.restrict.TimeManagerServer;

class SettingsObserver extends ContentObserver {

    final TimeManagerServer manager;
    SettingsObserver(TimeManagerServer manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // URIs are compared as full strings, so only an exact match of the settings URI is
        // handled.
        if (TextUtils.equals(uri.toString(), Settings.Secure.getUriFor("key_time_manager_role").toString())) {
            EventBus.getDefault().post(new IntIndexSetter(0));
        } else if (TextUtils.equals(uri.toString(), Settings.System.getUriFor("vivo_children_mode_enable").toString())) {
            boolean isChildModeEnable = TimeManagerUtils2.isChildrenModeEnabled(manager.context);
            GarriVikLogger.info("TimeManagerServer", "mChildrenModeObserver isChildModeEnable=  " + isChildModeEnable);
            if (isChildModeEnable) {
                manager.childModeEnabled = true;
                manager.deferredMessages.clear();
            } else {
                manager.childModeEnabled = false;
                if (null != manager.deferredMessages && manager.deferredMessages.size() > 0) {
                    if (AppStateFlags.isBlocked()) {
                        // 52 takes priority over 51; only one of them is sent even if both were
                        // queued.
                        if (manager.deferredMessages.contains(52)) {
                            manager.dispatchAction(52);
                        } else if (manager.deferredMessages.contains(51)) {
                            manager.dispatchAction(51);
                        }
                    }
                    // Checked apart from the blocked flag, so one replay can send one code from
                    // each pair, for example 52 and then 54.
                    if (AppStateFlags.isPaused() || AppStateFlags.isRunning()) {
                        if (manager.deferredMessages.contains(54)) {
                            manager.dispatchAction(54);
                        } else if (manager.deferredMessages.contains(55)) {
                            manager.dispatchAction(55);
                        }
                    }
                    manager.deferredMessages.clear();
                }
            }
        }
    }
}
