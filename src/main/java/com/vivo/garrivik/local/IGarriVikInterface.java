/*
 * Declares a binder interface with no methods of its own; its Stub answers only the descriptor
 * query and leaves every other transaction code to Binder's default handling.
 */
package com.vivo.garrivik.local;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGarriVikInterface extends IInterface {

    abstract class Stub extends Binder implements IGarriVikInterface {
        private static final String DESCRIPTOR = "com.vivo.garrivik.local.IGarriVikInterface";


        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface with the same descriptor return
            // this object in-process, skipping parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

}
