/*
 * Keeps one shared instance that wires an install service and a download service to a context and
 * forwards install requests to the install service. init must run first. It builds both services,
 * connects them only when the valid flag is false, and registers the connection listener under the
 * context's package name. Until init has run, requestInstall does nothing because the install
 * service is still null.
 */
package appstore;

import android.content.Context;
import android.os.Handler;

import app.callback.Bootstrapper;
import app.callback.ConnectionListener;
import app.callback.ErrorCallback;
import app.callback.RequestDispatcher;
import app.callback.ResultCallback;
import app.download.DownloadServiceImpl;
import app.install.InstallServerImpl;
import appstore.sdk.AppStoreLog;
import appstore.sdk.ConnectionListenerRegistry;

public class AppStore {
    private RequestDispatcher installService;
    private Bootstrapper downloadService;

    /**
     * The null check makes connecting a no-op before init has created the download service.
     */
    private void connectDownloadService(Context context, ErrorCallback callback) {
        if (downloadService != null) {
            downloadService.init(context, callback);
        }
    }

    private void connectInstallService(Context context, ErrorCallback callback) {
        if (installService != null) {
            installService.init(context, callback);
        }
    }

    /**
     * Both services get the application context rather than the context passed in. A failure from
     * one service is only logged at debug level, and the other service is still connected.
     */
    private void connectService(Context context) {
        if (context == null) {
            AppStoreLog.info("AppStore", "connectService context is null");
            return;
        }
        connectDownloadService(context.getApplicationContext(), new ErrorCallback() {
            @Override
            public void onFailure(int code, String msg) {
                AppStoreLog.debug("AppStore", "connectDownloadService code:" + code +",msg:"+ msg);
            }
        });
        connectInstallService(context.getApplicationContext(), new ErrorCallback() {
            @Override
            public void onFailure(int code, String msg) {
                AppStoreLog.debug("AppStore", "connectInstallService code:" + code +",msg:"+ msg);
            }
        });
    }

    /**
     * Calling init again replaces both services with new instances and registers the listener
     * again for the same package name.
     */
    public void init(Context context,boolean valid,ConnectionListener connectionListener){
        AppStoreLog.info("AppStore", "init start");
        this.installService = new InstallServerImpl(context);
        this.downloadService = new DownloadServiceImpl(context);
        // With valid true the services are created but are not initialised here.
        if (!valid) {
            connectService(context);
        }
        ConnectionListenerRegistry.getInstance().registerListener(context.getPackageName(), connectionListener);
        AppStoreLog.info("AppStore", "init end");
    }


    public void requestInstall(String installKey,boolean selfClose,String installType,
                               Handler handler, ResultCallback callback){
        if (installService != null) {
            installService.request(installKey,selfClose,installType,handler,callback);
        }
    }

    /**
     * InstanceHolder is loaded, and the instance built, on the first call. Class initialisation
     * guarantees a single instance even with concurrent first callers.
     */
    public static AppStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppStore() {
    }

    private static class InstanceHolder {
        private static final AppStore INSTANCE = new AppStore();
    }
}
