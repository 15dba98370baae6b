/*
 * Saves the ConfigData held by a ConfigUiUpdater through AppSettingsManager, using that updater's
 * activity as the context, when run on a worker thread.
 */
package com.vivo.garrivik.local.keepeye.healthsetting;

import app.timemanager.AppSettingsManager;

class ConfigSaver implements Runnable {
    final ConfigUiUpdater updater;

    ConfigSaver(final ConfigUiUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        AppSettingsManager.saveConfigData(updater.activity, updater.data);
    }
}
