/*
 * Binder interface with a single one-way call, forceEndDrag. A server extends Stub, and onTransact
 * unpacks incoming calls and invokes its forceEndDrag. Clients pass an IBinder to Stub.asInterface
 * and get back either the local object or a Proxy that marshals the call into a Parcel. When
 * transact reports failure, the Proxy falls back to the process-wide object set through
 * setDefaultImpl.
 */
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDragController extends IInterface {

    void forceEndDrag() throws RemoteException;

    public abstract class Stub extends Binder implements IDragController {

        static final int TRANSACTION_forceEndDrag = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * The Proxy writes this as the interface token, and the receiving side checks it with
         * enforceInterface. It is also the key passed to queryLocalInterface.
         */
        private static final String DESCRIPTOR = "android.app.IDragController";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the object itself when the binder lives in this
         * process and implements this interface. Otherwise it wraps the binder in a new Proxy.
         */
        public static IDragController asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IBinder iin = obj;
            android.os.IInterface iInterface = iin.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IDragController)) {
                return (IDragController) iInterface;
            }
            return new Proxy(iin);
        }

        public static IDragController getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once: any call made after it is set throws, and a null
         * argument leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(IDragController impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query so a caller can check which interface this
                    // binder serves.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_forceEndDrag: {
                    // Rejects the parcel unless it starts with the matching interface token
                    // written by the Proxy.
                    data.enforceInterface(descriptor);
                    this.forceEndDrag();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IDragController {

            public static IDragController sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void forceEndDrag() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(getInterfaceDescriptor());
                    // One-way call with no reply parcel, so it returns without waiting for the
                    // remote side. A false status falls through to the default implementation if
                    // one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_forceEndDrag, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            Stub.getDefaultImpl().forceEndDrag();
                            return;
                        }
                    }
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements IDragController {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void forceEndDrag() {
        }
    }

}
