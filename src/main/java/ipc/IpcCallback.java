/*
 * Marker binder interface passed as the callback argument of IpcInvoker.invokeRemote.
 */
package ipc;

import android.os.IInterface;

public interface IpcCallback extends IInterface {
}
