package com.vivo.garrivik.local.remind;

import android.database.ContentObserver;
import android.os.Handler;

import com.vivo.garrivik.local.utils.GarriVikLogger;

/**
 * Watches the system eye-protection (night display) setting. While the parent keeps the eye switch
 * on, turning eye protection off on the device switches it back on.
 */
class EyeProtectObserver extends ContentObserver {
    final RemindManager manager;

    EyeProtectObserver(RemindManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean eyeProtectOn = this.manager.isEyeProtectOn();
        GarriVikLogger.debug("RemindManager", "eye protect changed to " + eyeProtectOn + ", eyeSwitch:" + this.manager.eyeSwitchOn);
        if (this.manager.eyeSwitchOn && !eyeProtectOn) {
            this.manager.setEyeProtectMode(true);
        }
    }
}
