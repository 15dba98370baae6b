/*
 * Binder interface that receives an event code and an optional Response from another process. Stub
 * unpacks incoming transaction 1 and calls onResult. EmptyTransferCallback is a local no-op
 * default that has no binder.
 */
package app.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.vipc.databus.request.Response;

public interface TransferCallback extends IInterface {

    void onResult(int event, Response result);

    /**
     * 默认实现
     */
    class EmptyTransferCallback implements TransferCallback {

        @Override
        public IBinder asBinder() {
            // Returns null because this default is a plain local object, not a Binder.
            return null;
        }

        @Override
        public void onResult(int event, Response result) {
        }

    }

    abstract class Stub extends Binder implements TransferCallback {

        public Stub() {
            // Registers the descriptor, so queryLocalInterface with the same string returns this
            // object inside the same process.
            this.attachInterface(this, "com.vivo.assistant.vcorentsdk.transfer.ITransferCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    // Answers the interface query with the same descriptor string that was
                    // registered.
                    reply.writeString("com.vivo.assistant.vcorentsdk.transfer.ITransferCallback");
                    return true;
                case 1:
                    // Throws if the caller wrote its parcel for a different descriptor.
                    data.enforceInterface("com.vivo.assistant.vcorentsdk.transfer.ITransferCallback");
                    int event = data.readInt();
                    Response result;
                    // A nonzero flag means a Response follows in the parcel; 0 means the sender
                    // passed null.
                    if (0 != data.readInt()) {
                        result = Response.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }

                    this.onResult(event, result);
                    // Writes the no-exception marker, so the caller's readException finds no
                    // error.
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }

}
