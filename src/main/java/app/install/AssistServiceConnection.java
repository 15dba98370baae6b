/*
 * Keeps one process-wide binding to a remote assist service and hands its AIDL interface to
 * install code. connect queues a callback and starts bindService. When the platform reports the
 * connection, onServiceConnected stores the interface, answers each queued callback with code 1 on
 * success or 2 on failure, then drops it. onServiceDisconnected clears the interface, so
 * isConnected and getAssistService follow the live binding and callers must allow for null.
 */
package app.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import assist.AssistAidl;

import app.callback.ErrorCallback;

import appstore.sdk.AppStoreLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssistServiceConnection implements ServiceConnection {
    /**
     * Volatile because the platform's connection callbacks write it on the main thread while
     * install requests read it from whichever thread they run on.
     */
    private volatile AssistAidl assistService;
    /**
     * Copy-on-write because connects add from handler threads while onServiceConnected answers on
     * the main thread.
     */
    private final List<ErrorCallback> connectCallbacks = new CopyOnWriteArrayList<>();
    private static class SingletonHolder{
        /**
         * The holder idiom creates the instance once, on the first getInstance call, under the
         * JVM's class-initialization lock.
         */
        private static final AssistServiceConnection instance = new AssistServiceConnection();
    }

    private AssistServiceConnection() {
    }

    public static  AssistServiceConnection getInstance() {
        return SingletonHolder.instance;
    }

    public  AssistAidl getAssistService() {
        return assistService;
    }



    public  void connect(Context context, ErrorCallback callback) {
        if (context != null) {
            // Each callback waits until the connection reports back. Android reports once for this
            // connection however often it is bound, so every waiting callback is answered then.
            connectCallbacks.add(callback);
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.assist.IAssistAidlInterface");
            intent.setPackage("com.evmerel.appstore");
            // If the platform refuses the bind, no connection report will arrive. The queued
            // callback is therefore withdrawn and failed at once with code 2.
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                connectCallbacks.remove(callback);
                if (callback != null) {
                    callback.onFailure(2, "connect_fail");
                }
            }
            AppStoreLog.info("InstallServiceConnection", "connectService");
        } else {
            AppStoreLog.info("InstallServiceConnection", "connectService context is null");
            if (callback != null) {
                callback.onFailure(2, "connect_fail");
            }
        }
    }
    public boolean isConnected() {
        boolean result = (assistService != null);
        AppStoreLog.debug("InstallServiceConnection", "onServiceDisconnected isConnected:" + result);
        return result;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppStoreLog.info("InstallServiceConnection", "onServiceConnected");
        assistService = AssistAidl.Stub.asInterface(service);
        // The copy-on-write iterator walks a snapshot, so removing inside the loop is allowed, and
        // callbacks added meanwhile wait for the next report.
        for (ErrorCallback connectCallback : connectCallbacks) {
            if (connectCallback != null) {
                if (assistService != null) {
                    connectCallback.onFailure(1, "success");
                } else {
                    connectCallback.onFailure(2, "connect_fail");
                }
            }
            // Removed so that a later reconnect by the system does not rerun the same request.
            connectCallbacks.remove(connectCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppStoreLog.info("InstallServiceConnection", "onServiceDisconnected");
        assistService = null;
    }
}
