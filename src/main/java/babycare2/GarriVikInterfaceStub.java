/*
 * Abstract Binder that registers itself as its own local interface under a fixed descriptor. It
 * answers the interface-descriptor query directly and passes every other transaction code to
 * Binder's default handling, so subclasses only add their own codes.
 */
package babycare2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GarriVikInterfaceStub extends Binder implements IInterface {
    private static final String DESCRIPTOR = "com.vivo.garrivik.local.IGarriVikInterface";

    public GarriVikInterfaceStub() {
        // Attaching under the descriptor lets same-process callers get this object back from
        // queryLocalInterface instead of going through a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                // Replying with the descriptor is what lets a remote caller confirm which
                // interface this binder implements.
                reply.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
