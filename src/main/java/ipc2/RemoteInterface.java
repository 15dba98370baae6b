/*
 * Marker for binder interfaces that adds no methods to IInterface.
 */
package ipc2;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {

}
