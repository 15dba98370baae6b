// Stand-in for the phone maker's app-upgrade SDK (com.vivo.upgradelibrary, not served; it asks the
// maker's app store server for updates). There is no upgrade server here, so no
// download is started and no upgrade screen is shown.
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class UpgrageModleHelper {
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();

    private final Builder builder = new Builder();

    private UpgrageModleHelper() {
    }

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void doDownloadProgress(AppUpdateInfo info, OnUpgradeButtonOnClickListener listener) {
    }

    /** Options of the upgrade screens. */
    public static class Builder {
        private boolean needUpgradeActivityInNewTask = true;

        public Builder setIsNeedUpgradeActivityInNewTask(boolean inNewTask) {
            needUpgradeActivityInNewTask = inNewTask;
            return this;
        }
    }
}
