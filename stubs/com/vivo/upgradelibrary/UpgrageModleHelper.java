// Stand-in for the phone maker's app-upgrade SDK (com.vivo.upgradelibrary, not served; it asks the
// maker's app store server for updates). There is no upgrade server here, so a query answers
// that no newer version is known, no download is started and no upgrade screen is shown.
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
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

    /** Asks the store for a newer version (silently when auto); stat 0: none is known. */
    public void queryUpgrade(boolean auto, OnUpgradeQueryListener listener) {
        AppUpdateInfo info = new AppUpdateInfo();
        info.stat = 0;
        if (listener != null) {
            listener.onUpgradeQueryResult(info);
        }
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
