// Stand-in for the app store SDK's download service connection (not served; it binds to the
// phone maker's app store). There is no store here, so every connection fails with code 2
// ("connect_fail").
package app.download;

import android.content.Context;

import app.callback.Bootstrapper;
import app.callback.ErrorCallback;
import appstore.sdk.AppStoreLog;

/**
 * Connection to the app store's download service. The store's download interface is not part of
 * this build, so every connection attempt fails with code 2 ("connect_fail"), the code the install
 * service uses for a failed connection.
 */
public class DownloadServiceImpl implements Bootstrapper {
    public DownloadServiceImpl(Context context) {
        if (context == null) {
            AppStoreLog.info("DownloadServiceImpl", "DownloadServiceImpl context is null");
        }
    }

    @Override
    public void init(Context context, ErrorCallback callback) {
        AppStoreLog.info("DownloadServiceImpl", "download service not available");
        if (callback != null) {
            callback.onFailure(2, "connect_fail");
        }
    }
}
