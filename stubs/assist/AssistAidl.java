// Stand-in for the app store's install-assist service interface (AIDL
// com.evmerel.appstore.assist.IAssistAidlInterface, not served): the service is not available,
// so every install request answers with a RemoteException that the caller turns into a failure
// code.
package assist;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AssistAidl extends IInterface {

    int assistInstall(String packageName, boolean showDialog) throws RemoteException;

    int assistThirdInstall(String packageName, boolean showDialog, String apkPath) throws RemoteException;

    abstract class Stub {
        private Stub() {
        }

        public static AssistAidl asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new AssistAidl() {
                @Override
                public int assistInstall(String packageName, boolean showDialog) throws RemoteException {
                    throw new RemoteException("app store assist service not available");
                }

                @Override
                public int assistThirdInstall(String packageName, boolean showDialog, String apkPath)
                        throws RemoteException {
                    throw new RemoteException("app store assist service not available");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
