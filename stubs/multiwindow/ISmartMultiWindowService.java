// Stand-in for the phone maker's smart multi-window service interface (AIDL of
// com.vivo.smartmultiwindow, not served): the service is not available, so every call answers with
// a RemoteException that the caller catches and logs.
package multiwindow;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISmartMultiWindowService extends IInterface {

    void dismissForPackage(String packageName) throws RemoteException;

    abstract class Stub {
        private Stub() {
        }

        public static ISmartMultiWindowService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new ISmartMultiWindowService() {
                @Override
                public void dismissForPackage(String packageName) throws RemoteException {
                    throw new RemoteException("smart multi-window service not available");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
