/*
 * Binder callback interface with one method, notifyCallback, plus a stub that turns incoming
 * transactions into calls to it. A transaction with code 1 carries an int and an optional Bundle.
 * The descriptor query is answered with the descriptor string, and all other codes go to Binder's
 * default handling.
 */
package multitask;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface MultiTaskCallback extends IInterface {
    void notifyCallback(int code, Bundle bundle);

    public static abstract class CallbackStub extends Binder implements MultiTaskCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public CallbackStub() {
            attachInterface(this, "com.vivo.multitask.IVivoMultiTaskCallback");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the range 1 to 16777215 must start with the matching interface token, or
            // enforceInterface throws.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.vivo.multitask.IVivoMultiTaskCallback");
            }
            if (code == 1598968902) {
                reply.writeString("com.vivo.multitask.IVivoMultiTaskCallback");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                notifyCallback(data.readInt(), (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR));
                return true;
            }
        }
    }

    public static class ParcelHelper {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            // A leading int of 0 marks a null object. Any other value means the object's data
            // follows.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }
}
