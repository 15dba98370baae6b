/*
 * On a content change, reloads app state from the database and compares the blocked flag with its
 * value before the reload. Only when the flag flips does it post a ContentRefreshTask, and only
 * while not running. When the flag is now set, it dispatches code 52 or defers it, depending on
 * child mode.
 */
package com.vivo.garrivik.local.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.vivo.garrivik.local.AppStateFlags;
import com.vivo.garrivik.local.utils.ThreadUtils;
import app.restrict.TimeManagerServer;

class ScreenStateObserver extends ContentObserver {

    final TimeManagerServer manager;
    ScreenStateObserver(TimeManagerServer manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Read before loadStateFromDb so that a change made by the reload can be detected.
        boolean oldApplimitState = AppStateFlags.isBlocked();
        manager.loadStateFromDb();
        if (AppStateFlags.isBlocked() != oldApplimitState) {
            if (!AppStateFlags.isRunning()) {
                ThreadUtils.getThreadPool().post2(new ContentRefreshTask(this));
            }

            if (AppStateFlags.isBlocked()) {
                if (manager.childModeEnabled) {
                    manager.deferredMessages.add(52);
                } else {
                    manager.dispatchAction(52);
                }
            }
        }
    }
}
