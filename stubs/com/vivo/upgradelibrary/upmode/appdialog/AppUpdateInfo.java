// Stand-in for the phone maker's app-upgrade SDK (com.vivo.upgradelibrary, not served; it asks the
// maker's app store server for updates): the answer of an update query; stat is
// its status code.
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {
    public int stat;

    @Override
    public String toString() {
        return "AppUpdateInfo{stat=" + stat + "}";
    }
}
