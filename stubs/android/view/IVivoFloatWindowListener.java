// Stand-in for the phone maker's hidden framework interface android.view.IVivoFloatWindowListener
// (not in android-all): float-window changes the maker's WindowManager reports. On other systems
// nothing registers it, so no change ever arrives.
package android.view;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IVivoFloatWindowListener extends IInterface {

    void onFloatWindowChanged(String packageName, boolean hasFloatWin) throws RemoteException;

    abstract class Stub extends Binder implements IVivoFloatWindowListener {
        private static final String DESCRIPTOR = "android.view.IVivoFloatWindowListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
