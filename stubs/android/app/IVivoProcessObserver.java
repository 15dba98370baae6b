// Stand-in for the phone maker's hidden framework interface android.app.IVivoProcessObserver (not
// in android-all): process events the maker's ActivityManager reports. On other systems nothing
// registers it, so no event ever arrives.
package android.app;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoProcessObserver extends IInterface {

    void onProcessCreated(int pid, int uid, String packageName, String processName) throws RemoteException;

    void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities, String packageName,
                                       String processName, ComponentName cpn) throws RemoteException;

    void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName,
                                     String processName) throws RemoteException;

    void onProcessDied(int pid, int uid, String packageName, String processName) throws RemoteException;

    abstract class Stub extends Binder implements IVivoProcessObserver {
        private static final String DESCRIPTOR = "android.app.IVivoProcessObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
