/*
 * Carries the flags and package set from a SaveLimitTask onto the UI thread, where run passes them
 * unchanged to showRepeatDialog on that task's activity.
 */
package com.vivo.garrivik.local.view;

import java.util.Set;

class ShowRepeatDialogTask implements Runnable {
    final SaveLimitTask task;
    final boolean singleApp;
    final boolean hasRepeat;
    final boolean hasAlwaysAllow;
    final Set pkgNames;

    ShowRepeatDialogTask(SaveLimitTask task, boolean singleApp, boolean hasRepeat, boolean hasAlwaysAllow, Set pkgNames) {
        this.task = task;
        this.singleApp = singleApp;
        this.hasRepeat = hasRepeat;
        this.hasAlwaysAllow = hasAlwaysAllow;
        this.pkgNames = pkgNames;
    }

    @Override
    public void run() {
        task.activity.showRepeatDialog(singleApp, hasRepeat, hasAlwaysAllow, pkgNames);
    }
}
