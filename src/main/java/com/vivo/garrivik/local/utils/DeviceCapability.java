package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.upgradelibrary.UpgrageModleHelper;

/**
 * Sets up the app-upgrade library for this device.
 */
public final class DeviceCapability {
    private DeviceCapability() {
    }

    /** The upgrade screens open in a task of their own when inNewTask. */
    public static void initAppUpgrade(Context context, boolean inNewTask) {
        UpgrageModleHelper.getInstance().getBuilder().setIsNeedUpgradeActivityInNewTask(inNewTask);
    }
}
