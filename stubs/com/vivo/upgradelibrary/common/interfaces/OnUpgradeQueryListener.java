// Stand-in for the phone maker's app-upgrade SDK (com.vivo.upgradelibrary, not served; it asks the
// maker's app store server for updates): gets the answer of an update query.
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public interface OnUpgradeQueryListener {

    void onUpgradeQueryResult(AppUpdateInfo info);
}
