/*
 * Client side of a binder call that sends an optional Bundle and an optional callback binder to a
 * remote object and gets a Bundle or null back. asInterface hands back the in-process
 * implementation registered under the interface descriptor. Otherwise it wraps the binder in a
 * proxy. The proxy marshals the arguments into a Parcel and transacts with code 1. If the
 * transaction returns false and a static default implementation is set, the call goes to that
 * implementation instead.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcInvoker extends IInterface {
    Bundle invokeRemote(Bundle bundle, IpcCallback ipcCallback) throws RemoteException;

    public static abstract class IpcInvokerStub extends Binder implements IpcInvoker {

        public static IpcInvoker asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.vms.IPCInvoke");
            // The local object is used only when it really implements IpcInvoker; any other
            // result, including null, sends calls through the proxy across the binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IpcInvoker)) ? new IpcInvokerProxy(iBinder) : (IpcInvoker) queryLocalInterface;
        }

        public static IpcInvoker getDefaultImpl() {
            return IpcInvokerProxy.defaultImpl;
        }

        private static class IpcInvokerProxy implements IpcInvoker {
            public static IpcInvoker defaultImpl;
            private IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            IpcInvokerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public Bundle invokeRemote(Bundle bundle, IpcCallback ipcCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.vms.IPCInvoke");
                    if (bundle != null) {
                        // The 1/0 flag tells the receiver whether Bundle data follows, so a null
                        // bundle arrives as null rather than as an empty Bundle.
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(ipcCallback != null ? ipcCallback.asBinder() : null);
                    // The fallback runs only when transact reports false and defaultImpl is
                    // non-null; the finally block still recycles both parcels on that path.
                    if (!this.remote.transact(1, data, reply, 0) && IpcInvokerStub.getDefaultImpl() != null) {
                        return IpcInvokerStub.getDefaultImpl().invokeRemote(bundle, ipcCallback);
                    }
                    // Rethrows an exception written by the remote side before any result is read;
                    // a 0 flag in the reply yields null.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
