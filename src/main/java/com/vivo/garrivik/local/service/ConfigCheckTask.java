/*
 * Checks stored configuration in the background. When the stored app-type version differs from
 * 10010 it stores 10010 and resets top apps; otherwise it resets them only if isResetTop is false.
 * It then refreshes all installed app types when the function switch is on and the last store-type
 * update result is not 1.
 */
package com.vivo.garrivik.local.service;

import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;
import app.restrict.TimeManagerServer;

class ConfigCheckTask implements Runnable {
    final TimeManagerServer manager;
    ConfigCheckTask(TimeManagerServer manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        if (10010 != TimeManagerUtils.getAppTypeVersion(manager.context)) {
            TimeManagerUtils.setAppTypeVersion(manager.context, 10010);
            TimeManagerUtils2.resetTopApps(manager.context);
        } else if (!TimeManagerUtils.isResetTop(manager.context)) {
            TimeManagerUtils2.resetTopApps(manager.context);
        }

        if (TimeManagerUtils.isFunctionSwitchOn(manager.context)
                && TimeManagerUtils.getUpdateStoreTypeResult(manager.context) != 1) {
            TimeManagerUtils2.updateAllInstalledAppTypes(manager.context,
                    true, true, false);
        }
    }
}
