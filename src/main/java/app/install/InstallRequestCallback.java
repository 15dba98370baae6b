/*
 * Continues an install request once AssistServiceConnection reports the bind result. Code 1 runs
 * the install through the server, on the request's handler when one was given. Any other code
 * answers the caller with result code -1100000.
 */
package app.install;

import android.os.Handler;

import app.callback.ErrorCallback;
import app.callback.ResultCallback;

import appstore.sdk.AppStoreLog;

class InstallRequestCallback implements ErrorCallback {
    final InstallServerImpl installServer;
    final Handler handler;
    final String packageName;
    final boolean flag;
    final String extra;
    final ResultCallback callback;
    InstallRequestCallback(InstallServerImpl installServer, Handler handler, String packageName, boolean flag, String extra, ResultCallback callback) {
        this.installServer = installServer;
        this.handler = handler;
        this.packageName = packageName;
        this.flag = flag;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String msg) {
        AppStoreLog.info("InstallServerImpl", "installApp onCallback code:" + code);
        if (code == 1) {
            if (handler != null) {
                // Posting keeps the install on the handler thread the original request used,
                // rather than the thread delivering the connection report.
                handler.post(new RetryInstallTask(this));
            } else {
                installServer.realInstallApp(packageName, flag, extra, callback);
            }
        } else {
            if (callback != null) {
                callback.onSuccess(1, installServer.buildResultInfo(-1100000));
            }
        }
    }
}
