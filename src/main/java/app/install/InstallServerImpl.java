/*
 * Sends app install requests to the remote assist service and returns the outcome as JSON through
 * a ResultCallback. request runs installApp on the given handler or inline. installApp installs at
 * once if the binding is live; otherwise it binds first and lets InstallRequestCallback resume the
 * install. realInstallApp makes the remote calls, buildResultInfo wraps each outcome code, and
 * -1100000 marks every local failure.
 */
package app.install;

import android.content.Context;
import android.os.Handler;

import app.callback.ErrorCallback;
import app.callback.RequestDispatcher;
import app.callback.ResultCallback;

import appstore.sdk.AppStoreLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallServerImpl implements RequestDispatcher {
    private Context appContext;

    public InstallServerImpl(Context context) {
        if (context != null) {
            // Keeping the application context means later binds do not hold a shorter-lived
            // context such as an activity.
            appContext = context.getApplicationContext();
        } else {
            AppStoreLog.info("InstallServerImpl",
                    "InstallServerImpl context is null");
        }
    }

    /**
     * Wraps the code in a one-element array, so rc 0 gives [{"result_code":0}]. If put fails,
     * -1100000 is tried in its place.
     */
    final String buildResultInfo(int rc) {
        String resultStr;
        JSONArray json = new JSONArray();
        JSONObject info = new JSONObject();
        try {
            info.put("result_code", rc);
            json.put(info);
        } catch (Exception e) {
            try {
                info.put("result_code", -1100000);
                json.put(info);
            } catch (Exception e1) {
                AppStoreLog.infoWithThrowable("InstallServerImpl", " getInstallResultInfo Exception e1", e1);
            }
        }
        resultStr = json.toString();
        AppStoreLog.info("InstallServerImpl", "getInstallResultInfo resultStr:"
                + resultStr);
        return resultStr;
    }

    private void installApp(final String packageName, final boolean isShowDialog, final String apkpath, final Handler handler,
                            final ResultCallback callback) {
        if (isAssistConnected()) {
            realInstallApp(packageName, isShowDialog, apkpath, callback);
        } else {
            // Without a context no bind is possible, so the caller is answered immediately with
            // the failure code.
            if (appContext != null) {
                init(appContext, new InstallRequestCallback(this,
                        handler, packageName, isShowDialog, apkpath, callback));
            } else {
                if (callback != null) {
                    callback.onSuccess(1, buildResultInfo(-1100000));
                }
                AppStoreLog.info("InstallServerImpl", "installApp context is null:");
            }
        }
    }

    final void realInstallApp(String packageName, boolean isShowDialog,
                              String apkpath, ResultCallback callback) {
        int resultCode;
        try {
            // Any exception becomes -1100000, including the NullPointerException raised when the
            // binding has dropped and getAssistService returns null.
            resultCode = AssistServiceConnection.getInstance().getAssistService().assistThirdInstall(packageName, isShowDialog, apkpath);
        } catch (Exception e) {
            AppStoreLog.infoWithThrowable("InstallServerImpl",
                    "realInstallApp assistThird exception e1", e);
            resultCode = -1100000;
        }
        // Only a 0 from the first call leads to assistInstall, whose result then replaces it. A
        // nonzero first result is reported as is.
        if (resultCode == 0) {
            try {
                resultCode = AssistServiceConnection.getInstance().getAssistService().assistInstall(packageName, isShowDialog);
                AppStoreLog.info("InstallServerImpl", "realInstallApp assist");
            } catch (Exception e) {
                AppStoreLog.infoWithThrowable("InstallServerImpl", "realInstallApp assist exception", e);
                resultCode = -1100000;
            }
        }
        AppStoreLog.info("InstallServerImpl", "realInstallApp result:"
                + resultCode);

        if (callback != null) {
            // The first argument is 1 in every answer; the outcome travels only in the JSON
            // result_code.
            callback.onSuccess(1, buildResultInfo(resultCode));
        } else {
            AppStoreLog.info("InstallServerImpl", "realInstallApp queryDataCallback is null:"
            );
        }

    }

    @Override
    public void request(String packageName, boolean isShowDialog, String apkpath, final Handler handler,final ResultCallback callback) {
        // With a handler, the whole request, including any bind, starts on that handler's thread.
        // Without one, it runs on the caller's thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    installApp(packageName, isShowDialog, apkpath, handler, callback);
                }
            });
        } else {
            installApp(packageName, isShowDialog, apkpath, null, callback);
        }

    }


    @Override
    public void init(Context context, ErrorCallback callback) {
        AssistServiceConnection.getInstance().connect(context, callback);
    }


    public boolean isAssistConnected() {
        return AssistServiceConnection.getInstance().isConnected();
    }
}
