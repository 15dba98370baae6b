// Stand-in for the phone maker's app-upgrade SDK (com.vivo.upgradelibrary, not served; it asks the
// maker's app store server for updates): told which button of the upgrade
// screen was pressed; true means the click was handled.
package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

public interface OnUpgradeButtonOnClickListener {

    boolean onUpgradeButtonOnClick(int level, int whichButton, View view, View.OnClickListener listener,
                                   Map<Integer, View.OnClickListener> onClickMap);
}
